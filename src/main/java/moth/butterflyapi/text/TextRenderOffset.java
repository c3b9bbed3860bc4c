package moth.butterflyapi.text;

/** Pixel offset applied to rendered glyph quads. */
public record TextRenderOffset(float x, float y) {
    public static final TextRenderOffset ZERO = new TextRenderOffset(0.0F, 0.0F);

    public boolean isZero() {
        // This is an exact float comparison. -0.0F counts as zero, but any tiny non-zero offset
        // does not.
        return x == 0.0F && y == 0.0F;
    }
}
