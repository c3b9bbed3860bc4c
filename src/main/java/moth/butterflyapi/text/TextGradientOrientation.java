package moth.butterflyapi.text;

/** Direction model used when sampling a {@link TextGradient} across rendered glyph boxes. */
public enum TextGradientOrientation {
    /** Maps the leftmost visible glyph to the first color and the rightmost glyph to the final color. */
    HORIZONTAL,
    /** Maps the topmost visible glyph to the first color and the bottommost glyph to the final color. */
    VERTICAL,
    /** Projects glyph boxes onto a configurable angle, allowing diagonal gradients. */
    ADVANCED
}
