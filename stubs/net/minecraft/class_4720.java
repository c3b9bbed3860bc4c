// Stand-in for Minecraft's VertexConsumers (class_4720); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

import org.joml.Matrix4fc;

public final class class_4720 {
    private class_4720() {
    }

    /** union(first, second): a consumer that forwards each call to first, then to second. */
    public static class_4588 method_24037(class_4588 first, class_4588 second) {
        // The game's VertexConsumers rejects a first and second that are the same consumer with an
        // IllegalArgumentException; this stub accepts them and forwards each call to that consumer
        // twice.
        return new Union(Objects.requireNonNull(first, "first"), Objects.requireNonNull(second, "second"));
    }

    private record Union(class_4588 first, class_4588 second) implements class_4588 {
        @Override
        public class_4588 method_22912(float x, float y, float z) {
            first.method_22912(x, y, z);
            second.method_22912(x, y, z);
            return this;
        }

        @Override
        public class_4588 method_22918(Matrix4fc matrix, float x, float y, float z) {
            first.method_22918(matrix, x, y, z);
            second.method_22918(matrix, x, y, z);
            return this;
        }

        @Override
        public class_4588 method_39415(int argb) {
            first.method_39415(argb);
            second.method_39415(argb);
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            first.method_22913(u, v);
            second.method_22913(u, v);
            return this;
        }

        @Override
        public class_4588 method_60796(int u, int v) {
            first.method_60796(u, v);
            second.method_60796(u, v);
            return this;
        }

        @Override
        public class_4588 method_22921(int u, int v) {
            first.method_22921(u, v);
            second.method_22921(u, v);
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            first.method_22914(x, y, z);
            second.method_22914(x, y, z);
            return this;
        }

        @Override
        public class_4588 method_75298(float width) {
            first.method_75298(width);
            second.method_75298(width);
            return this;
        }
    }
}
