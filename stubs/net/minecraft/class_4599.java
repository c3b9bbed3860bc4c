// Stand-in for Minecraft's BufferBuilderStorage (class_4599); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** The client's buffers: the entity vertex consumers and the outline provider. */
public final class class_4599 {
    private final class_4597.class_4598 entityVertexConsumers = new class_4597.class_4598();
    private final class_4618 outlineVertexConsumers = new class_4618();

    public class_4599() {
    }

    /** getEntityVertexConsumers(). */
    public class_4597.class_4598 method_23000() {
        return entityVertexConsumers;
    }

    /** getOutlineVertexConsumers(). */
    public class_4618 method_23003() {
        return outlineVertexConsumers;
    }
}
