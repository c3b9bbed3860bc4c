// Stand-in for Minecraft's TextColor (class_5251); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** An RGB text colour (alpha dropped). */
public final class class_5251 {
    private final int rgb;

    private class_5251(int rgb) {
        this.rgb = rgb & 0xFFFFFF;
    }

    /** fromRgb. */
    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb);
    }

    /** getRgb. */
    public int method_27716() {
        return this.rgb;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_5251 other && this.rgb == other.rgb;
    }

    @Override
    public int hashCode() {
        return this.rgb;
    }

    @Override
    public String toString() {
        // The game prints a colour taken from a formatting by its name; no colour here has one, so
        // all print as hex.
        return String.format("#%06X", this.rgb);
    }
}
