/*
 * Re-emits glyph vertices to a wrapped consumer with one fixed color, after moving each position
 * through a flip, rotation and offset around a pivot. A position call opens a pending vertex and
 * the attribute calls fill it. The vertex is written out when the light call arrives, when the
 * next position begins, or before a width call is passed on. Incoming color calls are dropped.
 * When exactly one axis is flipped, vertices are held back in groups of four and written in
 * reverse order so the quad keeps its facing.
 */
package moth.butterflyapi.client.text.internal;

import moth.butterflyapi.text.TextRenderBounds;
import moth.butterflyapi.text.TextRenderOffset;
import moth.butterflyapi.text.TextTransform;
import moth.butterflyapi.text.TextTransformScope;

import net.minecraft.class_4588;

import org.joml.Matrix4fc;
import org.joml.Vector3f;

public final class ColorOverrideVertexConsumer implements class_4588 {
    private final class_4588 delegate;
    private final int color;
    private final TextTransform transform;
    private final TextRenderBounds glyphBounds;
    private final TextRenderBounds clusterBounds;
    private final TextRenderOffset effectOffset;
    private final boolean preserveMirroredWinding;
    /**
     * Holds up to four vertices while mirrored winding is kept; quadSize counts the filled slots,
     * and both are reset once a full quad has been written.
     */
    private final CapturedVertex[] quad = new CapturedVertex[4];
    private int quadSize;
    /**
     * The vertex whose attributes are still being collected; it is null between a flush and the
     * next position call, and attribute calls made while it is null are ignored.
     */
    private CapturedVertex pendingVertex;

    public ColorOverrideVertexConsumer(class_4588 delegate, int color) {
        // Uses TextTransform.NONE and zero-sized bounds at the origin, so every pivot falls at
        // (0,0), and adds no effect offset.
        this(delegate, color, TextTransform.NONE, TextRenderBounds.of(0f, 0f, 0f, 0f), TextRenderBounds.of(0f, 0f, 0f, 0f), TextRenderOffset.ZERO);
    }

    public ColorOverrideVertexConsumer(class_4588 delegate, int color, TextTransform transform, TextRenderBounds glyphBounds, TextRenderBounds clusterBounds, TextRenderOffset effectOffset) {
        this.delegate = delegate;
        this.color = color;
        // A null transform or offset falls back to NONE or ZERO, so later code never checks them
        // for null; the two bounds are stored as given.
        this.transform = transform == null ? TextTransform.NONE : transform;
        this.glyphBounds = glyphBounds;
        this.clusterBounds = clusterBounds;
        this.effectOffset = effectOffset == null ? TextRenderOffset.ZERO : effectOffset;
        // Flipping both axes amounts to a half-turn and keeps the winding; only a single flip
        // reverses it. For example, flippedX true and flippedY false gives true.
        this.preserveMirroredWinding = this.transform.flippedX() != this.transform.flippedY();
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        // A vertex still pending here never received its light call; it is written or queued now
        // so the new position does not overwrite it.
        flushPendingIncompleteVertex();
        float[] transformed = transform(x, y);
        pendingVertex = new CapturedVertex(transformed[0], transformed[1], z);
        return this;
    }

    public class_4588 method_22918(Matrix4fc matrix, float x, float y, float z) {
        flushPendingIncompleteVertex();
        Vector3f position = matrix.transformPosition(x, y, z, new Vector3f());
        TextRenderBounds pivotBounds = transform.scope() == TextTransformScope.CLUSTER ? clusterBounds : glyphBounds;
        // The pivot centre goes through the same matrix as the position, so flips and rotation
        // happen in transformed space around the glyph's centre, or the cluster's for CLUSTER
        // scope. The input z is used only to apply the matrix, and the pivot's z is discarded.
        Vector3f pivot = matrix.transformPosition(
                pivotBounds.centerX(),
                pivotBounds.centerY(),
                z,
                new Vector3f()
        );
        float[] transformed = transform(position.x(), position.y(), pivot.x(), pivot.y());
        pendingVertex = new CapturedVertex(transformed[0], transformed[1], position.z());
        return this;
    }

    /**
     * Caller colors are ignored here and in method_39415; write always sends the fixed color
     * instead.
     */
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public class_4588 method_39415(int argb) {
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        if (pendingVertex != null) {
            pendingVertex.u = u;
            pendingVertex.v = v;
            pendingVertex.hasTexture = true;
        }
        return this;
    }

    @Override
    public class_4588 method_60796(int u, int v) {
        if (pendingVertex != null) {
            pendingVertex.overlayU = u;
            pendingVertex.overlayV = v;
            pendingVertex.hasOverlay = true;
        }
        return this;
    }

    @Override
    public class_4588 method_22921(int u, int v) {
        if (pendingVertex != null) {
            pendingVertex.lightU = u;
            pendingVertex.lightV = v;
            pendingVertex.hasLight = true;
            // The light call ends a vertex and flushes it at once, so a normal sent after it finds
            // no pending vertex and is dropped.
            flushPendingVertex();
        }
        return this;
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        if (pendingVertex != null) {
            pendingVertex.normalX = x;
            pendingVertex.normalY = y;
            pendingVertex.normalZ = z;
            pendingVertex.hasNormal = true;
        }
        return this;
    }

    @Override
    public class_4588 method_75298(float width) {
        // Flushing first means the delegate sees the width call after the vertex that was being
        // built; when mirrored, that vertex may only be queued in the quad.
        flushPendingIncompleteVertex();
        delegate.method_75298(width);
        return this;
    }

    /**
     * Picks the pivot from the cluster bounds for CLUSTER scope and from the glyph bounds
     * otherwise, with no matrix applied.
     */
    private float[] transform(float x, float y) {
        TextRenderBounds pivotBounds = transform.scope() == TextTransformScope.CLUSTER ? clusterBounds : glyphBounds;
        return transform(x, y, pivotBounds.centerX(), pivotBounds.centerY());
    }

    /**
     * Works relative to the pivot: flip, then rotate, then move back and add both offsets, which
     * are never flipped or rotated. Example: pivot (5,5), point (7,5), flipX and 90 degrees gives
     * local (2,0), then (-2,0), which rotates to (0,-2), giving (5,3) before offsets.
     */
    private float[] transform(float x, float y, float pivotX, float pivotY) {
        float localX = x - pivotX;
        float localY = y - pivotY;

        if (transform.flippedX()) {
            localX = -localX;
        }

        if (transform.flippedY()) {
            localY = -localY;
        }

        // A zero angle skips the trigonometry, leaving the coordinates exactly unchanged.
        if (transform.rotationDegrees() != 0.0f) {
            double radians = Math.toRadians(transform.rotationDegrees());
            float rotatedX = (float) (localX * Math.cos(radians) - localY * Math.sin(radians));
            float rotatedY = (float) (localX * Math.sin(radians) + localY * Math.cos(radians));
            localX = rotatedX;
            localY = rotatedY;
        }

        return new float[]{
                pivotX + localX + effectOffset.x() + transform.offsetX(),
                pivotY + localY + effectOffset.y() + transform.offsetY()
        };
    }

    private void flushPendingIncompleteVertex() {
        if (pendingVertex != null) {
            flushPendingVertex();
        }
    }

    private void flushPendingVertex() {
        if (pendingVertex == null) {
            return;
        }

        // Without a single-axis mirror, each vertex goes straight to the delegate.
        if (!preserveMirroredWinding) {
            write(pendingVertex);
            pendingVertex = null;
            return;
        }

        // A single-axis mirror inverts the winding, so the quad is emitted in reverse order.
        quad[quadSize++] = pendingVertex;
        pendingVertex = null;
        if (quadSize == 4) {
            // The order 0,3,2,1 keeps vertex 0 first and reverses the other three, which turns the
            // winding back.
            write(quad[0]);
            write(quad[3]);
            write(quad[2]);
            write(quad[1]);
            // Clearing the slots drops references to vertices already written.
            for (int i = 0; i < quad.length; i++) {
                quad[i] = null;
            }
            quadSize = 0;
        }
    }

    private void write(CapturedVertex vertex) {
        // The fixed color follows the position. After it come only the attributes this vertex
        // actually received, in the order texture, overlay, light, normal.
        delegate.method_22912(vertex.x, vertex.y, vertex.z);
        delegate.method_39415(color);
        if (vertex.hasTexture) {
            delegate.method_22913(vertex.u, vertex.v);
        }
        if (vertex.hasOverlay) {
            delegate.method_60796(vertex.overlayU, vertex.overlayV);
        }
        if (vertex.hasLight) {
            delegate.method_22921(vertex.lightU, vertex.lightV);
        }
        if (vertex.hasNormal) {
            delegate.method_22914(vertex.normalX, vertex.normalY, vertex.normalZ);
        }
    }

    /**
     * One vertex's transformed position plus whatever attributes arrived before it was flushed;
     * each has-flag records whether its values were set.
     */
    private static final class CapturedVertex {
        private final float x;
        private final float y;
        private final float z;
        private float u;
        private float v;
        private int overlayU;
        private int overlayV;
        private int lightU;
        private int lightV;
        private float normalX;
        private float normalY;
        private float normalZ;
        private boolean hasTexture;
        private boolean hasOverlay;
        private boolean hasLight;
        private boolean hasNormal;

        private CapturedVertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
