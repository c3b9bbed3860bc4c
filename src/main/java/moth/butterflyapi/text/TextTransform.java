package moth.butterflyapi.text;

/**
 * Geometric transform applied to a text range.
 *
 * <p>The default scope is {@link TextTransformScope#GLYPH}, meaning each glyph is transformed
 * on its own.</p>
 */
public record TextTransform(float offsetX, float offsetY, float rotationDegrees, boolean flippedX, boolean flippedY, TextTransformScope scope) {
    /**
     * glyph() returns this same instance.
     */
    public static final TextTransform NONE = new TextTransform(0.0F, 0.0F, 0.0F, false, false, TextTransformScope.GLYPH);

    public static TextTransform glyph() {
        return NONE;
    }

    public static TextTransform cluster() {
        // The result still satisfies isNone, because scope is not part of that check.
        return NONE.withScope(TextTransformScope.CLUSTER);
    }

    public TextTransform offset(float x, float y) {
        return new TextTransform(x, y, rotationDegrees, flippedX, flippedY, scope);
    }

    public TextTransform addOffset(float x, float y) {
        // Adds to the current offset, whereas offset(x, y) replaces it.
        return offset(offsetX + x, offsetY + y);
    }

    public TextTransform rotate(float degrees) {
        // Sets the absolute angle, so a second rotate replaces the first.
        return new TextTransform(offsetX, offsetY, degrees, flippedX, flippedY, scope);
    }

    /** Mirrors the rendered text across the vertical Y axis. */
    public TextTransform mirrorX() {
        return mirrorHorizontal();
    }

    /** Mirrors the rendered text across the horizontal X axis. */
    public TextTransform mirrorY() {
        return mirrorVertical();
    }

    public TextTransform mirrorHorizontal() {
        // Always sets the flag to true. Mirroring twice leaves the text flipped instead of
        // restoring it.
        return new TextTransform(offsetX, offsetY, rotationDegrees, true, flippedY, scope);
    }

    public TextTransform mirrorVertical() {
        return new TextTransform(offsetX, offsetY, rotationDegrees, flippedX, true, scope);
    }

    /**
     * Same as mirrorY: both set flippedY.
     */
    public TextTransform flipAcrossX() {
        return mirrorVertical();
    }

    public TextTransform flipAcrossY() {
        return mirrorHorizontal();
    }

    public TextTransform withScope(TextTransformScope scope) {
        return new TextTransform(offsetX, offsetY, rotationDegrees, flippedX, flippedY, scope);
    }

    public boolean isNone() {
        // Scope is ignored here. TextRenderStyle.isDefault and TextRenderStyles.update depend on
        // this result.
        return offsetX == 0.0F && offsetY == 0.0F && rotationDegrees == 0.0F && !flippedX && !flippedY;
    }
}
