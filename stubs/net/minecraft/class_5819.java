// Stand-in for Minecraft's Random (class_5819); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** A source of random numbers; only a type here. */
public final class class_5819 {
}
