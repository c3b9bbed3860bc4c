// Stand-in for Minecraft's Screen (class_437); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** A screen: a plain base class; nothing is drawn. */
public class class_437 {
    public class_437() {
    }
}
