/*
 * Hooks method_3555 of the block entity render dispatcher so that block entities with an outline
 * style also feed the outline provider. At the head, it resolves the style, begins a capture and
 * sets the outline colour. The vertex consumers argument is then swapped for the consumer that
 * captureAutomatic builds from it. At return, the capture ends.
 */
package moth.butterflyapi.client.mixin;

import moth.butterflyapi.client.outline.OutlineRenderBridge;
import moth.butterflyapi.client.outline.OutlineRenderers;
import moth.butterflyapi.client.outline.internal.ClientOutlineManager;
import moth.butterflyapi.outline.OutlineStyle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2586;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_824;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws each outlined block entity's silhouette into the outline buffer. */
@Environment(EnvType.CLIENT)
@Mixin(class_824.class)
public abstract class BlockEntityRenderDispatcherMixin {
    /**
     * The dispatcher's camera, whose position goes into encodedColor together with the block
     * entity and its style.
     */
    @Shadow
    public class_4184 camera;

    @Inject(method = "method_3555", at = @At("HEAD"))
    private void butterflyApi$beginCapture(class_2586 blockEntity, float tickDelta, class_4587 matrices,
            class_4597 vertexConsumers, CallbackInfo ci) {
        OutlineStyle style = ClientOutlineManager.resolve(blockEntity);
        OutlineRenderBridge.beginEntityCapture(style);
        // Null means no custom outline. The capture is still begun with null, so the RETURN hook's
        // endEntityCapture pairs with a begin on every call that returns normally, but no colour
        // is set.
        if (style != null) {
            OutlineRenderBridge.outlineProvider().method_23286(
                    OutlineRenderBridge.encodedColor(blockEntity, style, camera.method_19326()));
        }
    }

    @ModifyVariable(method = "method_3555", at = @At("HEAD"), argsOnly = true)
    private class_4597 butterflyApi$capture(class_4597 vertexConsumers) {
        OutlineStyle style = OutlineRenderBridge.currentStyle();
        // Null style hands back the game's own consumers, so block entities without an outline
        // render unchanged.
        return style == null ? vertexConsumers
                : OutlineRenderers.captureAutomatic(vertexConsumers, OutlineRenderBridge.outlineProvider(), style);
    }

    @Inject(method = "method_3555", at = @At("RETURN"))
    private void butterflyApi$endCapture(CallbackInfo ci) {
        OutlineRenderBridge.endEntityCapture();
    }
}
