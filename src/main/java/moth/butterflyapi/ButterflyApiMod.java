/*
 * Runs once when the mod initializes: logs a startup message, then bootstraps text effects,
 * initializes the outline server manager and bootstraps plushes, in that order.
 */
package moth.butterflyapi;

import moth.butterflyapi.outline.internal.OutlineServerManager;
import moth.butterflyapi.plush.ButterflyPlushes;
import moth.butterflyapi.text.TextEffects;

import net.fabricmc.api.ModInitializer;

public final class ButterflyApiMod implements ModInitializer {
    @Override
    public void onInitialize() {
        ButterflyApi.LOGGER.info("Initializing Butterfly API");

        TextEffects.bootstrap();
        OutlineServerManager.initialize();
        ButterflyPlushes.bootstrap();
    }
}
