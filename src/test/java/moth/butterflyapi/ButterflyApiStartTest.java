/*
 * Starts the game with StandInLauncher.start and then checks, in one pass, what startup left
 * behind. The host's report must name the main and client entrypoints, and the shaky text effect
 * must be in the effect registry. Both outline payload ids must be among the server-to-client
 * payload types and the client receivers. The plush block must be registered with a block item
 * that points back to it.
 */
package moth.butterflyapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import moth.butterflyapi.outline.internal.network.BlockEntityOutlineUpdateS2CPacket;
import moth.butterflyapi.outline.internal.network.EntityOutlineUpdateS2CPacket;
import moth.butterflyapi.text.ShakyTextEffect;
import moth.butterflyapi.text.TextEffectRegistry;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.impl.launch.StandInLauncher;
import net.minecraft.class_1747;
import net.minecraft.class_2248;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class ButterflyApiStartTest {
    @Test
    void startThroughFabricModJsonRegistersEffectsPayloadsReceiversAndPlush() {
        StandInLauncher.Host host = StandInLauncher.start();

        assertTrue(host.report().contains("Entrypoint started: main: moth.butterflyapi.ButterflyApiMod"));
        assertTrue(host.report().contains("Entrypoint started: client: moth.butterflyapi.client.ButterflyApiClient"));
        assertSame(ShakyTextEffect.DEFAULT, TextEffectRegistry.get(ShakyTextEffect.ID).orElseThrow());
        assertTrue(PayloadTypeRegistry.playS2C().getIds().containsAll(
                java.util.List.of(EntityOutlineUpdateS2CPacket.ID, BlockEntityOutlineUpdateS2CPacket.ID)));
        assertTrue(ClientPlayNetworking.getReceiverIds().containsAll(
                java.util.List.of(EntityOutlineUpdateS2CPacket.ID, BlockEntityOutlineUpdateS2CPacket.ID)));

        // The plush comes from ButterflyPlushes.bootstrap, which registers the block and its
        // default item under the same butterfly_api id. The cast holds only if that default item
        // is a class_1747.
        class_2248 plush = class_7923.field_41175.get(ButterflyApi.id("butterfly_plush"));
        class_1747 plushItem = (class_1747) class_7923.field_41178.get(ButterflyApi.id("butterfly_plush"));
        assertSame(plush, plushItem.getBlock());
        assertEquals(ButterflyApi.id("butterfly_plush"), plush.getRegistryKey().method_29177());
    }
}
