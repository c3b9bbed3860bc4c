/*
 * Wraps a buffer source so every layer it hands out can also feed a silhouette into the outline
 * buffer. capture is for explicit callers and first sets the outline provider's color from the
 * style, while captureAutomatic uses a provider passed in. Both map each requested layer through
 * OutlineRenderBridge.maskLayer and return the normal consumer joined with the outline consumer
 * for that mask layer.
 */
package moth.butterflyapi.client.outline;

import java.util.Objects;

import moth.butterflyapi.outline.OutlineStyle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4618;
import net.minecraft.class_4720;

/** Client-only vanilla renderer helpers for explicit ButterflyAPI item/particle outlines. */
@Environment(EnvType.CLIENT)
public final class OutlineRenderers {
    private OutlineRenderers() {
    }

    /**
     * Wraps a buffer source so each layer renders normally and also writes
     * a matching silhouette into the outline buffer.
     */
    public static class_4597 capture(class_4597 original, class_2960 texture, OutlineStyle style) {
        Objects.requireNonNull(original, "original");
        Objects.requireNonNull(texture, "texture");
        Objects.requireNonNull(style, "style");
        class_4618 outlines = class_310.method_1551().method_22940().method_23003();
        // The color is set once, when the wrapper is made, so every layer drawn through it carries
        // this style's encoding, using the style's plain thickness without distance adaptation.
        OutlineRenderBridge.configure(outlines, style);
        return renderLayer -> {
            class_4588 normal = original.method_73477(renderLayer);
            // The given texture is used only when the layer is not already an outline layer and no
            // matched model layer is taken.
            class_1921 maskLayer = OutlineRenderBridge.maskLayer(renderLayer, style, texture);
            if (maskLayer == null) {
                return normal;
            }
            return combine(normal, outlines.method_73477(maskLayer));
        };
    }

    /** Internal automatic-capture wrapper around an outline buffer source. */
    public static class_4597 captureAutomatic(class_4597 original, class_4618 outlines, OutlineStyle style) {
        // No configure call is made here, so the provider's color must already be set by the
        // caller.
        return renderLayer -> {
            class_4588 normal = original.method_73477(renderLayer);
            class_1921 maskLayer = OutlineRenderBridge.maskLayer(renderLayer, style);
            if (maskLayer == null) {
                return normal;
            }
            return combine(normal, outlines.method_73477(maskLayer));
        };
    }

    private static class_4588 combine(class_4588 normal, class_4588 outline) {
        return class_4720.method_24037(outline, normal);
    }
}
