// Stand-in for Minecraft's ServerWorld (class_3218); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    /** Makes the world and registers it in the server under its key. */
    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key, false, Objects.requireNonNull(server, "server"));
        // Unlike the game, where the server adds its worlds itself, building a world here
        // registers it.
        server.addWorld(this);
    }
}
