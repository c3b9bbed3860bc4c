// Stand-in for Minecraft's VertexConsumer (class_4588); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import org.joml.Matrix4fc;
import org.joml.Vector3f;

/** Receives vertices one element at a time. */
public interface class_4588 {
    /** vertex(x, y, z): starts a vertex. */
    class_4588 method_22912(float x, float y, float z);

    /** color(argb). */
    class_4588 method_39415(int argb);

    /** texture(u, v). */
    class_4588 method_22913(float u, float v);

    /** overlay(u, v). */
    class_4588 method_60796(int u, int v);

    /** light(u, v). */
    class_4588 method_22921(int u, int v);

    /** normal(x, y, z). */
    class_4588 method_22914(float x, float y, float z);

    /** lineWidth(width). */
    class_4588 method_75298(float width);

    /** vertex(matrix, x, y, z): transforms the position by the matrix, then starts a vertex there. */
    default class_4588 method_22918(Matrix4fc matrix, float x, float y, float z) {
        Vector3f position = matrix.transformPosition(x, y, z, new Vector3f());
        return method_22912(position.x(), position.y(), position.z());
    }

    /** color(red, green, blue, alpha), each 0-255: packs to ARGB, then calls color(argb). */
    default class_4588 method_1336(int red, int green, int blue, int alpha) {
        return method_39415((alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF));
    }
}
