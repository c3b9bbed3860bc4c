// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** The client's connection handler; the stand-in networking carries no state here. */
public class class_634 {
    public class_634() {
    }
}
