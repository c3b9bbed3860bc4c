// Stand-in for Minecraft's VertexFormat (Blaze3D); exists only to run Butterfly API here, not the real class.
package com.mojang.blaze3d.vertex;

/** A vertex layout; a plain token here. */
public final class VertexFormat {
    /** DrawMode: how vertices are assembled into primitives. */
    public enum class_5596 {
        /** QUADS. */
        field_27382
    }
}
