/*
 * Reads, writes and copies the text effect and render style attached to style objects through the
 * two carrier interfaces. The with methods first build a fresh style through copyOf and then set
 * one value on it, so they write only to the copy. copyOf rebuilds the base fields through the
 * accessor and then copies both extra values. Styles without a carrier interface are skipped by
 * the setters and read as null by the getters.
 */
package moth.butterflyapi.text.internal;

import moth.butterflyapi.mixin.StyleTextEffectAccessor;
import moth.butterflyapi.text.TextEffect;
import moth.butterflyapi.text.TextRenderStyle;

import net.minecraft.class_2583;

import org.jetbrains.annotations.Nullable;

public final class TextStyleEffects {
    private TextStyleEffects() {
    }

    /**
     * Returns a copy that keeps the original render style and holds the given effect; passing null
     * clears the effect on the copy.
     */
    public static class_2583 with(class_2583 style, @Nullable TextEffect textEffect) {
        class_2583 styleWithEffect = copyOf(style);
        set(styleWithEffect, textEffect);
        return styleWithEffect;
    }

    public static class_2583 withRenderStyle(class_2583 style, @Nullable TextRenderStyle textRenderStyle) {
        class_2583 styleWithRenderStyle = copyOf(style);
        setRenderStyle(styleWithRenderStyle, textRenderStyle);
        return styleWithRenderStyle;
    }

    // The style class is final and only gains the carrier interfaces through mixins, hence the Object casts.
    public static @Nullable TextEffect get(class_2583 style) {
        return (Object) style instanceof TextEffectCarrier carrier ? carrier.butterflyApi$textEffect() : null;
    }

    /**
     * Overwrites both values on target, so a null on source clears the value on target rather than
     * leaving it in place.
     */
    public static void copy(class_2583 source, class_2583 target) {
        set(target, get(source));
        setRenderStyle(target, getRenderStyle(source));
    }

    public static void set(class_2583 style, @Nullable TextEffect textEffect) {
        if ((Object) style instanceof TextEffectCarrier carrier) {
            carrier.butterflyApi$setTextEffect(textEffect);
        }
    }

    public static @Nullable TextRenderStyle getRenderStyle(class_2583 style) {
        return (Object) style instanceof TextRenderStyleCarrier carrier ? carrier.butterflyApi$textRenderStyle() : null;
    }

    public static void setRenderStyle(class_2583 style, @Nullable TextRenderStyle textRenderStyle) {
        if ((Object) style instanceof TextRenderStyleCarrier carrier) {
            carrier.butterflyApi$setTextRenderStyle(textRenderStyle);
        }
    }

    public static class_2583 copyOf(class_2583 style) {
        // Unlike the instanceof checks in get and set, this cast is unchecked and throws
        // ClassCastException if the style does not implement the accessor.
        StyleTextEffectAccessor accessor = (StyleTextEffectAccessor) (Object) style;

        class_2583 copy = StyleTextEffectAccessor.butterflyApi$create(
                accessor.butterflyApi$getColor(),
                accessor.butterflyApi$getShadowColor(),
                accessor.butterflyApi$getBold(),
                accessor.butterflyApi$getItalic(),
                accessor.butterflyApi$getUnderlined(),
                accessor.butterflyApi$getStrikethrough(),
                accessor.butterflyApi$getObfuscated(),
                accessor.butterflyApi$getClickEvent(),
                accessor.butterflyApi$getHoverEvent(),
                accessor.butterflyApi$getInsertion(),
                accessor.butterflyApi$getFont());
        // The factory takes only the base fields, so without this step the copy would lose both
        // the effect and the render style.
        copy(style, copy);
        return copy;
    }
}
