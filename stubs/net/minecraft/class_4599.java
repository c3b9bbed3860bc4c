// Stand-in for Minecraft's BufferBuilderStorage (class_4599); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** The client's buffers; here only the outline provider. */
public final class class_4599 {
    private final class_4618 outlineVertexConsumers = new class_4618();

    public class_4599() {
    }

    /** getOutlineVertexConsumers(). */
    public class_4618 method_23003() {
        return outlineVertexConsumers;
    }
}
