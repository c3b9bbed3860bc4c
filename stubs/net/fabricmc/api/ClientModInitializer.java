// Stand-in for Fabric Loader's ClientModInitializer; exists only to run Butterfly API here, not the real class.
package net.fabricmc.api;

/** A "client" entrypoint: the loader calls {@link #onInitializeClient()} once, after the "main" ones. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
