// Stand-in for Minecraft's CustomPayload (class_8710); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

/** A payload sent over a custom channel, named by its {@link class_9154 Id}. */
public interface class_8710 {
    /** getId */
    class_8710.class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id: the identifier of one payload type. */
    record class_9154<T extends class_8710>(class_2960 id) {
        public class_9154 {
            Objects.requireNonNull(id, "id");
        }
    }
}
