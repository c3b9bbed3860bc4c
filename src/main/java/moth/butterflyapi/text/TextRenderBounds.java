/*
 * Axis-aligned rectangle in font pixels; its width, height and centre are derived from its two
 * corners.
 */
package moth.butterflyapi.text;

/** Rectangle covered by rendered glyphs, in font pixels. */
public record TextRenderBounds(float minX, float minY, float maxX, float maxY) {
    public static TextRenderBounds of(float minX, float minY, float maxX, float maxY) {
        return new TextRenderBounds(minX, minY, maxX, maxY);
    }

    public float width() {
        return maxX - minX;
    }

    public float height() {
        return maxY - minY;
    }

    public float centerX() {
        // Example: minX 2 and maxX 10 give centerX 6 and width 8.
        return (minX + maxX) * 0.5F;
    }

    public float centerY() {
        return (minY + maxY) * 0.5F;
    }
}
