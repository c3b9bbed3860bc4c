// Stand-in for Minecraft's StringVisitable (class_5348); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Optional;

/** Something whose string pieces can be visited with their styles. */
public interface class_5348 {
    /** visit(StyledVisitor, Style): hands each piece with its merged style to the visitor, stops at a present result. */
    <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style);

    /** All pieces' strings, joined. */
    default String getString() {
        StringBuilder builder = new StringBuilder();
        this.method_27658((style, string) -> {
            builder.append(string);
            return Optional.empty();
        }, class_2583.field_24360);
        return builder.toString();
    }

    /** StyledVisitor. */
    @FunctionalInterface
    interface class_5246<T> {
        Optional<T> accept(class_2583 style, String string);
    }
}
