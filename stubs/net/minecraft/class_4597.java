// Stand-in for Minecraft's VertexConsumerProvider (class_4597); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Hands out a vertex consumer for each render layer. */
@FunctionalInterface
public interface class_4597 {
    /** getBuffer(RenderLayer). */
    class_4588 method_73477(class_1921 layer);

    /**
     * Immediate: hands out one recording buffer per render layer. Nothing is drawn: each buffer keeps the vertices it
     * received (x, y, color, texture), for the host's tests to read.
     */
    final class class_4598 implements class_4597 {
        private final Map<class_1921, RecordingBuffer> buffers = new LinkedHashMap<>();

        public class_4598() {
        }

        /** getBuffer(RenderLayer): the same recording buffer each time for the same layer. */
        @Override
        public RecordingBuffer method_73477(class_1921 layer) {
            return buffers.computeIfAbsent(Objects.requireNonNull(layer, "layer"), RecordingBuffer::new);
        }

        /** The buffers handed out so far, by layer, in the order first asked for. */
        public Map<class_1921, RecordingBuffer> getBuffers() {
            return Collections.unmodifiableMap(buffers);
        }

        /** Host: drops what was recorded, as a new frame starts. */
        public void clear() {
            buffers.clear();
        }
    }

    /** A vertex consumer that keeps every vertex it receives. */
    final class RecordingBuffer implements class_4588 {
        private final class_1921 layer;
        private final List<Vertex> vertices = new ArrayList<>();

        private RecordingBuffer(class_1921 layer) {
            this.layer = layer;
        }

        public List<Vertex> getVertices() {
            return Collections.unmodifiableList(vertices);
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            vertices.add(new Vertex(x, y));
            return this;
        }

        @Override
        public class_4588 method_39415(int argb) {
            current().color = argb;
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            current().texture = new float[]{u, v};
            return this;
        }

        @Override
        public class_4588 method_60796(int u, int v) {
            return this;
        }

        @Override
        public class_4588 method_22921(int u, int v) {
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            return this;
        }

        @Override
        public class_4588 method_75298(float width) {
            return this;
        }

        private Vertex current() {
            if (vertices.isEmpty()) {
                throw new IllegalStateException("No vertex started in " + layer);
            }
            return vertices.get(vertices.size() - 1);
        }
    }

    /** One received vertex; elements that were never given read as null. */
    final class Vertex {
        private final float x;
        private final float y;
        private Integer color;
        private float[] texture;

        private Vertex(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float x() {
            return x;
        }

        public float y() {
            return y;
        }

        /** The ARGB color, or null. */
        public Integer color() {
            return color;
        }

        /** {u, v}, or null. */
        public float[] texture() {
            return texture == null ? null : texture.clone();
        }
    }
}
