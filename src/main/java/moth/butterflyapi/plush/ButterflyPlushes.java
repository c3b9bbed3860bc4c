package moth.butterflyapi.plush;

import moth.butterflyapi.ButterflyApi;
import moth.butterflyapi.block.BlockBuilder;
import moth.butterflyapi.bootstrap.Bootstrap;
import moth.butterflyapi.mod.ModContext;

import net.minecraft.class_2248;

/** Butterfly API's own plush block. */
public final class ButterflyPlushes {
    private static final Bootstrap BOOTSTRAP = Bootstrap.create();

    private ButterflyPlushes() {
    }

    /** Ensures the baseline plush block and its item are registered. */
    public static void bootstrap() {
        BOOTSTRAP.run(() -> new BlockBuilder<>(new ModContext(ButterflyApi.MOD_ID), "butterfly_plush", class_2248::new).register());
    }
}
