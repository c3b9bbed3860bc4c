package moth.butterflyapi.text;

/**
 * Render inputs passed to a {@link TextEffect} for one glyph.
 */
public record TextEffectRenderContext(
	float left,
	float top,
	float right,
	float bottom,
	int glyphKey,
	long frameTime
) {
}
