// Stand-in for Minecraft's VertexFormat (Blaze3D); exists only to run Butterfly API here, not the real class.
package com.mojang.blaze3d.vertex;

import java.util.List;
import java.util.Objects;

/** A vertex layout, as a plain value: the names of its elements in order. */
public final class VertexFormat {
    private final List<String> elements;

    public VertexFormat(List<String> elements) {
        this.elements = List.copyOf(Objects.requireNonNull(elements, "elements"));
    }

    public List<String> getElements() {
        return elements;
    }

    @Override
    public String toString() {
        return "VertexFormat" + elements;
    }

    /** DrawMode: how vertices are assembled into primitives. */
    public enum class_5596 {
        /** QUADS. */
        field_27382
    }
}
