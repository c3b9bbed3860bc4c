// Stand-in for Minecraft's Style (class_2583); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

/**
 * An immutable text style. A null field is unset and is taken from the parent style (see method_27702).
 * Every with-method returns a new Style when the value changes and this one when it does not, or EMPTY when it
 * clears the last field that was set.
 */
public final class class_2583 {
    /** EMPTY: every field unset. */
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null, null, null, null, null);

    private final class_5251 color;
    private final Integer shadowColor;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;
    private final String insertion;
    private final class_11719 font;

    private class_2583(class_5251 color, Integer shadowColor, Boolean bold, Boolean italic, Boolean underlined,
            Boolean strikethrough, Boolean obfuscated, class_2558 clickEvent, class_2568 hoverEvent, String insertion,
            class_11719 font) {
        this.color = color;
        this.shadowColor = shadowColor;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
        this.insertion = insertion;
        this.font = font;
    }

    // ---- getters (host side) ----

    public class_5251 getColor() {
        return this.color;
    }

    public Integer getShadowColor() {
        return this.shadowColor;
    }

    public boolean isBold() {
        return this.bold == Boolean.TRUE;
    }

    public boolean isItalic() {
        return this.italic == Boolean.TRUE;
    }

    public boolean isUnderlined() {
        return this.underlined == Boolean.TRUE;
    }

    public class_2558 getClickEvent() {
        return this.clickEvent;
    }

    public class_2568 getHoverEvent() {
        return this.hoverEvent;
    }

    public String getInsertion() {
        return this.insertion;
    }

    public class_11719 getFont() {
        return this.font;
    }

    // ---- with-methods ----

    /** withColor(TextColor); null unsets the colour. */
    public class_2583 method_27703(class_5251 color) {
        class_2583 result = Objects.equals(this.color, color) ? this
                : checkEmptyAfterChange(new class_2583(color, this.shadowColor, this.bold, this.italic, this.underlined, this.strikethrough,
                        this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font), this.color, color);
        return result;
    }

    /** withColor(int rgb). */
    public class_2583 method_36139(int rgb) {
        class_2583 result = this.method_27703(class_5251.method_27717(rgb));
        return result;
    }

    /** withShadowColor(int argb). */
    public class_2583 method_65302(int argb) {
        Integer shadowColor = argb;
        class_2583 result = shadowColor.equals(this.shadowColor) ? this
                : new class_2583(this.color, shadowColor, this.bold, this.italic, this.underlined, this.strikethrough,
                        this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font);
        return result;
    }

    /** withoutShadow: shadow colour 0, fully transparent. */
    public class_2583 method_75861() {
        class_2583 result = this.method_65302(0);
        return result;
    }

    /** withBold. */
    public class_2583 method_10982(Boolean bold) {
        class_2583 result = Objects.equals(this.bold, bold) ? this
                : checkEmptyAfterChange(new class_2583(this.color, this.shadowColor, bold, this.italic, this.underlined, this.strikethrough,
                        this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font), this.bold, bold);
        return result;
    }

    /** withItalic. */
    public class_2583 method_10978(Boolean italic) {
        class_2583 result = Objects.equals(this.italic, italic) ? this
                : checkEmptyAfterChange(new class_2583(this.color, this.shadowColor, this.bold, italic, this.underlined, this.strikethrough,
                        this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font), this.italic, italic);
        return result;
    }

    /** withUnderline. */
    public class_2583 method_30938(Boolean underlined) {
        class_2583 result = Objects.equals(this.underlined, underlined) ? this
                : checkEmptyAfterChange(new class_2583(this.color, this.shadowColor, this.bold, this.italic, underlined, this.strikethrough,
                        this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font), this.underlined, underlined);
        return result;
    }

    /** withStrikethrough. */
    public class_2583 method_36140(Boolean strikethrough) {
        class_2583 result = Objects.equals(this.strikethrough, strikethrough) ? this
                : checkEmptyAfterChange(new class_2583(this.color, this.shadowColor, this.bold, this.italic, this.underlined, strikethrough,
                        this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font), this.strikethrough, strikethrough);
        return result;
    }

    /** withObfuscated. */
    public class_2583 method_36141(Boolean obfuscated) {
        class_2583 result = Objects.equals(this.obfuscated, obfuscated) ? this
                : checkEmptyAfterChange(new class_2583(this.color, this.shadowColor, this.bold, this.italic, this.underlined, this.strikethrough,
                        obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font), this.obfuscated, obfuscated);
        return result;
    }

    /** withFont. */
    public class_2583 method_27704(class_11719 font) {
        class_2583 result = Objects.equals(this.font, font) ? this
                : checkEmptyAfterChange(new class_2583(this.color, this.shadowColor, this.bold, this.italic, this.underlined, this.strikethrough,
                        this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, font), this.font, font);
        return result;
    }

    /** withClickEvent. */
    public class_2583 method_10958(class_2558 clickEvent) {
        class_2583 result = Objects.equals(this.clickEvent, clickEvent) ? this
                : checkEmptyAfterChange(new class_2583(this.color, this.shadowColor, this.bold, this.italic, this.underlined, this.strikethrough,
                        this.obfuscated, clickEvent, this.hoverEvent, this.insertion, this.font), this.clickEvent, clickEvent);
        return result;
    }

    /** withHoverEvent. */
    public class_2583 method_10949(class_2568 hoverEvent) {
        class_2583 result = Objects.equals(this.hoverEvent, hoverEvent) ? this
                : checkEmptyAfterChange(new class_2583(this.color, this.shadowColor, this.bold, this.italic, this.underlined, this.strikethrough,
                        this.obfuscated, this.clickEvent, hoverEvent, this.insertion, this.font), this.hoverEvent, hoverEvent);
        return result;
    }

    /** withInsertion. */
    public class_2583 method_10975(String insertion) {
        class_2583 result = Objects.equals(this.insertion, insertion) ? this
                : checkEmptyAfterChange(new class_2583(this.color, this.shadowColor, this.bold, this.italic, this.underlined, this.strikethrough,
                        this.obfuscated, this.clickEvent, this.hoverEvent, insertion, this.font), this.insertion, insertion);
        return result;
    }

    /** A style that a with-method cleared down to no fields at all is EMPTY itself, as in the game. */
    private static class_2583 checkEmptyAfterChange(class_2583 style, Object previous, Object next) {
        return previous != null && next == null && style.equals(field_24360) ? field_24360 : style;
    }

    /** withFormatting(Formatting): a colour code sets the colour, a modifier its flag, RESET gives EMPTY. */
    public class_2583 method_27706(class_124 formatting) {
        Objects.requireNonNull(formatting, "formatting");
        class_2583 result;
        if (formatting == class_124.RESET) {
            result = field_24360;
        } else if (formatting == class_124.BOLD) {
            result = this.method_10982(true);
        } else if (formatting == class_124.ITALIC) {
            result = this.method_10978(true);
        } else if (formatting == class_124.UNDERLINE) {
            result = this.method_30938(true);
        } else if (formatting == class_124.STRIKETHROUGH) {
            result = this.method_36140(true);
        } else if (formatting == class_124.OBFUSCATED) {
            result = this.method_36141(true);
        } else {
            // A colour code goes in here by its RGB value through withColor(int), whereas the
            // game's Style takes the colour from the formatting itself (TextColor.fromFormatting).
            result = this.method_36139(formatting.getColorValue());
        }
        return result;
    }

    /** withFormatting(Formatting...): applies each in order. */
    public class_2583 method_27705(class_124... formattings) {
        Objects.requireNonNull(formattings, "formattings");
        class_2583 result = this;
        for (class_124 formatting : formattings) {
            result = result.method_27706(formatting);
        }
        return result;
    }

    /**
     * withParent: fields unset here are taken from the parent. EMPTY.withParent(p) is p, s.withParent(EMPTY) is s;
     * otherwise a new Style.
     */
    public class_2583 method_27702(class_2583 parent) {
        Objects.requireNonNull(parent, "parent");
        class_2583 result;
        if (this == field_24360) {
            result = parent;
        } else if (parent == field_24360) {
            result = this;
        } else {
            result = new class_2583(
                    this.color != null ? this.color : parent.color,
                    this.shadowColor != null ? this.shadowColor : parent.shadowColor,
                    this.bold != null ? this.bold : parent.bold,
                    this.italic != null ? this.italic : parent.italic,
                    this.underlined != null ? this.underlined : parent.underlined,
                    this.strikethrough != null ? this.strikethrough : parent.strikethrough,
                    this.obfuscated != null ? this.obfuscated : parent.obfuscated,
                    this.clickEvent != null ? this.clickEvent : parent.clickEvent,
                    this.hoverEvent != null ? this.hoverEvent : parent.hoverEvent,
                    this.insertion != null ? this.insertion : parent.insertion,
                    this.font != null ? this.font : parent.font);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof class_2583 other)) {
            return false;
        }
        return Objects.equals(this.color, other.color)
                && Objects.equals(this.shadowColor, other.shadowColor)
                && Objects.equals(this.bold, other.bold)
                && Objects.equals(this.italic, other.italic)
                && Objects.equals(this.underlined, other.underlined)
                && Objects.equals(this.strikethrough, other.strikethrough)
                && Objects.equals(this.obfuscated, other.obfuscated)
                && Objects.equals(this.clickEvent, other.clickEvent)
                && Objects.equals(this.hoverEvent, other.hoverEvent)
                && Objects.equals(this.insertion, other.insertion)
                && Objects.equals(this.font, other.font);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.color, this.shadowColor, this.bold, this.italic, this.underlined, this.strikethrough,
                this.obfuscated, this.clickEvent, this.hoverEvent, this.insertion, this.font);
    }

    /**
     * Prints every field after "Style{", unset ones as null, whereas the game's Style lists only
     * the fields that are set.
     */
    @Override
    public String toString() {
        return "Style{color=" + this.color + ", shadowColor=" + this.shadowColor + ", bold=" + this.bold
                + ", italic=" + this.italic + ", underlined=" + this.underlined + ", strikethrough=" + this.strikethrough
                + ", obfuscated=" + this.obfuscated + ", clickEvent=" + this.clickEvent + ", hoverEvent=" + this.hoverEvent
                + ", insertion=" + this.insertion + ", font=" + this.font + "}";
    }
}
