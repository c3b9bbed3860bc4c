// Stand-in for Minecraft's EntityAttribute (class_1320); exists only to run Butterfly API here, not the real class.
package net.minecraft;

public class class_1320 {
}
