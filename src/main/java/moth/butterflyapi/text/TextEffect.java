package moth.butterflyapi.text;

import net.minecraft.class_2960;

/**
 * Text effect identified by a stable id.
 *
 * <p>{@link #offset(TextEffectRenderContext)} receives the glyph key plus frame time
 * and returns the render offset for that glyph.</p>
 */
public interface TextEffect {
	/**
	 * Key under which TextEffectRegistry stores the effect; one effect per id.
	 */
	class_2960 id();

	TextRenderOffset offset(TextEffectRenderContext context);
}
