// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = Objects.requireNonNull(player, "player");
    }
}
