/*
 * Holds a gradient of two to five RGB colors with an orientation and turns a glyph's place inside
 * its cluster box into a color. colorAt asks position for a 0..1 place along the gradient, sample
 * picks the two neighboring color stops and lerp blends them channel by channel, then the alpha
 * byte is taken from the fallback color. The string factories parse each color through
 * TextColors.rgb before reaching the int factories. The color array is cloned on the way in and on
 * the way out, so no caller holds the stored array.
 */
package moth.butterflyapi.text;

import java.util.Arrays;
import java.util.Objects;

/** Text gradient definition of two to five colors. */
public final class TextGradient {
    private static final int MAX_COLORS = 5;

    private final int[] colors;
    private final TextGradientOrientation orientation;
    private final float rotationDegrees;

    private TextGradient(TextGradientOrientation orientation, float rotationDegrees, int[] colors) {
        this.orientation = Objects.requireNonNull(orientation, "orientation");
        this.rotationDegrees = rotationDegrees;
        if (colors.length < 2) throw new IllegalArgumentException("A text gradient needs at least two colors.");
        if (colors.length > MAX_COLORS) throw new IllegalArgumentException("A text gradient supports up to five colors.");
        // The length checks run before the clone, so an array of fewer than two or more than five
        // colors throws and no gradient is built; a null array fails on its length.
        this.colors = colors.clone();
    }

    /** Creates a left-to-right gradient from 2 to 5 RGB colors. */
    public static TextGradient horizontal(int... colors) {
        return new TextGradient(TextGradientOrientation.HORIZONTAL, 0.0F, colors);
    }

    /** Creates a left-to-right gradient from normal hex color strings. */
    public static TextGradient horizontal(String... colors) {
        return horizontal(toRgb(colors));
    }

    /** Creates a top-to-bottom gradient from 2 to 5 RGB colors. */
    public static TextGradient vertical(int... colors) {
        // The stored rotation is read only for ADVANCED in position; horizontal and vertical
        // ignore it.
        return new TextGradient(TextGradientOrientation.VERTICAL, 90.0F, colors);
    }

    /** Creates a top-to-bottom gradient from normal hex color strings. */
    public static TextGradient vertical(String... colors) {
        return vertical(toRgb(colors));
    }

    /** Creates an angled gradient from 2 to 5 RGB colors. */
    public static TextGradient advanced(float rotationDegrees, int... colors) {
        return new TextGradient(TextGradientOrientation.ADVANCED, rotationDegrees, colors);
    }

    /** Creates an angled gradient from normal hex color strings. */
    public static TextGradient advanced(float rotationDegrees, String... colors) {
        return advanced(rotationDegrees, toRgb(colors));
    }

    public int[] colors() {
        return colors.clone();
    }

    public TextGradientOrientation orientation() {
        return orientation;
    }

    public float rotationDegrees() {
        return rotationDegrees;
    }

    /** Samples an opaque RGB color and reuses {@code fallbackArgb}'s alpha channel. */
    public int colorAt(TextRenderBounds cluster, TextRenderBounds glyph, int fallbackArgb) {
        return withFallbackAlpha(sample(position(cluster, glyph)), fallbackArgb);
    }

    private float position(TextRenderBounds cluster, TextRenderBounds glyph) {
        float glyphCenterX = glyph.centerX();
        float glyphCenterY = glyph.centerY();
        // Uses the glyph center, e.g. center 30 in a cluster with minX 10 and width 40 gives 20 /
        // 40 = 0.5, the middle of the gradient.
        if (orientation == TextGradientOrientation.HORIZONTAL) return divide(glyphCenterX - cluster.minX(), cluster.width());
        if (orientation == TextGradientOrientation.VERTICAL) return divide(glyphCenterY - cluster.minY(), cluster.height());
        // x and y are centered to -0.5..0.5 and projected onto the unit direction; extent is the
        // largest projection any box corner can reach, so the mapping spans 0..1. At 45 degrees dx
        // = dy ≈ 0.707, extent ≈ 0.707, and corner (0.5, 0.5) projects to 0.707, giving 1.
        double radians = Math.toRadians(rotationDegrees);
        float dx = (float) Math.cos(radians);
        float dy = (float) Math.sin(radians);
        float x = divide(glyphCenterX - cluster.minX(), cluster.width()) - 0.5F;
        float y = divide(glyphCenterY - cluster.minY(), cluster.height()) - 0.5F;
        float projection = x * dx + y * dy;
        float extent = Math.abs(dx) * 0.5F + Math.abs(dy) * 0.5F;
        return extent <= 0.0F ? 0.0F : clamp01((projection + extent) / (extent * 2.0F));
    }

    private int sample(float amount) {
        float scaled = clamp01(amount) * (colors.length - 1);
        // The min keeps index + 1 in range at the end: with three colors, amount 1 gives scaled 2,
        // index 1 and local 1, which is the last color; amount 0.75 gives scaled 1.5, index 1,
        // local 0.5.
        int index = Math.min(colors.length - 2, (int) Math.floor(scaled));
        float local = scaled - index;
        return lerp(colors[index], colors[index + 1], local);
    }

    private static int lerp(int first, int second, float amount) {
        int firstR = (first >> 16) & 0xFF;
        int firstG = (first >> 8) & 0xFF;
        int firstB = first & 0xFF;
        int secondR = (second >> 16) & 0xFF;
        int secondG = (second >> 8) & 0xFF;
        int secondB = second & 0xFF;
        // Each channel is rounded on its own, and any alpha bits in the stop colors are dropped.
        return (channel(firstR, secondR, amount) << 16)
                | (channel(firstG, secondG, amount) << 8)
                | channel(firstB, secondB, amount);
    }

    private static int channel(int first, int second, float amount) {
        return Math.round(first + (second - first) * amount);
    }

    private static int withFallbackAlpha(int rgb, int fallbackArgb) {
        // The unsigned shift keeps the top byte whole, e.g. fallback 0x80FFFFFF gives alpha 0x80
        // on the sampled RGB.
        return (fallbackArgb >>> 24) << 24 | (rgb & 0xFFFFFF);
    }

    private static float divide(float value, float max) {
        // A zero or negative size returns 0 instead of dividing, so such a glyph takes the first
        // color.
        return max <= 0.0F ? 0.0F : clamp01(value / max);
    }

    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    private static int[] toRgb(String[] colors) {
        Objects.requireNonNull(colors, "colors");
        int[] rgb = new int[colors.length];
        for (int index = 0; index < colors.length; index++) {
            rgb[index] = TextColors.rgb(colors[index]);
        }
        return rgb;
    }

    @Override
    public String toString() {
        return "TextGradient{colors=" + Arrays.toString(colors) + ", orientation=" + orientation + ", rotationDegrees=" + rotationDegrees + '}';
    }
}
