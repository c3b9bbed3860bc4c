// Stand-in for Fabric Loader's ModInitializer; exists only to run Butterfly API here, not the real class.
package net.fabricmc.api;

/** A "main" entrypoint: the loader calls {@link #onInitialize()} once at start. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
