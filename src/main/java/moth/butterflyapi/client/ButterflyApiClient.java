/*
 * Client entry point: when the client initializes, it runs the outline setup in
 * ClientOutlineBootstrap and does nothing else.
 */
package moth.butterflyapi.client;

import moth.butterflyapi.client.outline.internal.ClientOutlineBootstrap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ButterflyApiClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientOutlineBootstrap.initialize();
    }
}
