/*
 * Drives the outline API end to end on one in-process server and client. Styles stored through
 * ServerOutlines travel as payloads to client entities and block entities, where
 * ClientOutlines.getEffective resolves them together with client-local styles. The host is started
 * once for the class, while each test gets a fresh player that join connects and leave disconnects
 * and discards, so per-player state does not carry over. Fabric event invokers are fired directly
 * to trigger tracking, joins, disconnects, unloads, world changes and server stops, and
 * END_CLIENT_TICK is fired to advance client time. Because the server and worlds are shared, tests
 * clear the server styles they leave behind.
 */
package moth.butterflyapi.outline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.UnaryOperator;

import moth.butterflyapi.client.outline.ClientOutlines;
import moth.butterflyapi.client.outline.OutlineRenderBridge;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientBlockEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerBlockEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.impl.launch.StandInLauncher;
import net.minecraft.class_1297;
import net.minecraft.class_1297.class_5529;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4184;
import net.minecraft.class_4597.RecordingBuffer;
import net.minecraft.class_4597.Vertex;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class OutlineTest {
    /**
     * Two ways of building a plain style: from an int RGB and from a "#"-prefixed hex string. Both
     * give the same kind of value, which the asserts below compare by equality.
     */
    private static final OutlineStyle RED = OutlineStyle.of(0xFF0000);
    private static final OutlineStyle BLUE = OutlineStyle.of("#0000ff");
    /**
     * Every builder field is moved off its default, so a round trip or copy that lost any one
     * field would fail the equality checks. Thickness 5 stays under the black-border cap of 22
     * that outlineStyleRulesAndLimits pins down.
     */
    private static final OutlineStyle FULL = OutlineStyle.builder().color("#123456").thickness(5)
            .placement(OutlinePlacement.INSIDE).blackBorder(true).visibleThroughWalls(false).matchModelLayer(true)
            .consistentThickness(false).thicknessAdaptationRate(0.25F).build();
    private static MinecraftServer server;
    private static class_3218 overworld;
    private static class_3218 nether;
    private static class_310 client;
    private static class_638 clientWorld;
    /**
     * Shared counter for pos(): each call takes the next x, so block entities made by different
     * tests never share a position. It starts at 5000, the x of the camera in the frame test.
     */
    private static int nextX = 5000;
    /**
     * Replaced in every join, so each test sees a player with no leftover viewer styles.
     */
    private class_3222 player;

    @BeforeAll
    static void start() {
        // Runs once per class; every test shares this one server, its overworld and nether, and
        // the client with its world.
        StandInLauncher.Host host = StandInLauncher.start();
        server = host.server();
        overworld = host.overworld();
        nether = host.nether();
        client = host.client();
        clientWorld = host.clientWorld();
    }

    @BeforeEach
    void join() {
        // The player must be in the overworld and connected before a test runs, or server styles
        // set in the test would have no client to reach.
        player = new class_3222(overworld);
        overworld.addEntity(player);
        ClientPlayNetworking.connect(player);
    }

    @AfterEach
    void leave() {
        // Order matters here. The server disconnect comes first, so the player's viewer styles and
        // own style are dropped while the server still knows the player. Then the client link is
        // cut and the player discarded. The shared client world is put back because some tests
        // swap field_1687. Finally the client disconnect resets client outline state before the
        // next test.
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.networkHandler, server);
        ClientPlayNetworking.disconnect();
        player.remove(class_5529.DISCARDED);
        client.field_1687 = clientWorld;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
    }

    @Test
    void serverStyleReachesTheClientThroughThePayloadCodecs() {
        // Each server object gets a client copy with the same id and UUID (entity) or position
        // (block entity); seen() reads what was synced onto these copies.
        var entity = entity(overworld);
        var copy = copy(entity);
        var block = block(overworld);
        var blockCopy = copy(block);

        // The player has been connected since join, so the style is sent as soon as it is set and
        // no tracking event is needed.
        ServerOutlines.set(entity, FULL);
        ServerOutlines.set(block, FULL);
        assertEquals(FULL, ServerOutlines.get(entity));
        assertEquals(FULL, ServerOutlines.get(block));
        assertEquals(FULL, seen(copy));
        assertEquals(FULL, seen(blockCopy));
        // Clearing on the server is synced too, so the client copies fall back to no style.
        ServerOutlines.clear(entity);
        ServerOutlines.clear(block);
        assertNull(ServerOutlines.get(entity));
        assertNull(ServerOutlines.get(block));
        assertNull(seen(copy));
        assertNull(seen(blockCopy));
    }

    @Test
    void framesDrawStyledEntitiesAndBlockEntitiesIntoTheOutlineBuffer() {
        var entity = entity(overworld);
        var copy = copy(entity);
        // An unstyled entity that is loaded on the client and must add nothing to the frame.
        copy(entity(overworld));
        var blockCopy = copy(block(overworld));
        var camera = new class_243(5000, 64, 5000);
        // With matchModelLayer the entity is expected in the layer built from its own texture, the
        // "own" layer below, rather than the block atlas layer.
        var matching = RED.withMatchModelLayer(true);
        // Baseline, because the renderer's pass counter keeps counting across tests.
        int passes = client.field_1769.getOutlinePasses();
        ServerOutlines.set(entity, matching);
        // The block entity gets only a client-local style, so both the synced path and the local
        // path feed this frame.
        ClientOutlines.set(blockCopy, BLUE);

        // Renders one frame at the camera and returns the buffers it recorded, keyed by render
        // layer.
        Map<class_1921, RecordingBuffer> drawn = frame(camera);
        var own = class_12249.method_76018(class_2960.method_60656("textures/entity/" + copy.method_5628() + ".png"));
        var atlas = class_12249.method_76018(OutlineRenderBridge.blockAtlasTexture());
        int red = OutlineRenderBridge.encodedColor(copy, matching, camera);
        int blue = OutlineRenderBridge.encodedColor(blockCopy, BLUE, camera);
        // Exactly two layers in this order: the entity's texture layer, then the block atlas. The
        // unstyled entity contributes none.
        assertEquals(List.of(own, atlas), List.copyOf(drawn.keySet()));
        // Four vertices per target, each carrying the colour that OutlineRenderBridge.encodedColor
        // gives for that target, style and camera.
        assertEquals(List.of(red, red, red, red), colours(drawn.get(own)));
        assertEquals(List.of(blue, blue, blue, blue), colours(drawn.get(atlas)));
        // The mask keeps the alpha byte and the top four bits of each channel. Red comes out as FE
        // F0 00 00 and blue as FE 00 00 F0, so the style colour survives in the high nibbles; the
        // low nibbles are left out of the check.
        assertEquals(List.of(0xFEF00000, 0xFE0000F0), List.of(red & 0xFFF0F0F0, blue & 0xFFF0F0F0));
        // One frame with two outlined targets adds a single outline pass.
        assertEquals(passes + 1, client.field_1769.getOutlinePasses());

        ServerOutlines.clear(entity);
        ClientOutlines.clear(blockCopy);
        // Once both styles are cleared nothing is recorded, and the pass count stays at passes +
        // 1, so a frame with no outlines runs no pass.
        assertTrue(frame(camera).isEmpty());
        assertEquals(passes + 1, client.field_1769.getOutlinePasses());
    }

    @Test
    void viewerStyleWinsAndClearsBackToTheSharedOne() {
        var entity = entity(overworld);
        var copy = copy(entity);
        var block = block(overworld);
        var blockCopy = copy(block);
        // Never added to a world or connected; it serves only as a viewer without a style of its
        // own.
        var other = new class_3222(overworld);
        ServerOutlines.set(entity, RED);
        ServerOutlines.set(block, RED);

        // A per-viewer style overrides the shared one for this player only, and this player's
        // client copies show it.
        ServerOutlines.setFor(player, entity, BLUE);
        ServerOutlines.setFor(player, block, BLUE);
        assertEquals(BLUE, ServerOutlines.getFor(player, entity));
        assertEquals(BLUE, ServerOutlines.getFor(player, block));
        assertEquals(RED, ServerOutlines.getFor(other, entity));
        assertEquals(BLUE, seen(copy));
        assertEquals(BLUE, seen(blockCopy));
        // Clearing the viewer style falls back to the shared RED rather than to nothing.
        ServerOutlines.clearFor(player, entity);
        ServerOutlines.clearFor(player, block);
        assertEquals(RED, ServerOutlines.getFor(player, entity));
        assertEquals(RED, seen(copy));
        assertEquals(RED, seen(blockCopy));

        // A viewer style outlives the shared style. After the shared clear, other sees null while
        // this player's client still gets BLUE for the entity. The block had no viewer style left,
        // so it drops to null.
        ServerOutlines.setFor(player, entity, BLUE);
        ServerOutlines.clear(entity);
        ServerOutlines.clear(block);
        assertNull(ServerOutlines.getFor(other, entity));
        assertEquals(BLUE, seen(copy));
        assertNull(seen(blockCopy));
        // Removing the last layer leaves nothing on either server or client.
        ServerOutlines.clearFor(player, entity);
        assertNull(ServerOutlines.getFor(player, entity));
        assertNull(seen(copy));
    }

    @Test
    void localClientStyleWinsOverTheSyncedOne() {
        var entity = entity(overworld);
        var copy = copy(entity);
        // A block entity that exists only on the client, so the only style it can get is a local
        // one.
        var blockCopy = clientBlock(pos());
        ServerOutlines.set(entity, RED);

        // Local styles win over the synced RED for as long as they exist.
        ClientOutlines.set(copy, BLUE);
        ClientOutlines.set(blockCopy, BLUE);
        assertEquals(BLUE, ClientOutlines.getLocal(copy).get());
        assertEquals(BLUE, seen(copy));
        assertEquals(BLUE, seen(blockCopy));
        // Clearing the local style uncovers the synced one, which is still held for the copy.
        ClientOutlines.clear(copy);
        assertFalse(ClientOutlines.getLocal(copy).isPresent());
        assertEquals(RED, seen(copy));
        ClientOutlines.set(copy, BLUE);
        // clearAll removes every local style but no synced one: the entity returns to RED and the
        // client-only block to nothing.
        ClientOutlines.clearAll();
        assertEquals(RED, seen(copy));
        assertNull(seen(blockCopy));
        ServerOutlines.clear(entity);
    }

    @Test
    void trackingJoinAndDisconnectSendAndDropThePlayersStyles() {
        var entity = entity(overworld);
        var copy = copy(entity);
        var block = block(overworld);
        var blockCopy = copy(block);
        // Cuts the link so the two sets below are stored on the server but not delivered; after
        // reconnecting, the copy still has nothing.
        ClientPlayNetworking.disconnect();
        ServerOutlines.set(entity, RED);
        ServerOutlines.set(block, BLUE);
        ClientPlayNetworking.connect(player);
        assertNull(seen(copy));

        // Start of tracking sends that entity's style to the player, and stop of tracking takes it
        // off the client again.
        EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(entity, player);
        assertEquals(RED, seen(copy));
        EntityTrackingEvents.STOP_TRACKING.invoker().onStopTracking(entity, player);
        assertNull(seen(copy));
        // A join sends every style the player can see, entity and block alike. The no-op sender
        // passed here is not what delivers them, since the copies still receive both.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.networkHandler, payload -> { }, server);
        assertEquals(RED, seen(copy));
        assertEquals(BLUE, seen(blockCopy));

        // Viewer overrides plus a shared style on the player itself, all dropped by the disconnect
        // below.
        ServerOutlines.setFor(player, entity, BLUE);
        ServerOutlines.setFor(player, block, RED);
        ServerOutlines.set(player, RED);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.networkHandler, server);
        // After the disconnect, getFor shows the shared styles again and the player's own style is
        // gone.
        assertEquals(RED, ServerOutlines.getFor(player, entity));
        assertEquals(BLUE, ServerOutlines.getFor(player, block));
        assertNull(ServerOutlines.get(player));
        ServerOutlines.clear(entity);
        ServerOutlines.clear(block);
    }

    @Test
    void unloadsForGoodClearButChunkUnloadsKeep() {
        var killed = entity(overworld);
        var killedCopy = copy(killed);
        var unloaded = entity(overworld);
        var block = block(overworld);
        var blockCopy = copy(block);
        ServerOutlines.set(killed, RED);
        ServerOutlines.set(unloaded, RED);
        ServerOutlines.set(block, RED);

        // The removal reason decides what the unload event does: KILLED clears the entity's style,
        // while UNLOADED_TO_CHUNK keeps it on the server.
        killed.remove(class_5529.KILLED);
        unloaded.remove(class_5529.UNLOADED_TO_CHUNK);
        ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(killed, overworld);
        ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(unloaded, overworld);
        // A block entity unload clears its style even though the block entity was not removed from
        // the world first.
        ServerBlockEntityEvents.BLOCK_ENTITY_UNLOAD.invoker().onUnload(block, overworld);
        assertNull(ServerOutlines.get(killed));
        assertEquals(RED, ServerOutlines.get(unloaded));
        assertNull(ServerOutlines.get(block));
        // Both clears also reach the client copies of the killed entity and the block entity.
        assertNull(seen(killedCopy));
        assertNull(seen(blockCopy));
        ServerOutlines.clear(unloaded);
    }

    @Test
    void entityAndPlayerChangingWorldCarryTheirOutlines() {
        var original = entity(overworld);
        var copy = copy(original);
        var netherBlock = block(nether);
        ServerOutlines.set(original, RED);
        ServerOutlines.set(netherBlock, BLUE);
        // The entity the event receives as the arrival in the nether; the event moves the style
        // from original to moved.
        var moved = entity(nether);
        original.remove(class_5529.CHANGED_DIMENSION);
        ServerEntityWorldChangeEvents.AFTER_ENTITY_CHANGE_WORLD.invoker().afterChangeWorld(original, moved, overworld, nether);
        assertEquals(RED, ServerOutlines.get(moved));
        assertNull(ServerOutlines.get(original));
        // The original's client copy loses its style, since the style now belongs to moved.
        assertNull(seen(copy));

        // Moves the player and gives the client a new nether world before firing the event,
        // because copy() places client objects in whatever world field_1687 holds.
        overworld.removeEntity(player);
        nether.addEntity(player);
        client.field_1687 = new class_638(nether.method_27983());
        var blockCopy = copy(netherBlock);
        var movedCopy = copy(moved);
        // The player's world change sends the styles of the destination world, so copies made in
        // the new client world receive them.
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(player, overworld, nether);
        assertEquals(BLUE, seen(blockCopy));
        assertEquals(RED, seen(movedCopy));
        ServerOutlines.clear(moved);
        ServerOutlines.clear(netherBlock);
    }

    @Test
    void stoppingAServerDropsOnlyItsState() {
        // A second server with its own overworld; the entity in it and the entity on the shared
        // host both get RED.
        var otherServer = new MinecraftServer();
        var entity = entity(new class_3218(otherServer, overworld.method_27983()));
        var kept = entity(overworld);
        ServerOutlines.set(entity, RED);
        ServerOutlines.set(kept, RED);
        // SERVER_STOPPED for the other server removes only the entries belonging to that server.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(otherServer);
        assertNull(ServerOutlines.get(entity));
        assertEquals(RED, ServerOutlines.get(kept));
        ServerOutlines.clear(kept);
    }

    @Test
    void serverRefusesRemovedForeignAndOffThreadTargets() {
        var removed = entity(overworld);
        removed.remove(class_5529.DISCARDED);
        var removedBlock = block(overworld);
        // Removed from the world after it was added, so it counts as a removed target.
        overworld.removeBlockEntity(removedBlock.method_11016());
        // A player belonging to a different server, which is refused as a viewer.
        var foreign = new class_3222(new class_3218(new MinecraftServer(), nether.method_27983()));
        var entity = entity(overworld);

        // Each of these throws IllegalArgumentException. The list covers removed entities and
        // block entities, a client-side entity, a block entity never added to a server world, and
        // a client-only block entity. It also covers a foreign viewer, refused by getFor as well
        // as setFor.
        for (Executable bad : new Executable[] {() -> ServerOutlines.set(removed, RED),
                () -> ServerOutlines.setFor(player, removed, RED), () -> ServerOutlines.set(removedBlock, RED),
                () -> ServerOutlines.set(new class_1297(clientWorld), RED),
                () -> ServerOutlines.set(new class_2586(pos()), RED),
                () -> ServerOutlines.clear(clientBlock(pos())),
                () -> ServerOutlines.setFor(foreign, entity, RED), () -> ServerOutlines.getFor(foreign, removedBlock)}) {
            assertThrows(IllegalArgumentException.class, bad);
        }
        // A call off the server thread throws IllegalStateException and stores nothing, as the
        // null read afterwards shows.
        assertInstanceOf(IllegalStateException.class, offThread(() -> ServerOutlines.set(entity, RED)));
        assertNull(ServerOutlines.get(entity));
    }

    @Test
    void pendingStylesApplyOnLoadWithinTheirLifetime() {
        var early = entity(overworld);
        var late = entity(overworld);
        var otherId = entity(overworld);
        var block = block(overworld);
        // Sent to the client while none of these entities has a copy there, so the client must
        // hold the styles until a matching entity loads.
        List.of(early, late, otherId).forEach(entity -> ServerOutlines.set(entity, RED));
        ServerOutlines.set(block, BLUE);

        // Loaded with otherId's UUID but without the id that copy() sets. The check below shows it
        // gets nothing, so a matching UUID alone does not claim a pending style.
        var wrongId = new class_1297(clientWorld);
        wrongId.setUuid(otherId.method_5667());
        load(wrongId);
        // A pending entity style still applies after 200 ticks but not after 201. earlyCopy loads
        // at tick 200 and gets RED; lateCopy loads at tick 201 and gets nothing.
        ticks(200);
        var earlyCopy = copy(early);
        ticks(1);
        var lateCopy = copy(late);
        // The block style still applies after 201 ticks, so the 200-tick entity limit does not cut
        // it off in this span.
        var blockCopy = copy(block);
        assertEquals(RED, seen(earlyCopy));
        assertNull(seen(lateCopy));
        assertNull(seen(wrongId));
        assertEquals(BLUE, seen(blockCopy));

        // A local style on a client block entity does not survive unload. After removal, the
        // unload event and 250 ticks, a new copy at that position shows the synced BLUE rather
        // than the local RED.
        ClientOutlines.set(blockCopy, RED);
        clientWorld.removeBlockEntity(blockCopy.method_11016());
        ClientBlockEntityEvents.BLOCK_ENTITY_UNLOAD.invoker().onUnload(blockCopy, clientWorld);
        ticks(250);
        assertEquals(BLUE, seen(copy(block)));
        List.of(early, late, otherId).forEach(ServerOutlines::clear);
        ServerOutlines.clear(block);
    }

    @Test
    void worldChangeAndDisconnectResetTheClient() {
        var entity = entity(overworld);
        var copy = copy(entity);
        ServerOutlines.set(entity, RED);
        ClientOutlines.set(copy, BLUE);
        // Swapping in a new client world and ticking once resets client outline state. It drops
        // the local BLUE and the synced RED alike, and they stay gone after the original world is
        // put back.
        client.field_1687 = new class_638(overworld.method_27983());
        ticks(1);
        client.field_1687 = clientWorld;
        assertNull(seen(copy));

        ClientOutlines.set(copy, BLUE);
        // Fired off the client thread, the disconnect throws nothing but changes nothing yet. The
        // reset happens only when client.runTasks runs the work it left behind.
        assertNull(offThread(() -> ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client)));
        assertEquals(BLUE, seen(copy));
        client.runTasks();
        assertNull(seen(copy));
        ServerOutlines.clear(entity);
    }

    @Test
    void clientRefusesOffThreadCallsAndTargetsOutsideItsWorld() {
        // Loaded into the client world through load(), so it is a valid client target.
        var copy = new class_1297(clientWorld);
        load(copy);
        var removed = new class_1297(clientWorld);
        load(removed);
        // Loaded first and then removed, so it is refused as removed rather than as unknown.
        removed.remove(class_5529.DISCARDED);

        // Off-thread client calls throw IllegalStateException, and clearAll is no exception.
        assertInstanceOf(IllegalStateException.class, offThread(() -> ClientOutlines.set(copy, RED)));
        assertInstanceOf(IllegalStateException.class, offThread(ClientOutlines::clearAll));
        // Refused targets, each with IllegalArgumentException: a server entity, a removed client
        // entity, a block entity not in the client world, and an entity from a different client
        // world.
        for (Executable bad : new Executable[] {() -> ClientOutlines.set(entity(overworld), RED),
                () -> ClientOutlines.getEffective(removed),
                () -> ClientOutlines.set(new class_2586(pos()), RED),
                () -> ClientOutlines.getLocal(new class_1297(new class_638(nether.method_27983())))}) {
            assertThrows(IllegalArgumentException.class, bad);
        }
        // The refused off-thread set left no local style behind.
        assertFalse(ClientOutlines.getLocal(copy).isPresent());
    }

    @Test
    void outlineStyleRulesAndLimits() {
        // Parsing trims spaces and accepts "#" and either letter case; parseRgb also takes the
        // bare digits.
        assertEquals(OutlineStyle.of(0x12AB34), OutlineStyle.of(" #12ab34 "));
        assertEquals(0x12AB34, OutlineStyle.parseRgb("12AB34"));
        assertEquals(OutlineStyle.DEFAULT, OutlineStyle.builder().build());
        // toBuilder copies every field, and the with-methods chained on DEFAULT reach the same
        // value as FULL's builder.
        assertEquals(FULL, FULL.toBuilder().build());
        assertEquals(FULL, OutlineStyle.DEFAULT.withColor("123456").withThickness(5).withPlacement(OutlinePlacement.INSIDE)
                .withBlackBorder(true).withVisibleThroughWalls(false).withMatchModelLayer(true)
                .withConsistentThickness(false).withThicknessAdaptationRate(0.25F));
        // Each change moves exactly one field of FULL, so every field must take part in equality.
        for (UnaryOperator<OutlineStyle> change : List.<UnaryOperator<OutlineStyle>>of(s -> s.withRgb(1),
                s -> s.withThickness(6), s -> s.withPlacement(OutlinePlacement.OUTSIDE), s -> s.withBlackBorder(false),
                s -> s.withVisibleThroughWalls(true), s -> s.withMatchModelLayer(false),
                s -> s.withConsistentThickness(true), s -> s.withThicknessAdaptationRate(0.5F))) {
            assertNotEquals(FULL, change.apply(FULL));
        }
        // 63 is the largest thickness accepted, and 22 the largest accepted with a black border.
        assertEquals(63, OutlineStyle.DEFAULT.withThickness(63).thickness());
        assertEquals(22, OutlineStyle.builder().thickness(22).blackBorder(true).build().thickness());
        // Refused: five hex digits, a non-hex digit, RGB above 0xFFFFFF, and thickness 0 or 64.
        // Thickness above 22 with a black border is refused whichever is set first, including 23
        // on FULL, which already has a border. Adaptation rates outside 0 to 1, or NaN, are
        // refused too.
        for (Executable bad : new Executable[] {() -> OutlineStyle.parseRgb("#12345"), () -> OutlineStyle.of("#12G456"),
                () -> OutlineStyle.of(0x1000000), () -> OutlineStyle.DEFAULT.withThickness(0),
                () -> OutlineStyle.builder().thickness(64), () -> FULL.withThickness(23),
                () -> OutlineStyle.DEFAULT.withThickness(30).withBlackBorder(true),
                () -> OutlineStyle.builder().thickness(23).blackBorder(true).build(),
                () -> FULL.withThicknessAdaptationRate(1.01F), () -> FULL.withThicknessAdaptationRate(-0.01F),
                () -> OutlineStyle.builder().thicknessAdaptationRate(Float.NaN)}) {
            assertThrows(IllegalArgumentException.class, bad);
        }
    }

    @Test
    void blockOutlineSettingsAndPlacementIds() {
        // The custom values sit on accepted edges: 1 connected block, depth bias 0.1, padding 0,
        // and polygon offsets of -64 and 64.
        var custom = BlockOutlineSettings.builder().mergeConnectedBlocks(true).maxConnectedBlocks(1).depthBias(0.1F)
                .facePadding(0F).matchModelLayer(true).preserveInsideInterior(true).polygonOffset(-64F, 64F).build();
        assertEquals(custom, custom.toBuilder().build());
        assertNotEquals(BlockOutlineSettings.DEFAULT, custom);
        // hasPolygonOffset is true when either factor is nonzero; DEFAULT has neither.
        assertFalse(BlockOutlineSettings.DEFAULT.hasPolygonOffset());
        assertTrue(BlockOutlineSettings.builder().polygonOffset(0F, 1F).build().hasPolygonOffset());
        assertTrue(BlockOutlineSettings.builder().polygonOffset(-1F, 0F).build().hasPolygonOffset());
        // One builder serves all the refused calls, since each call throws on its own.
        var builder = BlockOutlineSettings.builder();
        // Refused: zero connected blocks, depth bias outside 0 to 0.1, padding of NaN or 0.2, an
        // offset factor of 64.5, and a NaN factor.
        for (Executable bad : new Executable[] {() -> builder.maxConnectedBlocks(0), () -> builder.depthBias(0.11F),
                () -> builder.depthBias(-0.01F), () -> builder.facePadding(Float.NaN), () -> builder.facePadding(0.2F),
                () -> builder.polygonOffset(64.5F, 0F), () -> builder.polygonOffset(0F, Float.NaN)}) {
            assertThrows(IllegalArgumentException.class, bad);
        }
        // Every placement round-trips through its id; INSIDE has id 2, and 3 is not a valid id.
        for (OutlinePlacement placement : OutlinePlacement.values()) {
            assertEquals(placement, OutlinePlacement.fromId(placement.id()));
        }
        assertEquals(2, OutlinePlacement.INSIDE.id());
        assertThrows(IllegalArgumentException.class, () -> OutlinePlacement.fromId(3));
    }

    /**
     * Creates an entity and adds it to the given server world, so it is a live server target.
     */
    private static class_1297 entity(class_3218 world) {
        var entity = new class_1297(world);
        world.addEntity(entity);
        return entity;
    }

    /**
     * Adds a block entity at a new position from pos() to the given server world.
     */
    private static class_2586 block(class_3218 world) {
        var block = new class_2586(pos());
        world.addBlockEntity(block);
        return block;
    }

    /**
     * Each call returns a new position at y 64 and z 5000, with x taken from nextX.
     */
    private static class_2338 pos() {
        return new class_2338(nextX++, 64, 5000);
    }

    /**
     * Builds the client counterpart of a server entity in the current client world, with the same
     * id and UUID, so synced and pending styles can find it.
     */
    private static class_1297 copy(class_1297 server) {
        var copy = new class_1297(client.field_1687);
        copy.setId(server.method_5628());
        copy.setUuid(server.method_5667());
        load(copy);
        return copy;
    }

    /**
     * Adds the entity to the current client world and fires ENTITY_LOAD, the point at which held
     * styles are applied.
     */
    private static void load(class_1297 copy) {
        client.field_1687.addEntity(copy);
        ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(copy, client.field_1687);
    }

    /**
     * Block entities are matched by position, so the copy is simply a client block entity at the
     * same position.
     */
    private static class_2586 copy(class_2586 server) {
        return clientBlock(server.method_11016());
    }

    /**
     * Adds a client block entity and fires BLOCK_ENTITY_LOAD so it receives any held style.
     */
    private static class_2586 clientBlock(class_2338 pos) {
        var copy = new class_2586(pos);
        client.field_1687.addBlockEntity(copy);
        ClientBlockEntityEvents.BLOCK_ENTITY_LOAD.invoker().onLoad(copy, client.field_1687);
        return copy;
    }

    /**
     * Returns null when there is no effective style, so tests can use assertNull directly.
     */
    private static OutlineStyle seen(class_1297 copy) {
        return ClientOutlines.getEffective(copy).orElse(null);
    }

    private static OutlineStyle seen(class_2586 copy) {
        return ClientOutlines.getEffective(copy).orElse(null);
    }

    /**
     * Renders one frame at the camera, with 0 as the last argument, and returns the recorded
     * buffers keyed by layer.
     */
    private static Map<class_1921, RecordingBuffer> frame(class_243 camera) {
        client.field_1769.method_22710(new class_4184(camera), 0.0F);
        return client.method_22940().method_23003().getBuffers();
    }

    /**
     * The colour of every recorded vertex, in order.
     */
    private static List<Integer> colours(RecordingBuffer buffer) {
        return buffer.getVertices().stream().map(Vertex::color).toList();
    }

    /**
     * Each iteration is one client tick end; pending-style lifetimes and world-change resets are
     * counted in these ticks.
     */
    private static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
    }

    /**
     * Runs the action on the common pool, off the server and client threads. It returns what the
     * action threw, with the CompletionException wrapper removed, or null if the action completed.
     */
    private static Throwable offThread(Runnable action) {
        return CompletableFuture.runAsync(action).handle((done, thrown) -> thrown == null ? null : thrown.getCause()).join();
    }
}
