// Stand-in for Minecraft's World (class_1937); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/** Block states by position (air where unset), block entities by position, entities by id. */
public abstract class class_1937 implements class_4538, class_10225 {
    /** Flag bit that skips the neighbours' state updates (the game's FORCE_STATE). */
    private static final int FORCE_STATE = 16;
    private static final int MAX_UPDATE_DEPTH = 512;
    private static final int BOTTOM_Y = -64;
    private static final int TOP_Y = 319;

    private final class_5321<class_1937> registryKey;
    private final boolean isClient;
    @Nullable
    private final MinecraftServer server;
    private final class_5819 random = new class_5819();
    private final Map<class_2338, class_2680> blockStates = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();

    protected class_1937(class_5321<class_1937> registryKey, boolean isClient, @Nullable MinecraftServer server) {
        this.registryKey = Objects.requireNonNull(registryKey, "registryKey");
        this.isClient = isClient;
        this.server = server;
    }

    public class_5321<class_1937> method_27983() {
        return this.registryKey;
    }

    public boolean method_8608() {
        return this.isClient;
    }

    /** The server, or null on a client world. */
    @Nullable
    public MinecraftServer method_8503() {
        return this.server;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = this.blockStates.get(Objects.requireNonNull(pos, "pos"));
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    @Override
    public boolean method_31606(class_2338 pos) {
        return pos.getY() < BOTTOM_Y || pos.getY() > TOP_Y;
    }

    /**
     * Stores the state. When it differs from the old one: on a server world where the block changed, the old
     * block's onStateReplaced runs; then each of the six neighbours is asked for its state after this change, and
     * what it answers is set where it differs (unless flags carry FORCE_STATE).
     *
     * @return whether the state at pos changed
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        return setBlockState(pos, state, flags, MAX_UPDATE_DEPTH);
    }

    private boolean setBlockState(class_2338 pos, class_2680 state, int flags, int depth) {
        Objects.requireNonNull(pos, "pos");
        Objects.requireNonNull(state, "state");
        if (method_31606(pos)) {
            return false;
        }
        class_2680 oldState = method_8320(pos);
        if (oldState.equals(state)) {
            return false;
        }
        if (state.isAir()) {
            this.blockStates.remove(pos);
        } else {
            this.blockStates.put(pos, state);
        }

        if (this instanceof class_3218 serverWorld && !oldState.method_27852(state.getBlock())) {
            oldState.getBlock().method_66388(oldState, serverWorld, pos, false);
        }

        if ((flags & FORCE_STATE) == 0 && depth > 0) {
            for (class_2350 direction : class_2350.values()) {
                class_2338 neighborPos = pos.method_10079(direction, 1);
                class_2680 neighborState = method_8320(neighborPos);
                class_2680 updated = neighborState.getBlock().method_9559(
                        neighborState, this, this, neighborPos, direction.method_10153(), pos, method_8320(pos), this.random);
                if (!updated.equals(neighborState)) {
                    setBlockState(neighborPos, updated, flags, depth - 1);
                }
            }
        }
        return true;
    }

    /** Sets air at pos; false when it already was air. Nothing drops here. */
    public boolean method_22352(class_2338 pos, boolean drop) {
        if (method_8320(pos).isAir()) {
            return false;
        }
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    @Nullable
    public class_2586 method_8321(class_2338 pos) {
        return this.blockEntities.get(Objects.requireNonNull(pos, "pos"));
    }

    @Nullable
    public class_1297 method_8469(int id) {
        return this.entities.get(id);
    }

    /** Adds the entity to this world (and makes this its world). */
    public void addEntity(class_1297 entity) {
        Objects.requireNonNull(entity, "entity");
        entity.setWorld(this);
        this.entities.put(entity.method_5628(), entity);
    }

    public void removeEntity(class_1297 entity) {
        Objects.requireNonNull(entity, "entity");
        this.entities.remove(entity.method_5628(), entity);
    }

    /** Adds the block entity at its position (replacing and marking removed any other there) and sets its world. */
    public void addBlockEntity(class_2586 blockEntity) {
        Objects.requireNonNull(blockEntity, "blockEntity");
        blockEntity.setWorld(this);
        blockEntity.cancelRemoval();
        class_2586 old = this.blockEntities.put(blockEntity.method_11016(), blockEntity);
        if (old != null && old != blockEntity) {
            old.markRemoved();
        }
    }

    /** Removes the block entity at pos, if any, and marks it removed. */
    public void removeBlockEntity(class_2338 pos) {
        class_2586 old = this.blockEntities.remove(Objects.requireNonNull(pos, "pos"));
        if (old != null) {
            old.markRemoved();
        }
    }

    /** Host: this world's entities, in the order added. */
    public List<class_1297> getEntities() {
        return List.copyOf(this.entities.values());
    }

    /** Host: this world's block entities, in the order added. */
    public List<class_2586> getBlockEntities() {
        return List.copyOf(this.blockEntities.values());
    }

    /** The players among this world's entities. */
    public List<class_3222> getPlayers() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : this.entities.values()) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }
}
