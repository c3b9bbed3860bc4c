// Stand-in for the Fabric launch (game start-up); exists only to run Butterfly API here, not the real launcher.
package net.fabricmc.loader.impl.launch;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.impl.FabricStandIn;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;
import org.spongepowered.asm.launch.MixinAgent;

/**
 * Makes the stand-in server (an overworld and a nether) and client (showing the overworld), then starts the mod
 * through the loader stand-in. Once per JVM: later calls return the same {@link Host}. The calling thread becomes
 * both the server thread and the client thread.
 */
public final class StandInLauncher {
    private static Host host;

    private StandInLauncher() {
    }

    public static synchronized Host start() {
        if (host != null) {
            return host;
        }
        MinecraftServer server = new MinecraftServer();
        class_3218 overworld = new class_3218(server, worldKey("overworld"));
        class_3218 nether = new class_3218(server, worldKey("the_nether"));
        class_310 client = new class_310();
        class_638 clientWorld = new class_638(worldKey("overworld"));
        client.field_1687 = clientWorld;

        List<String> report = new ArrayList<>();
        for (String entrypoint : FabricStandIn.runEntrypoints()) {
            report.add("Entrypoint started: " + entrypoint);
        }
        for (String target : MixinAgent.targets()) {
            try {
                Class.forName(target); // the agent applies a target's mixins when it loads
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing mixin target " + target, e);
            }
        }
        for (String mixin : MixinAgent.applied()) {
            report.add("Mixin applied: " + mixin);
        }
        for (class_2960 id : class_7923.field_41175.getIds()) {
            report.add("Block registered: " + id);
        }
        for (class_2960 id : class_7923.field_41178.getIds()) {
            report.add("Item registered: " + id);
        }
        for (class_8710.class_9154<?> id : PayloadTypeRegistry.playS2C().getIds()) {
            report.add("Payload type registered: " + id.id());
        }
        host = new Host(server, overworld, nether, client, clientWorld, List.copyOf(report));
        return host;
    }

    public static void main(String[] args) {
        for (String line : start().report()) {
            System.out.println(line);
        }
    }

    private static class_5321<class_1937> worldKey(String path) {
        return class_5321.method_29179(class_7924.field_41223, class_2960.method_60656(path));
    }

    /** What {@link #start()} made, and what it reports as started. */
    public record Host(MinecraftServer server, class_3218 overworld, class_3218 nether, class_310 client,
            class_638 clientWorld, List<String> report) {
    }
}
