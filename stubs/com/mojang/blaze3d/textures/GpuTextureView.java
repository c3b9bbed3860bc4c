// Stand-in for Minecraft's GpuTextureView (Blaze3D); exists only to run Butterfly API here, not the real class.
package com.mojang.blaze3d.textures;

import java.util.Objects;

/** A view of a texture, as a plain value: it only carries a label. No GPU is involved. */
public class GpuTextureView {
    private final String label;

    public GpuTextureView(String label) {
        this.label = Objects.requireNonNull(label, "label");
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "GpuTextureView[" + label + "]";
    }
}
