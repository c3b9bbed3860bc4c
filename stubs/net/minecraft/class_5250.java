// Stand-in for Minecraft's MutableText (class_5250); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;

/** The one Text implementation: literal or translatable content, a replaceable style and a mutable sibling list. */
public final class class_5250 implements class_2561 {
    private final String literal;
    private final String translationKey;
    private final Object[] args;
    private final List<class_2561> siblings;
    private class_2583 style;

    private class_5250(String literal, String translationKey, Object[] args, List<class_2561> siblings, class_2583 style) {
        this.literal = literal;
        this.translationKey = translationKey;
        this.args = args;
        this.siblings = siblings;
        this.style = style;
    }

    static class_5250 literal(String string) {
        return new class_5250(string, null, null, new ArrayList<>(), class_2583.field_24360);
    }

    static class_5250 translatable(String key, Object[] args) {
        Object[] copied = args == null ? new Object[0] : args.clone();
        return new class_5250(null, key, copied, new ArrayList<>(), class_2583.field_24360);
    }

    /** append(Text): adds a sibling; returns this. */
    public class_5250 method_10852(class_2561 text) {
        this.siblings.add(Objects.requireNonNull(text, "text"));
        return this;
    }

    /** setStyle(Style); returns this. */
    public class_5250 method_10862(class_2583 style) {
        this.style = Objects.requireNonNull(style, "style");
        return this;
    }

    /** styled(UnaryOperator&lt;Style&gt;): setStyle(updater.apply(getStyle())); returns this. */
    public class_5250 method_27694(UnaryOperator<class_2583> updater) {
        return this.method_10862(Objects.requireNonNull(updater, "updater").apply(this.style));
    }

    /** fillStyle(Style): setStyle(given.withParent(current)); returns this. */
    public class_5250 method_27696(class_2583 style) {
        return this.method_10862(Objects.requireNonNull(style, "style").method_27702(this.style));
    }

    @Override
    public class_5250 method_27661() {
        return new class_5250(this.literal, this.translationKey, this.args, new ArrayList<>(this.siblings), this.style);
    }

    @Override
    public List<class_2561> method_10855() {
        return this.siblings;
    }

    @Override
    public class_2583 method_10866() {
        return this.style;
    }

    @Override
    public String method_54160() {
        // Gives the literal string even when the text has siblings or a non-empty style, where the
        // game's getLiteralString gives null in those cases.
        return this.literal;
    }

    @Override
    public <T> Optional<T> method_27658(class_5348.class_5246<T> visitor, class_2583 style) {
        Objects.requireNonNull(visitor, "visitor");
        class_2583 merged = this.style.method_27702(Objects.requireNonNull(style, "style"));
        // Translatable text hands the visitor its key unchanged and never uses the arguments,
        // where the game visits the translated string with the arguments filled in.
        Optional<T> result = visitor.accept(merged, this.literal != null ? this.literal : this.translationKey);
        if (result.isPresent()) {
            return result;
        }
        for (class_2561 sibling : this.siblings) {
            result = sibling.method_27658(visitor, merged);
            if (result.isPresent()) {
                return result;
            }
        }
        return Optional.empty();
    }

    @Override
    public String toString() {
        return "Text{" + (this.literal != null ? "literal='" + this.literal + "'" : "translatable='" + this.translationKey + "'")
                + ", siblings=" + this.siblings + ", style=" + this.style + "}";
    }
}
