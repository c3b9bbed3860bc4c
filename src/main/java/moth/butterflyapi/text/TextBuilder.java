package moth.butterflyapi.text;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

/**
 * Fluent builder for text that keeps normal styles, color parsing, fonts,
 * gradients, transforms, shadows, and click or hover events in one chain.
 *
 * <p>Text appended after a style call inherits that style until {@link #reset()}.
 * Style calls also apply to the most recently appended chunk, so {@link #shaky()}
 * after {@code text(...)} makes that previous literal chunk shake.</p>
 */
public final class TextBuilder {
	/**
	 * Every chunk is a direct sibling of this empty root, so isEmpty, lastIndex and build treat
	 * its sibling list as the chunk list.
	 */
	private final class_5250 root = class_2561.method_43473();
	private class_2583 style = class_2583.field_24360;
	/**
	 * Target for retroactive style calls; null before the first append and after reset.
	 */
	private class_5250 last;
	/**
	 * Position of last in root's sibling list, or -1 when there is none; kept in step with last so
	 * the marked copy replaces the right chunk.
	 */
	private int lastIndex = -1;

	/**
	 * Package-private, so builders are only created from inside this package.
	 */
	TextBuilder() {
	}

	/**
	 * Appends a literal text chunk using the current style.
	 *
	 * @param text literal Minecraft text content to append
	 * @return this builder
	 */
	public TextBuilder text(String text) {
		return this.append(class_2561.method_43470(Objects.requireNonNull(text, "text")));
	}

	/** Appends a literal text chunk using the current style. */
	public TextBuilder literal(String text) {
		return this.text(text);
	}

	/**
	 * Appends a translatable chunk using the current style.
	 *
	 * @param translationKey language key to resolve on the client
	 * @param args translation arguments
	 * @return this builder
	 */
	public TextBuilder translatable(String translationKey, Object... args) {
		return this.append(class_2561.method_43469(Objects.requireNonNull(translationKey, "translationKey"), args));
	}

	/**
	 * Appends an existing text object using the current builder style.
	 *
	 * @param text text appended as a single chunk
	 * @return this builder
	 */
	public TextBuilder append(class_2561 text) {
		// The chunk is a copy carrying the builder's style, so the caller's component is left as
		// it was and retroactive styling only edits the copy.
		class_5250 segment = Objects.requireNonNull(text, "text").method_27661().method_27696(this.style);
		this.root.method_10852(segment);
		this.last = segment;
		// Chunks are only ever added at the end, so the new chunk is always the last sibling.
		this.lastIndex = this.root.method_10855().size() - 1;
		// Text appended while an effect is already active gets its marker straight away.
		return this.markLastLiteralIfShaky();
	}

	/** Appends another builder's composed text using the current builder's active style. */
	public TextBuilder append(TextBuilder builder) {
		// The other builder is built first, so its later edits do not reach this text; its whole
		// result becomes one chunk.
		return this.append(Objects.requireNonNull(builder, "builder").build());
	}

	/** Starts a new line when needed and appends {@code text}. */
	public TextBuilder line(String text) {
		// No newline before the first line, so an empty builder never starts with a blank line.
		if (!this.isEmpty()) {
			this.newline();
		}

		return this.text(text);
	}

	/** Starts a new line when needed and appends {@code text}. */
	public TextBuilder line(class_2561 text) {
		if (!this.isEmpty()) {
			this.newline();
		}

		return this.append(text);
	}

	/** Appends two newline chunks. */
	public TextBuilder blankLine() {
		return this.newline().newline();
	}

	/** Appends one literal {@code \n} chunk. */
	public TextBuilder newline() {
		// Each newline is a chunk of its own and becomes the last chunk, so a style call right
		// after it styles the newline, not the text before it.
		return this.text("\n");
	}

	/** Appends one literal space. */
	public TextBuilder space() {
		return this.text(" ");
	}

	/** Sets the color from hex such as {@code #FF6666}. */
	public TextBuilder color(String hexColor) {
		return this.style(style -> TextColors.color(style, hexColor));
	}

	/** Sets the color from an RGB integer. */
	public TextBuilder color(int rgb) {
		return this.style(style -> style.method_36139(rgb));
	}

	/** Clears color so text falls back to surrounding text or the default palette. */
	public TextBuilder noColor() {
		// The cast picks the overload taking that type for a null argument.
		return this.style(style -> style.method_27703((class_5251) null));
	}

	/** Sets the active text style shadow color as an opaque or translucent ARGB integer. */
	public TextBuilder shadow(int argb) {
		// Both the style's own shadow color and the render-style shadow receive argb, so the two
		// stay in agreement.
		return this.style(style -> TextRenderStyles.update(style.method_65302(argb),
			renderStyle -> renderStyle.withShadow(renderStyle.shadow().withColor(argb))));
	}

	/** Sets the active text style shadow color as an opaque or translucent ARGB integer. */
	public TextBuilder shadowColor(int argb) {
		return this.shadow(argb);
	}

	/** Sets the active text style shadow color from hex such as {@code #FF777777}. */
	public TextBuilder shadowColor(String hexColor) {
		return this.shadowColor(TextColors.argb(hexColor));
	}

	/** Disables the active text style shadow. */
	public TextBuilder noShadow() {
		// Clears both shadow sources, matching what shadow(int) sets.
		return this.style(style -> TextRenderStyles.update(style.method_75861(),
			renderStyle -> renderStyle.withShadow(TextShadow.disabled())));
	}

	/** Sets shadow offset, opacity, transforms, mirroring, and rotation in one descriptor. */
	public TextBuilder shadow(TextShadow shadow) {
		return this.renderStyle(renderStyle -> renderStyle.withShadow(Objects.requireNonNull(shadow, "shadow")));
	}

	/** Sets shadow offsets in font pixels. */
	public TextBuilder shadowOffset(float x, float y) {
		// Built on the current shadow, so offset, opacity, transform, rotate and mirror calls
		// stack; shadow(TextShadow) replaces all of them at once.
		return this.renderStyle(renderStyle -> renderStyle.withShadow(renderStyle.shadow().withOffset(x, y)));
	}

	/** Sets shadow opacity. */
	public TextBuilder shadowOpacity(float opacity) {
		return this.renderStyle(renderStyle -> renderStyle.withShadow(renderStyle.shadow().withOpacity(opacity)));
	}

	/** Sets affine transform controls for the text shadow. */
	public TextBuilder shadowTransform(TextTransform transform) {
		return this.renderStyle(renderStyle -> renderStyle.withShadow(renderStyle.shadow()
			.withTransform(Objects.requireNonNull(transform, "transform"))));
	}

	/** Rotates the text shadow. */
	public TextBuilder shadowRotate(float degrees) {
		return this.renderStyle(renderStyle -> renderStyle.withShadow(renderStyle.shadow().rotate(degrees)));
	}

	/** Mirrors the text shadow horizontally. */
	public TextBuilder shadowMirrorX() {
		return this.renderStyle(renderStyle -> renderStyle.withShadow(renderStyle.shadow().mirrorX()));
	}

	/** Mirrors the text shadow vertically. */
	public TextBuilder shadowMirrorY() {
		return this.renderStyle(renderStyle -> renderStyle.withShadow(renderStyle.shadow().mirrorY()));
	}

	/** Applies a polychrome gradient to the glyphs for subsequent text. */
	public TextBuilder gradient(TextGradient gradient) {
		return this.renderStyle(renderStyle -> renderStyle.withGradient(Objects.requireNonNull(gradient, "gradient")));
	}

	/** Applies a horizontal multi-stop gradient to the glyphs for subsequent text. */
	public TextBuilder gradientHorizontal(int... colors) {
		return this.gradient(TextGradient.horizontal(colors));
	}

	/** Applies a horizontal multi-stop gradient to the glyphs for subsequent text. */
	public TextBuilder gradientHorizontal(String... colors) {
		return this.gradient(TextGradient.horizontal(colors));
	}

	/** Applies a vertical multi-stop gradient to the glyphs for subsequent text. */
	public TextBuilder gradientVertical(int... colors) {
		return this.gradient(TextGradient.vertical(colors));
	}

	/** Applies a vertical multi-stop gradient to the glyphs for subsequent text. */
	public TextBuilder gradientVertical(String... colors) {
		return this.gradient(TextGradient.vertical(colors));
	}

	/** Applies an angled multi-stop gradient to the glyphs for subsequent text. */
	public TextBuilder gradientAdvanced(float rotationDegrees, int... colors) {
		return this.gradient(TextGradient.advanced(rotationDegrees, colors));
	}

	/** Applies an angled multi-stop gradient to the glyphs for subsequent text. */
	public TextBuilder gradientAdvanced(float rotationDegrees, String... colors) {
		return this.gradient(TextGradient.advanced(rotationDegrees, colors));
	}

	/** Clears any secondary multi-color gradient. */
	public TextBuilder clearGradient() {
		return this.renderStyle(renderStyle -> renderStyle.withGradient(null));
	}

	/** Sets glyph opacity. */
	public TextBuilder opacity(float opacity) {
		return this.textOpacity(opacity);
	}

	/** Sets glyph opacity. */
	public TextBuilder textOpacity(float opacity) {
		return this.renderStyle(renderStyle -> renderStyle.withTextOpacity(opacity));
	}

	/** Sets affine transform controls for glyphs. */
	public TextBuilder transform(TextTransform transform) {
		return this.renderStyle(renderStyle -> renderStyle.withTransform(Objects.requireNonNull(transform, "transform")));
	}

	/** Offsets transformed glyphs by font pixels. */
	public TextBuilder textOffset(float x, float y) {
		// Built on the current transform, so transform calls accumulate until transform(...) or
		// clearRenderStyle replaces them.
		return this.renderStyle(renderStyle -> renderStyle.withTransform(renderStyle.transform().offset(x, y)));
	}

	/** Rotates transformed glyphs. */
	public TextBuilder rotate(float degrees) {
		return this.renderStyle(renderStyle -> renderStyle.withTransform(renderStyle.transform().rotate(degrees)));
	}

	/** Mirrors transformed glyphs horizontally. */
	public TextBuilder mirrorX() {
		return this.renderStyle(renderStyle -> renderStyle.withTransform(renderStyle.transform().mirrorX()));
	}

	/** Mirrors transformed glyphs vertically. */
	public TextBuilder mirrorY() {
		return this.renderStyle(renderStyle -> renderStyle.withTransform(renderStyle.transform().mirrorY()));
	}

	/** Flips each transformed glyph horizontally inside its own cell. */
	public TextBuilder flipLetterX() {
		// A horizontal flip mirrors across the Y axis, hence flipAcrossY here and flipAcrossX in
		// the vertical variants.
		return this.renderStyle(renderStyle -> renderStyle.withTransform(renderStyle.transform().withScope(TextTransformScope.GLYPH).flipAcrossY()));
	}

	/** Flips each transformed glyph vertically inside its own cell. */
	public TextBuilder flipLetterY() {
		return this.renderStyle(renderStyle -> renderStyle.withTransform(renderStyle.transform().withScope(TextTransformScope.GLYPH).flipAcrossX()));
	}

	/** Flips the transformed draw cluster left-to-right. */
	public TextBuilder flipClusterX() {
		return this.renderStyle(renderStyle -> renderStyle.withTransform(renderStyle.transform().withScope(TextTransformScope.CLUSTER).flipAcrossY()));
	}

	/** Flips the transformed draw cluster top-to-bottom. */
	public TextBuilder flipClusterY() {
		return this.renderStyle(renderStyle -> renderStyle.withTransform(renderStyle.transform().withScope(TextTransformScope.CLUSTER).flipAcrossX()));
	}

	/** Alias for {@link #flipClusterX()}. */
	public TextBuilder flipTextX() {
		return this.flipClusterX();
	}

	/** Alias for {@link #flipClusterY()}. */
	public TextBuilder flipTextY() {
		return this.flipClusterY();
	}

	/** Clears all render-style controls carried by subsequent text. */
	public TextBuilder clearRenderStyle() {
		return this.style(TextRenderStyles::clear);
	}

	/** Marks following text as bold. */
	public TextBuilder bold() {
		return this.bold(true);
	}

	/** Sets whether following text should be bold. */
	public TextBuilder bold(boolean enabled) {
		return this.style(style -> style.method_10982(enabled));
	}

	/** Marks following text as italic. */
	public TextBuilder italic() {
		return this.italic(true);
	}

	/** Sets whether following text should be italic. */
	public TextBuilder italic(boolean enabled) {
		return this.style(style -> style.method_10978(enabled));
	}

	/** Marks following text as underlined. */
	public TextBuilder underline() {
		return this.underline(true);
	}

	/** Sets whether following text should be underlined. */
	public TextBuilder underline(boolean enabled) {
		return this.style(style -> style.method_30938(enabled));
	}

	/** Marks following text as struck through. */
	public TextBuilder strikethrough() {
		return this.strikethrough(true);
	}

	/** Sets whether following text should be struck through. */
	public TextBuilder strikethrough(boolean enabled) {
		return this.style(style -> style.method_36140(enabled));
	}

	/** Marks following text as obfuscated. */
	public TextBuilder obfuscated() {
		return this.obfuscated(true);
	}

	/** Sets whether following text should be obfuscated. */
	public TextBuilder obfuscated(boolean enabled) {
		return this.style(style -> style.method_36141(enabled));
	}

	/** Applies one vanilla formatting code to subsequent text. */
	public TextBuilder formatted(class_124 formatting) {
		return this.style(style -> style.method_27706(Objects.requireNonNull(formatting, "formatting")));
	}

	/** Applies vanilla formatting codes to subsequent text. */
	public TextBuilder formatted(class_124... formatting) {
		return this.style(style -> style.method_27705(Objects.requireNonNull(formatting, "formatting")));
	}

	/**
	 * Selects a resource-pack font.
	 *
	 * @param font font identifier, usually under {@code assets/<namespace>/font/}
	 * @return this builder
	 */
	public TextBuilder font(class_2960 font) {
		return this.style(style -> TextFonts.font(style, font));
	}

	/** Marks the previous literal chunk as shaky, or adds default shaky text to following text. */
	public TextBuilder shaky() {
		return this.shaky(TextShakingOptions.DEFAULT);
	}

	/**
	 * Marks the previous literal chunk as shaky with an explicit strength, or adds shaky following text.
	 *
	 * @param strength shake strength
	 * @return this builder
	 */
	public TextBuilder shaky(float strength) {
		return this.shaky(TextShakingOptions.letters(strength));
	}

	/**
	 * Marks the previous literal chunk as shaky with explicit options,
	 * or adds shaky following text.
	 */
	public TextBuilder shaky(TextShakingOptions options) {
		// Marking after the style update is what lets shaky() right after text(...) prefix that
		// chunk, as the class comment describes.
		return this.style(style -> TextEffects.shaky(style, options)).markLastLiteralIfShaky();
	}

	/** Adds a text effect to the active style. */
	public TextBuilder effect(TextEffect effect) {
		return this.style(style -> TextEffects.withEffect(style, effect));
	}

	/** Removes text effects from the active style. */
	public TextBuilder clearEffect() {
		return this.style(TextEffects::clear);
	}

	/** Applies an arbitrary click event. */
	public TextBuilder click(class_2558 event) {
		return this.style(style -> style.method_10958(event));
	}

	/** Opens a web URL when clicked. */
	public TextBuilder openUrl(String url) {
		// URI.create throws IllegalArgumentException for a malformed URL before any style changes.
		return this.openUrl(URI.create(Objects.requireNonNull(url, "url")));
	}

	/** Opens a web URL when clicked. */
	public TextBuilder openUrl(URI uri) {
		return this.click(new class_2558.class_10608(Objects.requireNonNull(uri, "uri")));
	}

	/** Runs a command when clicked. */
	public TextBuilder runCommand(String command) {
		return this.click(new class_2558.class_10609(Objects.requireNonNull(command, "command")));
	}

	/** Suggests command text in the chat screen when clicked. */
	public TextBuilder suggestCommand(String command) {
		return this.click(new class_2558.class_10610(Objects.requireNonNull(command, "command")));
	}

	/** Copies a value to the clipboard when clicked. */
	public TextBuilder copyToClipboard(String value) {
		return this.click(new class_2558.class_10606(Objects.requireNonNull(value, "value")));
	}

	/** Applies an arbitrary hover event. */
	public TextBuilder hover(class_2568 event) {
		return this.style(style -> style.method_10949(event));
	}

	/** Shows plain hover text, such as {@code "Cost:"}. */
	public TextBuilder hover(String text) {
		return this.hover(class_2561.method_43470(Objects.requireNonNull(text, "text")));
	}

	/** Shows component hover text. */
	public TextBuilder hover(class_2561 text) {
		return this.hover(new class_2568.class_10613(Objects.requireNonNull(text, "text")));
	}

	/** Shows an item stack hover tooltip. */
	public TextBuilder hover(class_1799 stack) {
		return this.hover(new class_2568.class_10612(Objects.requireNonNull(stack, "stack").method_7972()));
	}

	/** Applies a shift-click insertion string. */
	public TextBuilder insertion(String insertion) {
		return this.style(style -> style.method_10975(insertion));
	}

	/** Resets style state to the empty style and forgets the last appended chunk. */
	public TextBuilder reset() {
		// Appended chunks stay in root; after this no style call can reach text appended before
		// the reset.
		this.style = class_2583.field_24360;
		this.last = null;
		this.lastIndex = -1;
		return this;
	}

	/** Resets style state to the empty style and forgets the last appended chunk. */
	public TextBuilder resetStyle() {
		return this.reset();
	}

	/** Applies a custom style updater to the active style and the last appended chunk. */
	public TextBuilder style(UnaryOperator<class_2583> updater) {
		Objects.requireNonNull(updater, "updater");
		// An updater returning null is rejected before last is touched, so the active style is
		// never null.
		this.style = Objects.requireNonNull(updater.apply(this.style), "style");
		if (this.last != null) {
			// The updater runs on the chunk's own style, so a chunk appended under an older style
			// keeps its other attributes and only gains this change.
			this.last.method_27694(updater);
		}

		return this;
	}

	/** Applies a custom render-style updater to subsequent glyph and shadow rendering. */
	public TextBuilder renderStyle(UnaryOperator<TextRenderStyle> updater) {
		return this.style(style -> TextRenderStyles.update(style, updater));
	}

	/** Returns a copy of the composed text. */
	public class_5250 build() {
		// Root and each chunk are copied, so edits to the result do not alter the builder's chunks
		// and later builder calls do not alter the result.
		class_5250 copy = this.root.method_27661();
		copy.method_10855().replaceAll(class_2561::method_27661);
		return copy;
	}

	/** Splits the composed text at newlines, keeping each part's style. */
	public List<class_2561> buildLines() {
		// An empty builder yields no lines rather than one empty line.
		if (this.isEmpty()) {
			return List.of();
		}

		List<class_2561> lines = new ArrayList<>();
		// Single-element array because the lambda can only capture effectively final locals.
		final class_5250[] current = {class_2561.method_43473()};
		// The first line is added before visiting, so text without a newline yields exactly one
		// line.
		lines.add(current[0]);

		this.build().method_27658((partStyle, string) -> {
			int start = 0;
			for (int index = 0; index < string.length(); index++) {
				// Each newline closes the current line: "a\n\nb" yields "a", an empty line and
				// "b"; a trailing newline leaves an empty last line.
				if (string.charAt(index) == '\n') {
					appendLinePart(current[0], string.substring(start, index), partStyle);
					current[0] = class_2561.method_43473();
					lines.add(current[0]);
					start = index + 1;
				}
			}

			appendLinePart(current[0], string.substring(start), partStyle);
			return Optional.empty();
		}, class_2583.field_24360);
		// Callers receive an unmodifiable list.
		return List.copyOf(lines);
	}

	/** Returns whether no text chunks have been appended. */
	public boolean isEmpty() {
		return this.root.method_10855().isEmpty();
	}

	private static void appendLinePart(class_5250 line, String text, class_2583 style) {
		// Empty pieces around newlines are dropped, so an empty line holds no children.
		if (!text.isEmpty()) {
			line.method_10852(class_2561.method_43470(text).method_10862(style));
		}
	}

	// Replaces the last literal chunk with a marker-prefixed copy once it carries a text effect.
	private TextBuilder markLastLiteralIfShaky() {
		// Any effect on the chunk's style triggers the marker, not only the shaky one.
		if (this.last == null || TextEffects.effect(this.last.method_10866()) == null) {
			return this;
		}

		String literal = this.last.method_54160();
		// A chunk already starting with the marker is left alone, so repeated shaky or append
		// calls never prefix it twice.
		if (literal == null || literal.startsWith(TextEffects.SHAKY_FORMATTING)) {
			return this;
		}

		// The replacement keeps the old chunk's style and copies its children, so only the prefix
		// differs.
		class_5250 marked = class_2561.method_43470(TextEffects.SHAKY_FORMATTING + literal).method_10862(this.last.method_10866());
		for (class_2561 sibling : this.last.method_10855()) {
			marked.method_10852(sibling.method_27661());
		}

		// Replacing in place keeps chunk order; last moves to the new chunk so later style calls
		// reach the rendered one.
		this.root.method_10855().set(this.lastIndex, marked);
		this.last = marked;
		return this;
	}
}
