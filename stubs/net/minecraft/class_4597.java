// Stand-in for Minecraft's VertexConsumerProvider (class_4597); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** Hands out a vertex consumer for each render layer. */
@FunctionalInterface
public interface class_4597 {
    /** getBuffer(RenderLayer). */
    class_4588 method_73477(class_1921 layer);
}
