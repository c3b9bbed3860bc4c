// Stand-in for Minecraft's EntityRenderDispatcher (class_898); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** Draws each entity as one quad, in a model layer on a texture of its own. */
public final class class_898 {
    public class_898() {
    }

    /** render(entity, x, y, z, tickDelta, matrices, vertexConsumers, light), at x, y, z from the camera. */
    public void method_62424(class_1297 entity, double x, double y, double z, float tickDelta, class_4587 matrices,
            class_4597 vertexConsumers, int light) {
        // Minecraft draws with each entity type's renderer.
        class_2960 texture = class_2960.method_60656("textures/entity/" + entity.method_5628() + ".png");
        class_761.quad(vertexConsumers.method_73477(class_12249.modelLayer(texture)), x, y, z, light);
    }
}
