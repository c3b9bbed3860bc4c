// Stand-in for Minecraft's ServerPlayerEntity (class_3222); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** A player on the server, with its network handler. */
public class class_3222 extends class_1309 {
    public class_3244 networkHandler;

    public class_3222(class_3218 world) {
        super(world);
        // The game assigns the handler when the player connects; here every player gets one at
        // construction.
        this.networkHandler = new class_3244(this);
    }

    public class_3218 method_51469() {
        return (class_3218) this.method_73183();
    }
}
