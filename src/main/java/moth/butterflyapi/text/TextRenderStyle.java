package moth.butterflyapi.text;

import org.jetbrains.annotations.Nullable;

/**
 * Per-range rendering controls.
 *
 * <p>A render style applies to one component style range and can affect gradients, text opacity,
 * shadows, and geometric transform. Effects such as shaky text remain represented by
 * {@link TextEffect}; render styles describe static rendering properties.</p>
 */
public record TextRenderStyle(@Nullable TextGradient gradient, float textOpacity, TextShadow shadow, TextTransform transform) {
    public static final TextRenderStyle DEFAULT = new TextRenderStyle(null, 1.0F, TextShadow.DEFAULT, TextTransform.NONE);

    /**
     * Every instance has opacity in 0..1 and a non-null shadow and transform. isDefault relies on
     * this to call shadow.equals and transform.isNone without null checks.
     */
    public TextRenderStyle {
        textOpacity = clamp01(textOpacity);
        shadow = shadow == null ? TextShadow.DEFAULT : shadow;
        transform = transform == null ? TextTransform.NONE : transform;
    }

    public TextRenderStyle withGradient(@Nullable TextGradient gradient) {
        return new TextRenderStyle(gradient, textOpacity, shadow, transform);
    }

    public TextRenderStyle withTextOpacity(float opacity) {
        return new TextRenderStyle(gradient, opacity, shadow, transform);
    }

    public TextRenderStyle withShadow(TextShadow shadow) {
        return new TextRenderStyle(gradient, textOpacity, shadow, transform);
    }

    public TextRenderStyle withTransform(TextTransform transform) {
        return new TextRenderStyle(gradient, textOpacity, shadow, transform);
    }

    public boolean isDefault() {
        // The transform scope is not compared, so a CLUSTER-scoped transform with no offset,
        // rotation or flip still counts as default.
        return gradient == null && textOpacity == 1.0F && shadow.equals(TextShadow.DEFAULT) && transform.isNone();
    }

    public static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    @Nullable
    public TextGradient gradient() {
        return gradient;
    }
}
