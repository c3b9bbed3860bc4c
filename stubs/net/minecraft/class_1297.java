// Stand-in for Minecraft's Entity (class_1297); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nullable;

/** An entity: id, uuid, world, position and removal. Making one adds nothing to its world. */
public class class_1297 {
    private static final AtomicInteger CURRENT_ID = new AtomicInteger();
    private static final double WIDTH = 0.6;
    private static final double HEIGHT = 1.8;

    private int id = CURRENT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private class_1937 world;
    private double x;
    private double y;
    private double z;
    @Nullable
    private class_5529 removalReason;
    private boolean glowing;

    public class_1297(class_1937 world) {
        this.world = Objects.requireNonNull(world, "world");
    }

    public int method_5628() {
        return this.id;
    }

    public UUID method_5667() {
        return this.uuid;
    }

    /** Host: gives a client copy the id and uuid of the server entity it shows, as the spawn packet does. */
    public void setId(int id) {
        this.id = id;
    }

    public void setUuid(UUID uuid) {
        this.uuid = Objects.requireNonNull(uuid, "uuid");
    }

    public class_1937 method_73183() {
        return this.world;
    }

    public void setWorld(class_1937 world) {
        this.world = Objects.requireNonNull(world, "world");
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() {
        return this.x;
    }

    public double method_23318() {
        return this.y;
    }

    public double method_23321() {
        return this.z;
    }

    public boolean isGlowing() {
        return this.glowing;
    }

    public void setGlowing(boolean glowing) {
        this.glowing = glowing;
    }

    /** 0.6 wide and 1.8 tall, standing at its position. */
    public class_238 method_5829() {
        double half = WIDTH / 2.0;
        return new class_238(this.x - half, this.y, this.z - half, this.x + half, this.y + HEIGHT, this.z + half);
    }

    /** Marks it removed (the first reason stays) and takes it out of its world. */
    public void remove(class_5529 reason) {
        Objects.requireNonNull(reason, "reason");
        if (this.removalReason == null) {
            this.removalReason = reason;
        }
        this.world.removeEntity(this);
    }

    @Nullable
    public class_5529 method_35049() {
        return this.removalReason;
    }

    public boolean method_31481() {
        return this.removalReason != null;
    }

    public enum class_5529 {
        KILLED(true),
        DISCARDED(true),
        UNLOADED_TO_CHUNK(false),
        CHANGED_DIMENSION(false);

        private final boolean destroy;

        class_5529(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean method_31486() {
            return this.destroy;
        }
    }
}
