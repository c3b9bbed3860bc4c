/*
 * Keeps per-server outline styles for entities and block entities and pushes them to players as
 * S2C payloads. Public static methods check their arguments and the calling thread, then hand off
 * to the State for the target's server: setters create that State on demand, while clear and get
 * calls only use an existing one. Listeners registered once by initialize keep players in sync on
 * tracking changes, joins, disconnects, entity removal, block entity unloads and world changes,
 * and the stop hook discards a stopped server's State. Each entry holds an optional global style
 * plus per-viewer overrides, and clearing sends the same packet with a null style.
 */
package moth.butterflyapi.outline.internal;

import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import moth.butterflyapi.outline.OutlineStyle;
import moth.butterflyapi.outline.internal.network.BlockEntityOutlineUpdateS2CPacket;
import moth.butterflyapi.outline.internal.network.EntityOutlineUpdateS2CPacket;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerBlockEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class OutlineServerManager {
	/**
	 * Holds one State per server, keyed by identity so two server instances never share outline
	 * data; every access goes through the class monitor: state, existing and the SERVER_STOPPED
	 * handler.
	 */
	private static final Map<MinecraftServer, State> STATES = new IdentityHashMap<>();
	/**
	 * Set only at the end of initialize, so later calls return before registering the payload
	 * types or listeners again.
	 */
	private static boolean initialized;

	private OutlineServerManager() {
	}

	/**
	 * Every listener looks up an existing State only, so events on a server where no outline was
	 * ever set do nothing.
	 */
	public static synchronized void initialize() {
		if (initialized) {
			return;
		}

		PayloadTypeRegistry.playS2C().register(EntityOutlineUpdateS2CPacket.ID, EntityOutlineUpdateS2CPacket.CODEC);
		PayloadTypeRegistry.playS2C().register(BlockEntityOutlineUpdateS2CPacket.ID, BlockEntityOutlineUpdateS2CPacket.CODEC);
		EntityTrackingEvents.START_TRACKING.register((entity, player) -> {
			State state = existing(player.method_51469().method_8503());
			if (state != null) {
				state.startTracking(entity, player);
			}
		});
		EntityTrackingEvents.STOP_TRACKING.register((entity, player) -> {
			State state = existing(player.method_51469().method_8503());
			if (state != null) {
				state.stopTracking(entity, player);
			}
		});
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			State state = existing(server);
			if (state != null) {
				// A joining player receives each outline in the world they start in; outlines in
				// other dimensions are sent by playerChangedWorld once the player moves there.
				state.syncWorld(handler.field_14140, handler.field_14140.method_51469());
			}
		});
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			State state = existing(server);
			if (state != null) {
				state.playerDisconnected(handler.field_14140);
			}
		});
		ServerEntityEvents.ENTITY_UNLOAD.register((entity, world) -> {
			// Only entities removed for good lose their outline; plain chunk unloads keep it.
			class_1297.class_5529 reason = entity.method_35049();
			if (reason != null && reason.method_31486()) {
				State state = existing(world.method_8503());
				if (state != null) {
					state.entityDestroyed(entity, world);
				}
			}
		});
		// Unlike entities, a block entity's outline is dropped on any unload, with no
		// removal-reason check.
		ServerBlockEntityEvents.BLOCK_ENTITY_UNLOAD.register((blockEntity, world) -> {
			State state = existing(world.method_8503());
			if (state != null) {
				state.blockEntityUnloaded(blockEntity, world);
			}
		});
		ServerEntityWorldChangeEvents.AFTER_ENTITY_CHANGE_WORLD.register((original, moved, origin, destination) -> {
			State state = existing(destination.method_8503());
			if (state != null) {
				state.entityChangedWorld(original, moved, origin, destination);
			}
		});
		ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) -> {
			State state = existing(destination.method_8503());
			if (state != null) {
				state.playerChangedWorld(player, origin, destination);
			}
		});
		// A later server gets a fresh State from state(), because this identity entry is gone.
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
			synchronized (OutlineServerManager.class) {
				STATES.remove(server);
			}
		});
		initialized = true;
	}

	/**
	 * Sets the global style, shown to each viewer without an override of their own. Checks run in
	 * order (non-null entity in a server world, not removed, server thread), so a failed check
	 * never creates a State.
	 */
	public static void set(class_1297 entity, OutlineStyle style) {
		class_3218 world = requireServerWorld(entity);
		if (entity.method_31481()) {
			throw new IllegalArgumentException("Cannot outline a removed entity");
		}
		requireServerThread(world.method_8503());
		// state(...) is evaluated before its argument, so a null style throws after the server's
		// State exists but before any entry changes.
		state(world.method_8503()).set(entity, Objects.requireNonNull(style, "style"));
	}

	/**
	 * Stores an override for this viewer alone; a viewer from another server is rejected with
	 * IllegalArgumentException.
	 */
	public static void setFor(class_3222 viewer, class_1297 entity, OutlineStyle style) {
		class_3218 world = requireServerWorld(entity);
		requireSameServer(viewer, world.method_8503());
		if (entity.method_31481()) {
			throw new IllegalArgumentException("Cannot outline a removed entity");
		}
		requireServerThread(world.method_8503());
		state(world.method_8503()).setFor(viewer, entity, Objects.requireNonNull(style, "style"));
	}

	/**
	 * Removes only the global style; overrides set with setFor stay and keep showing to their
	 * viewers.
	 */
	public static void clear(class_1297 entity) {
		class_3218 world = requireServerWorld(entity);
		requireServerThread(world.method_8503());
		State state = existing(world.method_8503());
		if (state != null) {
			state.clear(entity);
		}
	}

	/**
	 * After this, the viewer falls back to the global style, if one is set.
	 */
	public static void clearFor(class_3222 viewer, class_1297 entity) {
		class_3218 world = requireServerWorld(entity);
		requireSameServer(viewer, world.method_8503());
		requireServerThread(world.method_8503());
		State state = existing(world.method_8503());
		if (state != null) {
			state.clearFor(viewer, entity);
		}
	}

	/**
	 * Returns the global style only and ignores overrides; getFor returns what one viewer actually
	 * sees.
	 */
	@Nullable
	public static OutlineStyle get(class_1297 entity) {
		class_3218 world = requireServerWorld(entity);
		requireServerThread(world.method_8503());
		State state = existing(world.method_8503());
		return state == null ? null : state.get(entity);
	}

	@Nullable
	public static OutlineStyle getFor(class_3222 viewer, class_1297 entity) {
		class_3218 world = requireServerWorld(entity);
		requireSameServer(viewer, world.method_8503());
		requireServerThread(world.method_8503());
		State state = existing(world.method_8503());
		return state == null ? null : state.getFor(viewer, entity);
	}

	/**
	 * Block entity methods mirror the entity ones, but entries are keyed by dimension and
	 * position, and a global change reaches every player in the world rather than only tracking
	 * players.
	 */
	public static void set(class_2586 blockEntity, OutlineStyle style) {
		class_3218 world = requireServerWorld(blockEntity);
		if (blockEntity.method_11015()) {
			throw new IllegalArgumentException("Cannot outline a removed block entity");
		}
		requireServerThread(world.method_8503());
		state(world.method_8503()).set(blockEntity, world, Objects.requireNonNull(style, "style"));
	}

	public static void setFor(class_3222 viewer, class_2586 blockEntity, OutlineStyle style) {
		class_3218 world = requireServerWorld(blockEntity);
		requireSameServer(viewer, world.method_8503());
		if (blockEntity.method_11015()) {
			throw new IllegalArgumentException("Cannot outline a removed block entity");
		}
		requireServerThread(world.method_8503());
		state(world.method_8503()).setFor(viewer, blockEntity, world, Objects.requireNonNull(style, "style"));
	}

	public static void clear(class_2586 blockEntity) {
		class_3218 world = requireServerWorld(blockEntity);
		requireServerThread(world.method_8503());
		State state = existing(world.method_8503());
		if (state != null) {
			state.clear(blockEntity, world);
		}
	}

	public static void clearFor(class_3222 viewer, class_2586 blockEntity) {
		class_3218 world = requireServerWorld(blockEntity);
		requireSameServer(viewer, world.method_8503());
		requireServerThread(world.method_8503());
		State state = existing(world.method_8503());
		if (state != null) {
			state.clearFor(viewer, blockEntity, world);
		}
	}

	@Nullable
	public static OutlineStyle get(class_2586 blockEntity) {
		class_3218 world = requireServerWorld(blockEntity);
		requireServerThread(world.method_8503());
		State state = existing(world.method_8503());
		return state == null ? null : state.get(blockEntity, world);
	}

	@Nullable
	public static OutlineStyle getFor(class_3222 viewer, class_2586 blockEntity) {
		class_3218 world = requireServerWorld(blockEntity);
		requireSameServer(viewer, world.method_8503());
		requireServerThread(world.method_8503());
		State state = existing(world.method_8503());
		return state == null ? null : state.getFor(viewer, blockEntity, world);
	}

	/**
	 * Only path that adds to STATES; synchronized because STATES is a plain IdentityHashMap shared
	 * with the listeners.
	 */
	private static synchronized State state(MinecraftServer server) {
		return STATES.computeIfAbsent(server, State::new);
	}

	@Nullable
	private static synchronized State existing(MinecraftServer server) {
		return STATES.get(server);
	}

	/**
	 * A null entity throws NullPointerException; an entity whose world is not a server world
	 * throws IllegalArgumentException.
	 */
	private static class_3218 requireServerWorld(class_1297 entity) {
		Objects.requireNonNull(entity, "entity");
		if (entity.method_73183() instanceof class_3218 world) {
			return world;
		}
		throw new IllegalArgumentException("Entity outlines must target an entity in a server world");
	}

	/**
	 * The method_11002 check short-circuits, so the world is read only when it passes.
	 */
	private static class_3218 requireServerWorld(class_2586 blockEntity) {
		Objects.requireNonNull(blockEntity, "blockEntity");
		if (blockEntity.method_11002() && blockEntity.method_10997() instanceof class_3218 world) {
			return world;
		}
		throw new IllegalArgumentException("Block entity outlines must target a block entity in a server world");
	}

	/**
	 * Servers are compared by reference, matching the identity keys of STATES.
	 */
	private static void requireSameServer(class_3222 viewer, MinecraftServer server) {
		Objects.requireNonNull(viewer, "viewer");
		if (viewer.method_51469().method_8503() != server) {
			throw new IllegalArgumentException("Viewer and outline target must belong to the same server");
		}
	}

	/**
	 * State keeps its entries in plain HashMaps, so public calls are limited to the thread for
	 * which method_18854 reports true.
	 */
	private static void requireServerThread(MinecraftServer server) {
		if (!server.method_18854()) {
			throw new IllegalStateException("ServerOutlines must be used from the logical server thread");
		}
	}

	/**
	 * Outline data for one server: entity entries keyed by entity UUID and block entries keyed by
	 * dimension plus position. Each change updates the maps before sending packets, and clears
	 * prune entries left with no style.
	 */
	private static final class State {
		private final MinecraftServer server;
		private final Map<UUID, EntityEntry> entityEntries = new HashMap<>();
		private final Map<BlockTarget, BlockEntry> blockEntries = new HashMap<>();

		private State(MinecraftServer server) {
			this.server = server;
		}

		void set(class_1297 entity, OutlineStyle style) {
			// entityEntry refreshes the stored target first, so if the entity changed dimension,
			// viewers in the old world get a clear before the new style goes out.
			EntityEntry entry = entityEntry(entity);
			entry.global = style;
			// Each viewer receives its effective style, so a viewer with an override keeps seeing
			// that override and not the new global.
			syncEntityViewers(entity, entry);
		}

		void setFor(class_3222 viewer, class_1297 entity, OutlineStyle style) {
			EntityEntry entry = entityEntry(entity);
			entry.viewerStyles.put(viewer.method_5667(), style);
			// Sent even if the viewer is not tracking the entity yet; startTracking sends it again
			// when tracking begins.
			send(viewer, entry.target, style);
		}

		void clear(class_1297 entity) {
			EntityEntry entry = entityEntries.get(entity.method_5667());
			if (entry == null) {
				return;
			}
			// Refreshing the target first makes the packets carry the entity's current id and
			// dimension.
			updateEntityTarget(entry, EntityTarget.of(entity));
			entry.global = null;
			syncEntityViewers(entity, entry);
			pruneEntity(entry);
		}

		void clearFor(class_3222 viewer, class_1297 entity) {
			EntityEntry entry = entityEntries.get(entity.method_5667());
			if (entry == null) {
				return;
			}
			updateEntityTarget(entry, EntityTarget.of(entity));
			entry.viewerStyles.remove(viewer.method_5667());
			// Sends the global style, possibly null, which is what this viewer now sees.
			send(viewer, entry.target, entry.global);
			// Example: with no global and this viewer's override as the only one, the entry
			// becomes empty and is removed.
			pruneEntity(entry);
		}

		@Nullable
		OutlineStyle get(class_1297 entity) {
			EntityEntry entry = entityEntries.get(entity.method_5667());
			return entry == null ? null : entry.global;
		}

		@Nullable
		OutlineStyle getFor(class_3222 viewer, class_1297 entity) {
			EntityEntry entry = entityEntries.get(entity.method_5667());
			return entry == null ? null : entry.effective(viewer.method_5667());
		}

		void set(class_2586 blockEntity, class_3218 world, OutlineStyle style) {
			BlockEntry entry = blockEntry(blockEntity, world);
			entry.global = style;
			syncBlockWorld(world, entry);
		}

		void setFor(class_3222 viewer, class_2586 blockEntity, class_3218 world, OutlineStyle style) {
			BlockEntry entry = blockEntry(blockEntity, world);
			entry.viewerStyles.put(viewer.method_5667(), style);
			send(viewer, entry.target, style);
		}

		void clear(class_2586 blockEntity, class_3218 world) {
			// A freshly built BlockTarget finds the stored entry because records compare dimension
			// and position by value.
			BlockTarget target = BlockTarget.of(blockEntity, world);
			BlockEntry entry = blockEntries.get(target);
			if (entry == null) {
				return;
			}
			entry.global = null;
			syncBlockWorld(world, entry);
			pruneBlock(entry);
		}

		void clearFor(class_3222 viewer, class_2586 blockEntity, class_3218 world) {
			BlockTarget target = BlockTarget.of(blockEntity, world);
			BlockEntry entry = blockEntries.get(target);
			if (entry == null) {
				return;
			}
			entry.viewerStyles.remove(viewer.method_5667());
			send(viewer, entry.target, entry.global);
			pruneBlock(entry);
		}

		@Nullable
		OutlineStyle get(class_2586 blockEntity, class_3218 world) {
			BlockEntry entry = blockEntries.get(BlockTarget.of(blockEntity, world));
			return entry == null ? null : entry.global;
		}

		@Nullable
		OutlineStyle getFor(class_3222 viewer, class_2586 blockEntity, class_3218 world) {
			BlockEntry entry = blockEntries.get(BlockTarget.of(blockEntity, world));
			return entry == null ? null : entry.effective(viewer.method_5667());
		}

		/**
		 * Sends only a non-null effective style, because a newly tracking player has nothing shown
		 * that would need clearing.
		 */
		void startTracking(class_1297 entity, class_3222 player) {
			EntityEntry entry = entityEntries.get(entity.method_5667());
			if (entry == null) {
				return;
			}
			updateEntityTarget(entry, EntityTarget.of(entity));
			OutlineStyle style = entry.effective(player.method_5667());
			if (style != null) {
				send(player, entry.target, style);
			}
		}

		void stopTracking(class_1297 entity, class_3222 player) {
			EntityEntry entry = entityEntries.get(entity.method_5667());
			// A clear goes out only if this viewer had an outline showing.
			if (entry != null && entry.effective(player.method_5667()) != null) {
				send(player, entry.target, null);
			}
		}

		/**
		 * Scans all entries on the server and filters by dimension, so its cost grows with every
		 * outline, not just this world's.
		 */
		void syncWorld(class_3222 player, class_3218 world) {
			class_2960 dimension = dimension(world);
			UUID viewer = player.method_5667();
			for (EntityEntry entry : entityEntries.values()) {
				if (entry.target.dimension().equals(dimension)) {
					OutlineStyle style = entry.effective(viewer);
					if (style != null) {
						send(player, entry.target, style);
					}
				}
			}
			for (BlockEntry entry : blockEntries.values()) {
				if (entry.target.dimension().equals(dimension)) {
					OutlineStyle style = entry.effective(viewer);
					if (style != null) {
						send(player, entry.target, style);
					}
				}
			}
		}

		/**
		 * First withdraws the leaving player's own outline from others in its world, then drops
		 * the player's overrides from every entry and removes entries left empty.
		 */
		void playerDisconnected(class_3222 player) {
			UUID viewer = player.method_5667();
			// The player's own entry is keyed by the same UUID that serves as its viewer key in
			// viewerStyles.
			EntityEntry playerEntry = entityEntries.remove(viewer);
			if (playerEntry != null) {
				clearEntityFromWorld(playerEntry, player.method_51469());
			}
			entityEntries.values().forEach(entry -> entry.viewerStyles.remove(viewer));
			blockEntries.values().forEach(entry -> entry.viewerStyles.remove(viewer));
			entityEntries.values().removeIf(EntityEntry::isEmpty);
			blockEntries.values().removeIf(BlockEntry::isEmpty);
		}

		void entityDestroyed(class_1297 entity, class_3218 world) {
			// The removed entry still holds its styles, so clearEntityFromWorld can tell which
			// viewers had one showing.
			EntityEntry entry = entityEntries.remove(entity.method_5667());
			if (entry != null) {
				clearEntityFromWorld(entry, world);
			}
		}

		void blockEntityUnloaded(class_2586 blockEntity, class_3218 world) {
			BlockEntry entry = blockEntries.remove(BlockTarget.of(blockEntity, world));
			if (entry != null) {
				clearBlockFromWorld(entry, world);
			}
		}

		void entityChangedWorld(class_1297 original, class_1297 moved, class_3218 origin, class_3218 destination) {
			EntityEntry entry = entityEntries.remove(original.method_5667());
			if (entry == null) {
				return;
			}
			// Clear the outline under the old identity, then re-key it to the copy in the new world.
			entry.target = EntityTarget.of(original, origin);
			clearEntityFromWorld(entry, origin);
			entry.target = EntityTarget.of(moved);
			entityEntries.put(moved.method_5667(), entry);
			// Each player in the destination world receives its effective style, null included,
			// under the moved entity's identity.
			syncEntityWorld(destination, entry);
		}

		/**
		 * Runs in a fixed order: the player stops seeing origin outlines, players in origin stop
		 * seeing the player's outline, then the player's outline and the destination's outlines
		 * are sent.
		 */
		void playerChangedWorld(class_3222 player, class_3218 origin, class_3218 destination) {
			clearWorldFor(player, origin);
			EntityEntry playerEntry = entityEntries.get(player.method_5667());
			if (playerEntry != null) {
				// Rebuilt from origin because the clear packets must name the old dimension, while
				// EntityTarget.of(player) below yields the destination target.
				playerEntry.target = EntityTarget.of(player, origin);
				clearEntityFromWorld(playerEntry, origin);
				playerEntry.target = EntityTarget.of(player);
				syncEntityWorld(destination, playerEntry);
			}
			syncWorld(player, destination);
		}

		/**
		 * A new entry starts with the current target; for an existing one, updateEntityTarget
		 * handles a change of dimension.
		 */
		private EntityEntry entityEntry(class_1297 entity) {
			EntityTarget target = EntityTarget.of(entity);
			EntityEntry entry = entityEntries.computeIfAbsent(target.entityUuid(), ignored -> new EntityEntry(target));
			updateEntityTarget(entry, target);
			return entry;
		}

		private BlockEntry blockEntry(class_2586 blockEntity, class_3218 world) {
			BlockTarget target = BlockTarget.of(blockEntity, world);
			return blockEntries.computeIfAbsent(target, BlockEntry::new);
		}

		/**
		 * On a dimension change, viewers in the old world who had a style get a clear under the
		 * old target; if the server has no world for the old dimension, nothing is sent. A target
		 * in the same dimension just replaces the stored one.
		 */
		private void updateEntityTarget(EntityEntry entry, EntityTarget target) {
			if (!entry.target.dimension().equals(target.dimension())) {
				class_3218 oldWorld = world(entry.target.dimension());
				if (oldWorld != null) {
					clearEntityFromWorld(entry, oldWorld);
				}
			}
			entry.target = target;
		}

		private void syncEntityViewers(class_1297 entity, EntityEntry entry) {
			for (class_3222 player : entityViewers(entity)) {
				send(player, entry.target, entry.effective(player.method_5667()));
			}
		}

		private void syncEntityWorld(class_3218 world, EntityEntry entry) {
			for (class_3222 player : PlayerLookup.world(world)) {
				send(player, entry.target, entry.effective(player.method_5667()));
			}
		}

		private void syncBlockWorld(class_3218 world, BlockEntry entry) {
			for (class_3222 player : PlayerLookup.world(world)) {
				send(player, entry.target, entry.effective(player.method_5667()));
			}
		}

		private void clearWorldFor(class_3222 player, class_3218 world) {
			class_2960 dimension = dimension(world);
			UUID viewer = player.method_5667();
			for (EntityEntry entry : entityEntries.values()) {
				if (entry.target.dimension().equals(dimension) && entry.effective(viewer) != null) {
					send(player, entry.target, null);
				}
			}
			for (BlockEntry entry : blockEntries.values()) {
				if (entry.target.dimension().equals(dimension) && entry.effective(viewer) != null) {
					send(player, entry.target, null);
				}
			}
		}

		/**
		 * Only players with a non-null effective style get a clear, so players who never saw the
		 * outline get no packet.
		 */
		private void clearEntityFromWorld(EntityEntry entry, class_3218 world) {
			for (class_3222 player : PlayerLookup.world(world)) {
				if (entry.effective(player.method_5667()) != null) {
					send(player, entry.target, null);
				}
			}
		}

		private void clearBlockFromWorld(BlockEntry entry, class_3218 world) {
			for (class_3222 player : PlayerLookup.world(world)) {
				if (entry.effective(player.method_5667()) != null) {
					send(player, entry.target, null);
				}
			}
		}

		/**
		 * A player entity is added to its own viewers so it receives its own outline; the set
		 * keeps it from appearing twice and keeps the tracking order.
		 */
		private Collection<class_3222> entityViewers(class_1297 entity) {
			Set<class_3222> players = new LinkedHashSet<>(PlayerLookup.tracking(entity));
			if (entity instanceof class_3222 player) {
				players.add(player);
			}
			return players;
		}

		private void pruneEntity(EntityEntry entry) {
			if (entry.isEmpty()) {
				// The two-argument remove deletes only if the key still maps to this exact entry.
				entityEntries.remove(entry.target.entityUuid(), entry);
			}
		}

		private void pruneBlock(BlockEntry entry) {
			if (entry.isEmpty()) {
				blockEntries.remove(entry.target, entry);
			}
		}

		@Nullable
		private class_3218 world(class_2960 dimension) {
			// Turns the stored dimension id back into a world key; the lookup can return null,
			// which updateEntityTarget handles.
			class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, dimension);
			return server.method_3847(key);
		}

		private static void send(class_3222 player, EntityTarget target, @Nullable OutlineStyle style) {
			// Players whose connection cannot receive this payload are skipped silently, so they
			// never get outline updates.
			if (ServerPlayNetworking.canSend(player, EntityOutlineUpdateS2CPacket.ID)) {
				ServerPlayNetworking.send(player, new EntityOutlineUpdateS2CPacket(
					target.dimension(),
					target.entityId(),
					target.entityUuid(),
					style
				));
			}
		}

		private static void send(class_3222 player, BlockTarget target, @Nullable OutlineStyle style) {
			if (ServerPlayNetworking.canSend(player, BlockEntityOutlineUpdateS2CPacket.ID)) {
				ServerPlayNetworking.send(player, new BlockEntityOutlineUpdateS2CPacket(
					target.dimension(),
					target.pos(),
					style
				));
			}
		}
	}

	/**
	 * Style data shared by both entry kinds: an optional global style and overrides keyed by
	 * viewer UUID.
	 */
	private abstract static class Entry {
		@Nullable
		OutlineStyle global;

		final Map<UUID, OutlineStyle> viewerStyles = new HashMap<>();

		@Nullable
		final OutlineStyle effective(UUID viewer) {
			OutlineStyle viewerStyle = viewerStyles.get(viewer);
			return viewerStyle == null ? global : viewerStyle;
		}

		/**
		 * True once nothing would be shown to anyone; the prune steps and playerDisconnected use
		 * it to drop the entry.
		 */
		final boolean isEmpty() {
			return global == null && viewerStyles.isEmpty();
		}
	}

	private static final class EntityEntry extends Entry {
		/**
		 * Not final because dimension changes and target refreshes replace it; pruning also reads
		 * its UUID to find the map key.
		 */
		EntityTarget target;

		EntityEntry(EntityTarget target) {
			this.target = target;
		}
	}

	private static final class BlockEntry extends Entry {
		/**
		 * Final because a block entry's target is its map key and never changes.
		 */
		final BlockTarget target;

		BlockEntry(BlockTarget target) {
			this.target = target;
		}
	}

	/**
	 * Carries both the network id and the UUID for the packet; only the UUID serves as the map
	 * key.
	 */
	private record EntityTarget(class_2960 dimension, int entityId, UUID entityUuid) {
		EntityTarget {
			Objects.requireNonNull(dimension, "dimension");
			Objects.requireNonNull(entityUuid, "entityUuid");
		}

		static EntityTarget of(class_1297 entity) {
			return new EntityTarget(OutlineServerManager.dimension(entity.method_73183()), entity.method_5628(), entity.method_5667());
		}

		/**
		 * Takes the dimension from the given world rather than from the entity, for callers that
		 * need the world the entity is leaving.
		 */
		static EntityTarget of(class_1297 entity, class_3218 world) {
			return new EntityTarget(OutlineServerManager.dimension(world), entity.method_5628(), entity.method_5667());
		}
	}

	private record BlockTarget(class_2960 dimension, class_2338 pos) {
		BlockTarget {
			Objects.requireNonNull(dimension, "dimension");
			// The position is stored in the form method_10062 returns, and lookups build their
			// keys the same way through this constructor.
			pos = Objects.requireNonNull(pos, "pos").method_10062();
		}

		static BlockTarget of(class_2586 blockEntity, class_3218 world) {
			return new BlockTarget(OutlineServerManager.dimension(world), blockEntity.method_11016());
		}
	}

	/**
	 * Every dimension check above compares the values this returns with equals, and world() turns
	 * them back into a key.
	 */
	private static class_2960 dimension(class_1937 world) {
		return world.method_27983().method_29177();
	}
}
