// Stand-in for Minecraft's OutlineVertexConsumerProvider (class_4618); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Map;

/**
 * Keeps the outline color it was given and hands out buffers that write that color, as it was when the buffer was
 * taken, on every vertex. Nothing is drawn: the vertices are recorded per layer, for the host's tests to read.
 */
public final class class_4618 implements class_4597 {
    private final class_4597.class_4598 recorded = new class_4597.class_4598();
    private int color = 0xFFFFFFFF;

    public class_4618() {
    }

    /** setColor(argb). */
    public void method_23286(int color) {
        this.color = color;
    }

    /** The color last given to setColor (opaque white before that). */
    public int getColor() {
        return color;
    }

    /** getBuffer(RenderLayer): the layer's buffer, writing the current color on every vertex. */
    @Override
    public class_4588 method_73477(class_1921 layer) {
        return new OutlineBuffer(recorded.method_73477(layer), color);
    }

    /** The buffers handed out so far, by layer, in the order first asked for. */
    public Map<class_1921, class_4597.RecordingBuffer> getBuffers() {
        return recorded.getBuffers();
    }

    /** Host: drops what was recorded, as a new frame starts. */
    public void clear() {
        recorded.clear();
    }

    /** Starts each vertex in the fixed color and drops the colors it is given. */
    private record OutlineBuffer(class_4588 delegate, int color) implements class_4588 {
        @Override
        public class_4588 method_22912(float x, float y, float z) {
            delegate.method_22912(x, y, z).method_39415(color);
            return this;
        }

        @Override
        public class_4588 method_39415(int argb) {
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            delegate.method_22913(u, v);
            return this;
        }

        /**
         * The game's outline buffer drops overlay, light and normal; this one passes them on to
         * the recorded buffer.
         */
        @Override
        public class_4588 method_60796(int u, int v) {
            delegate.method_60796(u, v);
            return this;
        }

        @Override
        public class_4588 method_22921(int u, int v) {
            delegate.method_22921(u, v);
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            delegate.method_22914(x, y, z);
            return this;
        }

        @Override
        public class_4588 method_75298(float width) {
            delegate.method_75298(width);
            return this;
        }
    }
}
