// Stand-in for Minecraft's WorldRenderer (class_761); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Draws frames of the client's world: each entity, then each block entity, into the client's entity vertex
 * consumers, which a frame starts empty. An entity that has an outline also goes into the outline provider, in
 * white, and the frame then draws its outline pass. The quads stay in the buffers for the host's tests to read.
 */
public class class_761 {
    private final class_310 client;
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_824 blockEntityRenderDispatcher = new class_824();
    private int outlinePasses;

    public class_761(class_310 client) {
        this.client = client;
    }

    /** render(…): one frame seen from the camera. */
    public void method_22710(class_4184 camera, float tickDelta) {
        class_4599 buffers = client.method_22940();
        class_4597.class_4598 immediate = buffers.method_23000();
        class_4618 outlines = buffers.method_23003();
        immediate.clear();
        outlines.clear();
        class_243 pos = camera.method_19326();
        class_4587 matrices = new class_4587();
        List<class_1297> entities = new ArrayList<>();
        boolean outlined = getEntitiesToRender(entities);
        for (class_1297 entity : entities) {
            class_4597 vertexConsumers = immediate;
            if (client.method_27022(entity)) {
                outlines.method_23286(0xFFFFFFFF);
                vertexConsumers = layer -> {
                    Optional<class_1921> outline = layer.method_23289();
                    class_4588 model = immediate.method_73477(layer);
                    return outline.isPresent() ? class_4720.method_24037(outlines.method_73477(outline.get()), model) : model;
                };
            }
            method_22977(entity, pos.field_1352, pos.field_1351, pos.field_1350, tickDelta, matrices, vertexConsumers);
        }
        blockEntityRenderDispatcher.camera = camera;
        method_62208(matrices, immediate, tickDelta);
        if (outlined) {
            method_3254();
        }
    }

    /** getEntitiesToRender: collects the world's entities; true when one of them has an outline. */
    private boolean getEntitiesToRender(List<class_1297> entities) {
        boolean outlined = false;
        for (class_1297 entity : client.field_1687.getEntities()) {
            entities.add(entity);
            outlined |= client.method_27022(entity);
        }
        return outlined;
    }

    /** renderEntity(entity, cameraX, cameraY, cameraZ, tickDelta, matrices, vertexConsumers). */
    private void method_22977(class_1297 entity, double cameraX, double cameraY, double cameraZ, float tickDelta,
            class_4587 matrices, class_4597 vertexConsumers) {
        entityRenderDispatcher.method_62424(entity, entity.method_23317() - cameraX, entity.method_23318() - cameraY,
                entity.method_23321() - cameraZ, tickDelta, matrices, vertexConsumers, 0xF000F0);
    }

    /** renderBlockEntities(…). */
    private void method_62208(class_4587 matrices, class_4597 vertexConsumers, float tickDelta) {
        for (class_2586 blockEntity : client.field_1687.getBlockEntities()) {
            blockEntityRenderDispatcher.method_3555(blockEntity, tickDelta, matrices, vertexConsumers);
        }
    }

    /** drawEntityOutlinesFramebuffer(): the outline pass; here it is only counted. */
    public void method_3254() {
        outlinePasses++;
    }

    /** Host: how many outline passes were drawn so far. */
    public int getOutlinePasses() {
        return outlinePasses;
    }

    /** One unit quad at x, y, z, as each stand-in entity and block entity model is drawn. */
    static void quad(class_4588 consumer, double x, double y, double z, int light) {
        for (float[] corner : new float[][]{{0, 0}, {0, 1}, {1, 1}, {1, 0}}) {
            consumer.method_22912((float) x + corner[0], (float) y + corner[1], (float) z).method_39415(0xFFFFFFFF)
                    .method_22913(corner[0], corner[1]).method_22921(light & 0xFFFF, light >>> 16);
        }
    }
}
