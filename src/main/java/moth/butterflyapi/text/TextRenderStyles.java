/*
 * Reads and writes a TextRenderStyle on a Minecraft style by handing both to TextStyleEffects,
 * with null standing for no render style. update reads the current value, using DEFAULT when none
 * is stored.
 */
package moth.butterflyapi.text;

import java.util.Objects;
import java.util.function.UnaryOperator;

import moth.butterflyapi.text.internal.TextStyleEffects;

import net.minecraft.class_2583;

import org.jetbrains.annotations.Nullable;

/** Static helpers for storing {@link TextRenderStyle} on Minecraft text styles. */
public final class TextRenderStyles {
    private TextRenderStyles() {
    }

    public static class_2583 with(class_2583 style, TextRenderStyle renderStyle) {
        return TextStyleEffects.withRenderStyle(style, renderStyle);
    }

    public static class_2583 update(class_2583 style, UnaryOperator<TextRenderStyle> updater) {
        Objects.requireNonNull(updater, "updater");
        TextRenderStyle current = getOrDefault(style);
        TextRenderStyle updated = Objects.requireNonNull(updater.apply(current), "renderStyle");
        // A result equal to the defaults is stored as null, so get returns null for it while
        // getOrDefault still gives DEFAULT; a null from the updater throws.
        return with(style, updated.isDefault() ? null : updated);
    }

    public static class_2583 clear(class_2583 style) {
        return TextStyleEffects.withRenderStyle(style, null);
    }

    @Nullable
    public static TextRenderStyle get(class_2583 style) {
        return TextStyleEffects.getRenderStyle(style);
    }

    public static TextRenderStyle getOrDefault(class_2583 style) {
        TextRenderStyle renderStyle = get(style);
        return renderStyle == null ? TextRenderStyle.DEFAULT : renderStyle;
    }
}
