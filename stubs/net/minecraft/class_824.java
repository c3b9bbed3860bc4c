// Stand-in for Minecraft's BlockEntityRenderDispatcher (class_824); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** Draws each block entity as one quad, in a model layer on a texture of its own, placed from the camera. */
public final class class_824 {
    /** camera: set by the world renderer for each frame. */
    public class_4184 camera;

    public class_824() {
    }

    /** render(blockEntity, tickDelta, matrices, vertexConsumers). */
    public void method_3555(class_2586 blockEntity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers) {
        class_2338 pos = blockEntity.method_11016();
        class_243 camera = this.camera.method_19326();
        class_2960 texture = class_2960.method_60656("textures/block_entity/" + pos.method_10063() + ".png");
        class_761.quad(vertexConsumers.method_73477(class_12249.modelLayer(texture)),
                pos.getX() - camera.field_1352, pos.getY() - camera.field_1351, pos.getZ() - camera.field_1350, 0xF000F0);
    }
}
