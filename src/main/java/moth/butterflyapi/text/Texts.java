package moth.butterflyapi.text;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

/**
 * Forwarding facade. Validation, null handling and font registration all come from the classes
 * each method delegates to.
 */
public final class Texts {
    private Texts() {
    }

    /** Creates a fluent text builder. */
    public static TextBuilder builder() {
        return new TextBuilder();
    }

    /** Creates a fluent text builder with an initial current literal text. */
    public static TextBuilder builder(String text) {
        return builder().text(text);
    }

    /** Creates a fluent text builder for an existing component tree. */
    public static TextBuilder builder(class_2561 text) {
        return builder().append(text);
    }

    /** Creates an unformatted literal component. */
    public static class_5250 literal(String text) {
        return class_2561.method_43470(text);
    }

    /** Creates a translatable component. */
    public static class_5250 translatable(String translationKey, Object... args) {
        // args is passed through as the same varargs array.
        return class_2561.method_43469(translationKey, args);
    }

    /** Creates a literal component styled with a hex color. */
    public static class_5250 color(String text, String hexColor) {
        return TextColors.literal(text, hexColor);
    }

    /** Applies a hex color to an existing component tree. */
    public static class_5250 color(class_2561 text, String hexColor) {
        return TextColors.color(text, hexColor);
    }

    /** Parses a hex color to RGB. */
    public static int rgb(String hexColor) {
        return TextColors.rgb(hexColor);
    }

    /** Parses a hex color to ARGB. */
    public static int argb(String hexColor) {
        return TextColors.argb(hexColor);
    }

    /** Returns the legacy formatting form of a hex color. */
    public static String legacyHex(String hexColor) {
        return TextColors.legacyHex(hexColor);
    }

    /** Assigns per-range render behavior to a Minecraft text style. */
    public static class_2583 renderStyle(class_2583 style, TextRenderStyle renderStyle) {
        // Stores the render style as given. Unlike TextRenderStyles.update, a default-valued style
        // is not replaced with null.
        return TextRenderStyles.with(style, renderStyle);
    }

    /** Removes per-range render behavior from a Minecraft text style. */
    public static class_2583 clearRenderStyle(class_2583 style) {
        return TextRenderStyles.clear(style);
    }

    /** Creates a literal component using the shared shaky-text effect. */
    public static class_5250 shaky(String text) {
        // The String overloads always prefix SHAKY_FORMATTING. The component overloads do so only
        // when the root has its own literal.
        return TextEffects.shaky(text);
    }

    /** Creates a literal component using the shared shaky-text effect and explicit options. */
    public static class_5250 shaky(String text, TextShakingOptions options) {
        return TextEffects.shaky(text, options);
    }

    /** Converts a component tree to shaky text while preserving styles. */
    public static class_5250 shaky(class_2561 text) {
        // Only the root literal is prefixed. Siblings are copied without the prefix.
        return TextEffects.shaky(text);
    }

    /** Converts a component tree to shaky text with explicit options. */
    public static class_5250 shaky(class_2561 text, TextShakingOptions options) {
        return TextEffects.shaky(text, options);
    }

    /** Adds shaky-text metadata to a style. */
    public static class_2583 shaky(class_2583 style) {
        // The style overloads add only effect metadata. No formatting prefix is involved because a
        // style holds no text.
        return TextEffects.shaky(style);
    }

    /** Adds shaky-text metadata with explicit options to a style. */
    public static class_2583 shaky(class_2583 style, TextShakingOptions options) {
        return TextEffects.shaky(style, options);
    }

    /** Styles a component tree with a custom font. The font id is registered. */
    public static class_5250 font(class_2561 text, class_2960 font) {
        // Registers the font id on every call as a side effect. Repeats are ignored.
        return TextFonts.font(text, font);
    }

    /** Styles one component style with a custom font. The font id is registered. */
    public static class_2583 font(class_2583 style, class_2960 font) {
        return TextFonts.font(style, font);
    }

    /** Registers a custom font id for discovery by text-styling consumers. */
    public static class_2960 registerFont(class_2960 font) {
        // Returns the same id so a call can be chained into a declaration.
        return TextFonts.register(font);
    }
}
