/*
 * Keeps client-side outline styles for entities, keyed by UUID, and for block entities, keyed by a
 * long computed from their position. Each kind has three layers: local styles set through the
 * public API, synced styles from server packets, and pending styles for targets not loaded yet.
 * Lookups through resolve prefer a local style over a synced one. All state belongs to one active
 * world, and a change of the observed client world during an API call, packet, event or tick
 * clears every map. Load events turn pending styles into synced ones, and a tick counter expires
 * stale pending entity styles.
 */
package moth.butterflyapi.client.outline.internal;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import moth.butterflyapi.client.outline.OutlineRenderBridge;
import moth.butterflyapi.outline.OutlineStyle;
import moth.butterflyapi.outline.internal.network.BlockEntityOutlineUpdateS2CPacket;
import moth.butterflyapi.outline.internal.network.EntityOutlineUpdateS2CPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class ClientOutlineManager {
    /**
     * A pending entity style created at tick 1000 expires at 1200. A load at tick 1200 still
     * applies it, because onEntityLoad accepts expiresAtTick >= clientTicks.
     */
    private static final long PENDING_LIFETIME_TICKS = 200L;

    /**
     * Local styles win over synced ones in resolve, and they are dropped when the entity unloads
     * or the world changes.
     */
    private static final Map<UUID, OutlineStyle> LOCAL_ENTITY_STYLES = new HashMap<>();
    private static final Map<UUID, OutlineStyle> SYNCED_ENTITY_STYLES = new HashMap<>();
    /**
     * Each pending entry keeps the packet's entity id and expiry tick, so a load adopts the style
     * only for the matching entity in time.
     */
    private static final Map<UUID, PendingEntityStyle> PENDING_ENTITY_STYLES = new HashMap<>();

    private static final Long2ObjectMap<OutlineStyle> LOCAL_BLOCK_ENTITY_STYLES = new Long2ObjectOpenHashMap<>();
    private static final Long2ObjectMap<OutlineStyle> SYNCED_BLOCK_ENTITY_STYLES = new Long2ObjectOpenHashMap<>();
    /**
     * Block entity pending entries have no expiry. They wait for the position to load again, a
     * clearing packet, or a world reset.
     */
    private static final Long2ObjectMap<PendingBlockEntityStyle> PENDING_BLOCK_ENTITY_STYLES = new Long2ObjectOpenHashMap<>();

    /**
     * Compared by reference, so a new world instance clears all maps, even one of the same
     * dimension.
     */
    @Nullable private static class_638 activeWorld;
    /**
     * Identifier cached from activeWorld. Each packet's dimension is matched against it, so
     * updates meant for another dimension are dropped.
     */
    @Nullable private static class_2960 activeDimension;
    /**
     * Never reset with world state, so expiry ticks stored before a reset stay comparable with
     * later ticks.
     */
    private static long clientTicks;

    private ClientOutlineManager() {}

    /**
     * Public accessors first sync activeWorld with the client's current world, which may clear
     * state. They then reject a target that is unloaded or from another world, so stored keys
     * refer to targets in the active world.
     */
    public static void setLocal(class_1297 target, OutlineStyle style) {
        class_638 world = requireCurrentWorld();
        requireCurrentTarget(target, world);
        LOCAL_ENTITY_STYLES.put(target.method_5667(), Objects.requireNonNull(style, "style"));
    }

    public static void setLocal(class_2586 target, OutlineStyle style) {
        class_638 world = requireCurrentWorld();
        requireCurrentTarget(target, world);
        LOCAL_BLOCK_ENTITY_STYLES.put(target.method_11016().method_10063(), Objects.requireNonNull(style, "style"));
    }

    public static void clearLocal(class_1297 target) {
        class_638 world = requireCurrentWorld();
        requireCurrentTarget(target, world);
        LOCAL_ENTITY_STYLES.remove(target.method_5667());
    }

    public static void clearLocal(class_2586 target) {
        class_638 world = requireCurrentWorld();
        requireCurrentTarget(target, world);
        LOCAL_BLOCK_ENTITY_STYLES.remove(target.method_11016().method_10063());
    }

    /**
     * Needs no loaded world. It still calls observeWorld, so a changed world also clears synced
     * and pending state.
     */
    public static void clearAllLocal() {
        requireClientThread();
        observeWorld(class_310.method_1551().field_1687);
        LOCAL_ENTITY_STYLES.clear();
        LOCAL_BLOCK_ENTITY_STYLES.clear();
    }

    @Nullable public static OutlineStyle getLocal(class_1297 target) {
        class_638 world = requireCurrentWorld();
        requireCurrentTarget(target, world);
        return LOCAL_ENTITY_STYLES.get(target.method_5667());
    }

    @Nullable public static OutlineStyle getLocal(class_2586 target) {
        class_638 world = requireCurrentWorld();
        requireCurrentTarget(target, world);
        return LOCAL_BLOCK_ENTITY_STYLES.get(target.method_11016().method_10063());
    }

    /**
     * Same lookup as resolve, but the thread and world checks throw instead of returning null.
     */
    @Nullable public static OutlineStyle getEffective(class_1297 target) {
        class_638 world = requireCurrentWorld();
        requireCurrentTarget(target, world);
        return resolve(target);
    }

    @Nullable public static OutlineStyle getEffective(class_2586 target) {
        class_638 world = requireCurrentWorld();
        requireCurrentTarget(target, world);
        return resolve(target);
    }

    /**
     * Non-throwing lookup that returns null for a null, unloaded or foreign-world target.
     * Otherwise it returns the local style, then the synced one, then null. It neither checks the
     * thread nor refreshes activeWorld, so it reads whatever the last observation left.
     */
    @Nullable
    public static OutlineStyle resolve(class_1297 target) {
        if (target == null || target.method_31481() || target.method_73183() != activeWorld) {
            return null;
        }
        OutlineStyle local = LOCAL_ENTITY_STYLES.get(target.method_5667());
        return local != null ? local : SYNCED_ENTITY_STYLES.get(target.method_5667());
    }

    @Nullable
    public static OutlineStyle resolve(class_2586 target) {
        if (target == null || target.method_11015() || target.method_10997() != activeWorld) {
            return null;
        }
        long pos = target.method_11016().method_10063();
        OutlineStyle local = LOCAL_BLOCK_ENTITY_STYLES.get(pos);
        return local != null ? local : SYNCED_BLOCK_ENTITY_STYLES.get(pos);
    }

    /**
     * Only the maps that resolve reads are checked; pending styles are ignored.
     */
    public static boolean hasAnyCustomOutlines() {
        return !LOCAL_ENTITY_STYLES.isEmpty()
                || !SYNCED_ENTITY_STYLES.isEmpty()
                || !LOCAL_BLOCK_ENTITY_STYLES.isEmpty()
                || !SYNCED_BLOCK_ENTITY_STYLES.isEmpty();
    }

    /**
     * Runs only on the render thread. A packet for another dimension, or one arriving with no
     * active world, is dropped and not queued.
     */
    public static void accept(EntityOutlineUpdateS2CPacket packet) {
        Objects.requireNonNull(packet, "packet");
        requireClientThread();
        class_638 world = currentWorldForPacket(packet.dimension());
        if (world == null) {
            return;
        }
        UUID uuid = packet.entityUuid();
        OutlineStyle style = packet.style();
        // A null style clears both the synced and the pending entry, so a later load cannot bring
        // back a removed style.
        if (style == null) {
            SYNCED_ENTITY_STYLES.remove(uuid);
            PENDING_ENTITY_STYLES.remove(uuid);
            return;
        }

        // The style applies at once only if the id finds an entity whose UUID matches the packet.
        // If the id now belongs to another entity, the style falls through to pending.
        class_1297 entity = world.method_8469(packet.entityId());
        if (entity != null && uuid.equals(entity.method_5667())) {
            SYNCED_ENTITY_STYLES.put(uuid, style);
            PENDING_ENTITY_STYLES.remove(uuid);
            return;
        }

        // Entity not loaded yet: keep the style until it loads or the lifetime runs out
        SYNCED_ENTITY_STYLES.remove(uuid);
        // For example, a packet handled at clientTicks 500 creates an entry expiring at 700.
        PENDING_ENTITY_STYLES.put(uuid, new PendingEntityStyle(
                packet.entityId(), style, clientTicks + PENDING_LIFETIME_TICKS));
    }

    public static void accept(BlockEntityOutlineUpdateS2CPacket packet) {
        Objects.requireNonNull(packet, "packet");
        requireClientThread();
        class_638 world = currentWorldForPacket(packet.dimension());
        if (world == null) {
            return;
        }
        long pos = packet.pos().method_10063();
        OutlineStyle style = packet.style();
        if (style == null) {
            SYNCED_BLOCK_ENTITY_STYLES.remove(pos);
            PENDING_BLOCK_ENTITY_STYLES.remove(pos);
            return;
        }

        // A missing or unloaded block entity gets a pending entry keyed only by position. Unlike
        // the entity case, there is no identity check and no expiry.
        class_2586 blockEntity = world.method_8321(packet.pos());
        if (blockEntity == null || blockEntity.method_11015()) {
            SYNCED_BLOCK_ENTITY_STYLES.remove(pos);
            PENDING_BLOCK_ENTITY_STYLES.put(pos, new PendingBlockEntityStyle(style));
            return;
        }

        SYNCED_BLOCK_ENTITY_STYLES.put(pos, style);
        PENDING_BLOCK_ENTITY_STYLES.remove(pos);
    }

    /**
     * Events from any world other than the client's current one are ignored. For that world, state
     * may first be reset to it.
     */
    static void onEntityLoad(class_1297 entity, class_638 world) {
        if (!activateEventWorld(world)) {
            return;
        }
        UUID uuid = entity.method_5667();
        PendingEntityStyle pending = PENDING_ENTITY_STYLES.remove(uuid);
        // The pending entry is removed whether or not it is used. An expired entry, or one whose
        // id differs from the loaded entity's, is discarded.
        if (pending != null && pending.expiresAtTick() >= clientTicks
                && pending.entityId() == entity.method_5628()) {
            SYNCED_ENTITY_STYLES.put(uuid, pending.style());
        }
    }

    /**
     * Checks identity without calling observeWorld, so an unload from a stale world leaves the
     * current maps alone. The local style goes as well, so a reloaded entity comes back without
     * its local outline.
     */
    static void onEntityUnload(class_1297 entity, class_638 world) {
        if (world != activeWorld) {
            return;
        }
        UUID uuid = entity.method_5667();
        LOCAL_ENTITY_STYLES.remove(uuid);
        SYNCED_ENTITY_STYLES.remove(uuid);
        PENDING_ENTITY_STYLES.remove(uuid);
        OutlineRenderBridge.clearAdaptiveThickness(entity);
    }

    static void onBlockEntityLoad(class_2586 blockEntity, class_638 world) {
        if (!activateEventWorld(world)) {
            return;
        }
        long pos = blockEntity.method_11016().method_10063();
        PendingBlockEntityStyle pending = PENDING_BLOCK_ENTITY_STYLES.remove(pos);
        if (pending != null) {
            SYNCED_BLOCK_ENTITY_STYLES.put(pos, pending.style());
        }
    }

    static void onBlockEntityUnload(class_2586 blockEntity, class_638 world) {
        if (world != activeWorld) {
            return;
        }
        long pos = blockEntity.method_11016().method_10063();
        // The local style is lost for good, while the synced one is carried over below.
        LOCAL_BLOCK_ENTITY_STYLES.remove(pos);
        // Keep the synced style so it is applied again when the block entity reloads
        OutlineStyle synced = SYNCED_BLOCK_ENTITY_STYLES.remove(pos);
        if (synced != null) {
            PENDING_BLOCK_ENTITY_STYLES.put(pos, new PendingBlockEntityStyle(synced));
        }
        OutlineRenderBridge.clearAdaptiveThickness(blockEntity);
    }

    static void onJoin(@Nullable class_638 world) {
        requireClientThread();
        resetWorld(world);
    }

    static void onDisconnect() {
        requireClientThread();
        resetWorld(null);
    }

    /**
     * Observing before counting makes a world swap clear state no later than the next tick end.
     * The sweep runs at ticks 20, 40, 60 and so on, so an expired entry can linger up to 20 ticks;
     * onEntityLoad rechecks expiry, so a lingering entry is never applied.
     */
    static void onEndClientTick(class_310 client) {
        requireClientThread();
        observeWorld(client.field_1687);
        clientTicks++;
        if (clientTicks % 20L == 0L) {
            removeExpiredPendingStyles();
        }
    }

    /**
     * Throws when called off the render thread or when there is no client world. Otherwise it
     * returns the active world after syncing it, which may clear all state first.
     */
    private static class_638 requireCurrentWorld() {
        requireClientThread();
        class_310 client = class_310.method_1551();
        observeWorld(client.field_1687);
        if (activeWorld == null) {
            throw new IllegalStateException("Client outlines require an active client world");
        }
        return activeWorld;
    }

    private static void requireCurrentTarget(class_1297 target, class_638 world) {
        Objects.requireNonNull(target, "target");
        if (target.method_73183() != world || target.method_31481()) {
            throw new IllegalArgumentException("Entity target must be loaded in the current client world");
        }
    }

    private static void requireCurrentTarget(class_2586 target, class_638 world) {
        Objects.requireNonNull(target, "target");
        if (target.method_10997() != world || target.method_11015()) {
            throw new IllegalArgumentException("Block entity target must be loaded in the current client world");
        }
    }

    /**
     * Returns null, which makes callers drop the packet, when no world is active or the dimensions
     * differ. The identifiers are compared by value.
     */
    @Nullable
    private static class_638 currentWorldForPacket(class_2960 dimension) {
        class_310 client = class_310.method_1551();
        observeWorld(client.field_1687);
        if (activeWorld == null || !Objects.equals(activeDimension, dimension)) {
            return null;
        }
        return activeWorld;
    }

    /**
     * Only the client's current world counts. observeWorld then adopts it and clears state if it
     * is new.
     */
    private static boolean activateEventWorld(class_638 world) {
        class_310 client = class_310.method_1551();
        if (world != client.field_1687) {
            return false;
        }
        observeWorld(world);
        return true;
    }

    /**
     * Compares by reference. Any change, including to null, clears everything through resetWorld.
     */
    private static void observeWorld(@Nullable class_638 world) {
        if (activeWorld != world) {
            resetWorld(world);
        }
    }

    /**
     * Clears all six maps and every adaptive thickness, then records the new world and its
     * dimension. A null world leaves both fields null, so every packet is dropped until a world is
     * observed.
     */
    private static void resetWorld(@Nullable class_638 world) {
        clearAllState();
        OutlineRenderBridge.clearAdaptiveThickness();
        activeWorld = world;
        activeDimension = world == null ? null : world.method_27983().method_29177();
    }

    private static void clearAllState() {
        LOCAL_ENTITY_STYLES.clear();
        SYNCED_ENTITY_STYLES.clear();
        PENDING_ENTITY_STYLES.clear();
        LOCAL_BLOCK_ENTITY_STYLES.clear();
        SYNCED_BLOCK_ENTITY_STYLES.clear();
        PENDING_BLOCK_ENTITY_STYLES.clear();
    }

    /**
     * Removing through the iterator avoids a ConcurrentModificationException on the HashMap. An
     * entry expiring exactly at clientTicks survives this sweep.
     */
    private static void removeExpiredPendingStyles() {
        var entityStyles = PENDING_ENTITY_STYLES.values().iterator();
        while (entityStyles.hasNext()) {
            if (entityStyles.next().expiresAtTick() < clientTicks) entityStyles.remove();
        }

    }

    /**
     * Throws IllegalStateException unless method_18854 holds on the client. The load and unload
     * hooks, resolve and hasAnyCustomOutlines do not call this check.
     */
    private static void requireClientThread() {
        class_310 client = class_310.method_1551();
        if (!client.method_18854()) {
            throw new IllegalStateException("Client outline state must be accessed from the render thread");
        }
    }

    /**
     * The stored entityId is compared on load with the entity's method_5628 value, so the style
     * reaches only the entity the packet named.
     */
    private record PendingEntityStyle(int entityId, OutlineStyle style, long expiresAtTick) {}
    private record PendingBlockEntityStyle(OutlineStyle style) {}
}
