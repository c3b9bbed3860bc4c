/*
 * Draws a glyph together with an optional shadow glyph under one render style, replacing their
 * vertex colors. Its bounds are the union of both glyphs. When drawn, the base color comes from a
 * gradient evaluated over the cluster and glyph bounds, or from the fixed text color. Opacity is
 * then applied and the shadow color is derived. Each glyph is sent through a
 * ColorOverrideVertexConsumer with its own transform. withRenderContext supplies the cluster
 * bounds and effect offset used for gradients, CLUSTER pivots and shifting.
 */
package moth.butterflyapi.client.text.internal;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;

import moth.butterflyapi.text.TextGradient;
import moth.butterflyapi.text.TextRenderBounds;
import moth.butterflyapi.text.TextRenderOffset;
import moth.butterflyapi.text.TextRenderStyle;
import moth.butterflyapi.text.TextShadow;

import net.minecraft.class_11767;
import net.minecraft.class_1921;
import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_4588;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public final class TextRenderGlyphRect implements class_11767.class_12238 {
    private final class_11767.class_12238 textGlyph;
    @Nullable
    private final class_11767.class_12238 shadowGlyph;
    private final class_2583 style;
    private final int textColor;
    private final int shadowColor;
    private final TextRenderStyle renderStyle;
    private final TextRenderBounds clusterBounds;
    private final TextRenderOffset effectOffset;

    public TextRenderGlyphRect(class_11767.class_12238 textGlyph, @Nullable class_11767.class_12238 shadowGlyph, class_2583 style, int textColor, int shadowColor, TextRenderStyle renderStyle) {
        // Without a render context, the cluster is this text glyph alone and there is no effect
        // offset.
        this(textGlyph, shadowGlyph, style, textColor, shadowColor, renderStyle, boundsOf(textGlyph), TextRenderOffset.ZERO);
    }

    private TextRenderGlyphRect(class_11767.class_12238 textGlyph, @Nullable class_11767.class_12238 shadowGlyph, class_2583 style, int textColor, int shadowColor, TextRenderStyle renderStyle, TextRenderBounds clusterBounds, TextRenderOffset effectOffset) {
        this.textGlyph = textGlyph;
        this.shadowGlyph = shadowGlyph;
        this.style = style;
        this.textColor = textColor;
        this.shadowColor = shadowColor;
        this.renderStyle = renderStyle;
        this.clusterBounds = clusterBounds;
        this.effectOffset = effectOffset;
    }

    public TextRenderStyle renderStyle() {
        return renderStyle;
    }

    public TextRenderGlyphRect withRenderContext(TextRenderBounds clusterBounds, TextRenderOffset effectOffset) {
        // Returns a new instance rather than changing this one; every other field is carried over.
        return new TextRenderGlyphRect(textGlyph, shadowGlyph, style, textColor, shadowColor, renderStyle, clusterBounds, effectOffset);
    }

    @Override
    public class_2583 comp_3317() {
        return style;
    }

    @Override
    public float method_75818() {
        // The first two getters take the minimum and the last two the maximum across both glyphs,
        // so the box covers text and shadow; with no shadow it is the text glyph's own box.
        return Math.min(textGlyph.method_75818(), shadowGlyph == null ? textGlyph.method_75818() : shadowGlyph.method_75818());
    }

    @Override
    public float method_75819() {
        return Math.min(textGlyph.method_75819(), shadowGlyph == null ? textGlyph.method_75819() : shadowGlyph.method_75819());
    }

    @Override
    public float method_75820() {
        return Math.max(textGlyph.method_75820(), shadowGlyph == null ? textGlyph.method_75820() : shadowGlyph.method_75820());
    }

    @Override
    public float method_75821() {
        return Math.max(textGlyph.method_75821(), shadowGlyph == null ? textGlyph.method_75821() : shadowGlyph.method_75821());
    }

    @Override
    public void method_73403(Matrix4f matrix, class_4588 vertexConsumer, int light, boolean shadow) {
        // Glyph bounds are those of the text glyph alone, and the shadow is given the same glyph
        // and cluster bounds, so both pivot around the same centre.
        TextRenderBounds glyphBounds = boundsOf(textGlyph);
        // The base color is resolved before text opacity is applied, so the shadow is derived from
        // the full-strength color.
        int baseTextColor = resolveBaseTextColor(glyphBounds);
        int resolvedTextColor = applyOpacity(baseTextColor, renderStyle.textOpacity());
        // The shadow is emitted before the text, and the shadow flag passed down is false in both
        // calls.
        if (shadowGlyph != null) {
            int resolvedShadowColor = resolveShadowColor(baseTextColor);
            // A glyph whose final alpha is 0 is not drawn at all; a shadow that does not draw ends
            // up here because resolveShadowColor returns 0.
            if (alpha(resolvedShadowColor) > 0) {
                shadowGlyph.method_73403(matrix, new ColorOverrideVertexConsumer(vertexConsumer, resolvedShadowColor, renderStyle.shadow().transform(), glyphBounds, clusterBounds, effectOffset), light, false);
            }
        }
        if (alpha(resolvedTextColor) > 0) {
            textGlyph.method_73403(matrix, new ColorOverrideVertexConsumer(vertexConsumer, resolvedTextColor, renderStyle.transform(), glyphBounds, clusterBounds, effectOffset), light, false);
        }
    }

    @Override
    public class_1921 method_73401(class_327.class_6415 layerType) {
        return textGlyph.method_73401(layerType);
    }

    @Override
    public GpuTextureView comp_4629() {
        return textGlyph.comp_4629();
    }

    @Override
    public RenderPipeline method_73400() {
        return textGlyph.method_73400();
    }

    @Override
    public float method_71829() {
        // These getters return the same union box as the getters above.
        return method_75818();
    }

    @Override
    public float method_71830() {
        return method_75819();
    }

    @Override
    public float method_71831() {
        return method_75820();
    }

    @Override
    public float method_71832() {
        return method_75821();
    }

    private int resolveBaseTextColor(TextRenderBounds glyphBounds) {
        TextGradient gradient = renderStyle.gradient();
        return gradient == null ? textColor : gradient.colorAt(clusterBounds, glyphBounds, textColor);
    }

    /**
     * Uses the explicit shadow color, else the shadowColor field. A zero result on a non-default
     * shadow, or a gradient without an explicit shadow color, instead gets a quarter-brightness
     * copy of the base text color, so the shadow follows the text.
     */
    private int resolveShadowColor(int baseTextColor) {
        TextShadow shadow = renderStyle.shadow();
        if (!shadow.draws()) {
            return 0;
        }
        int color = shadow.color() != null ? shadow.color() : shadowColor;
        if (color == 0 && !shadow.equals(TextShadow.DEFAULT)) {
            color = scaleRgb(baseTextColor, 0.25f);
        } else if (renderStyle.gradient() != null && shadow.color() == null) {
            color = scaleRgb(baseTextColor, 0.25f);
        }
        return applyOpacity(color, shadow.opacity());
    }

    /**
     * A color with RGB but no alpha is treated as fully opaque before opacity scales it. Example:
     * 0x00FF8000 at opacity 0.5 gives round(127.5) = 128, so 0x80FF8000.
     */
    private static int applyOpacity(int color, float opacity) {
        int alpha = alpha(color);
        if (alpha == 0 && (color & 0x00FFFFFF) != 0) {
            alpha = 255;
        }
        return (Math.round(alpha * TextRenderStyle.clamp01(opacity)) << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Scales each color channel and keeps alpha, using 255 for RGB-only input. Example: 0xFFFF8040
     * at 0.25 gives channels 64, 32 and 16, so 0xFF402010.
     */
    private static int scaleRgb(int color, float scale) {
        int alpha = alpha(color);
        if (alpha == 0 && (color & 0x00FFFFFF) != 0) {
            alpha = 255;
        }
        int red = Math.round(((color >> 16) & 0xFF) * scale);
        int green = Math.round(((color >> 8) & 0xFF) * scale);
        int blue = Math.round((color & 0xFF) * scale);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    private static int alpha(int color) {
        // Alpha is the top byte, giving a value from 0 to 255.
        return (color >>> 24) & 0xFF;
    }

    /**
     * Passes the four coordinate getters, in order, to TextRenderBounds.of.
     */
    public static TextRenderBounds boundsOf(class_11767.class_12238 glyph) {
        return TextRenderBounds.of(glyph.method_75818(), glyph.method_75819(), glyph.method_75820(), glyph.method_75821());
    }
}
