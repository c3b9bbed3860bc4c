// Stand-in for Fabric Loader's EnvType; exists only to run Butterfly API here, not the real class.
package net.fabricmc.api;

public enum EnvType {
    CLIENT
}
