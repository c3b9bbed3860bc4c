package moth.butterflyapi.text;

/**
 * Selects per-glyph or whole-cluster application of a TextTransform. It plays no part in
 * TextTransform.isNone.
 */
public enum TextTransformScope {
    /** Transform each glyph on its own. */
    GLYPH,
    /** Transform the visible render cluster as a whole. */
    CLUSTER
}
