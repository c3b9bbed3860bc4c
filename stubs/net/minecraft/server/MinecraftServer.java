// Stand-in for Minecraft's MinecraftServer; exists only to run Butterfly API here, not the real class.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

import org.jetbrains.annotations.Nullable;

/** Server worlds by key; its thread is the one that made it. */
public class MinecraftServer {
    private final Thread thread;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();

    public MinecraftServer() {
        this.thread = Thread.currentThread();
    }

    public boolean method_18854() {
        return Thread.currentThread() == this.thread;
    }

    @Nullable
    public class_3218 method_3847(class_5321<class_1937> key) {
        return this.worlds.get(key);
    }

    /** Called by a new ServerWorld; one world per key. */
    public void addWorld(class_3218 world) {
        Objects.requireNonNull(world, "world");
        class_5321<class_1937> key = world.method_27983();
        if (this.worlds.containsKey(key)) {
            throw new IllegalStateException("A world is already registered for " + key);
        }
        this.worlds.put(key, world);
    }
}
