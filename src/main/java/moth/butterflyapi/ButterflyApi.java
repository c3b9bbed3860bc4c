package moth.butterflyapi;

import java.util.Objects;

import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Shared constants of Butterfly API. */
public final class ButterflyApi {
    public static final String MOD_ID = "butterfly_api";
    public static final Logger LOGGER = LoggerFactory.getLogger("Butterfly API");

    private ButterflyApi() {
    }

    /** Returns an identifier in the Butterfly API namespace. */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, Objects.requireNonNull(path, "path"));
    }
}
