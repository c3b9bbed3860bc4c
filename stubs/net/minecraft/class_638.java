// Stand-in for Minecraft's ClientWorld (class_638); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** A client world: isClient is true and it has no server. */
public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key) {
        super(key, true, null);
    }
}
