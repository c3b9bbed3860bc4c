// Stand-in for Minecraft's LivingEntity (class_1309); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/**
 * Concrete here, built from a world alone; the game's LivingEntity is abstract and also takes an
 * EntityType.
 */
public class class_1309 extends class_1297 {
    public class_1309(class_1937 world) {
        super(world);
    }
}
