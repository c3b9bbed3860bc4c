// Stand-in for Minecraft's Text (class_2561); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.List;
import java.util.Objects;

/**
 * A text component: its own content (a literal string or a translation key), a style and child components
 * (siblings). getString() and visit come from StringVisitable; visit walks this component, then its siblings,
 * each with its style merged onto the parent's (child.withParent(parent)).
 */
public interface class_2561 extends class_5348 {
    /** literal(String). */
    static class_5250 method_43470(String string) {
        return class_5250.literal(Objects.requireNonNull(string, "string"));
    }

    /** translatable(String key, Object... args). There are no language files here: its string is the key. */
    static class_5250 method_43469(String key, Object... args) {
        return class_5250.translatable(Objects.requireNonNull(key, "key"), args);
    }

    /** empty(): a literal "". */
    static class_5250 method_43473() {
        return class_5250.literal("");
    }

    /** copy(): same content and style, a new sibling list holding the same siblings. */
    class_5250 method_27661();

    /** getSiblings(): the live, mutable list of child components. */
    List<class_2561> method_10855();

    /** getStyle(). */
    class_2583 method_10866();

    /** getLiteralString(): this component's own literal string, or null when its content is not a literal. */
    String method_54160();
}
