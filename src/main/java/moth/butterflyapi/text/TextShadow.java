package moth.butterflyapi.text;

import org.jetbrains.annotations.Nullable;

/**
 * Configurable shadow state for a text range.
 *
 * @param draws whether a shadow should be emitted for the range
 * @param color explicit color override, or {@code null} for none
 * @param opacity shadow alpha multiplier in the range 0..1
 * @param offsetX shadow X offset
 * @param offsetY shadow Y offset
 * @param transform geometric transform applied to the shadow
 */
public record TextShadow(boolean draws, @Nullable Integer color, float opacity, float offsetX, float offsetY, TextTransform transform) {
    /**
     * DEFAULT draws at a 1,1 offset with full opacity and no color override. NONE also zeroes
     * opacity and offsets.
     */
    public static final TextShadow DEFAULT = new TextShadow(true, null, 1.0F, 1.0F, 1.0F, TextTransform.NONE);
    public static final TextShadow NONE = new TextShadow(false, null, 0.0F, 0.0F, 0.0F, TextTransform.NONE);

    /**
     * The transform is normalized so rotate and the mirror methods can call it without null
     * checks. A null color is kept and means no override.
     */
    public TextShadow {
        opacity = TextRenderStyle.clamp01(opacity);
        transform = transform == null ? TextTransform.NONE : transform;
    }

    public static TextShadow enabled() {
        return DEFAULT;
    }

    public static TextShadow disabled() {
        return NONE;
    }

    public static TextShadow color(int argb) {
        // Starts from DEFAULT, so the result draws at offset 1,1 with full opacity.
        return DEFAULT.withColor(argb);
    }

    public static TextShadow offset(float x, float y) {
        return DEFAULT.withOffset(x, y);
    }

    public TextShadow withColor(int argb) {
        return new TextShadow(draws, argb, opacity, offsetX, offsetY, transform);
    }

    public TextShadow withoutColorOverride() {
        return new TextShadow(draws, null, opacity, offsetX, offsetY, transform);
    }

    public TextShadow withOpacity(float opacity) {
        return new TextShadow(draws, color, TextRenderStyle.clamp01(opacity), offsetX, offsetY, transform);
    }

    public TextShadow withOffset(float x, float y) {
        return new TextShadow(draws, color, opacity, x, y, transform);
    }

    public TextShadow withTransform(TextTransform transform) {
        return new TextShadow(draws, color, opacity, offsetX, offsetY, transform);
    }

    public TextShadow rotate(float degrees) {
        // TextTransform.rotate sets the angle rather than adding to it, so this replaces any
        // earlier shadow rotation.
        return withTransform(transform.rotate(degrees));
    }

    public TextShadow mirrorX() {
        return withTransform(transform.mirrorX());
    }

    public TextShadow mirrorY() {
        return withTransform(transform.mirrorY());
    }

    public TextShadow disabledCopy() {
        // Unlike NONE, this keeps the color, offsets and transform. It zeroes opacity as well as
        // draws.
        return new TextShadow(false, color, 0.0F, offsetX, offsetY, transform);
    }

    @Nullable
    public Integer color() {
        return color;
    }
}
