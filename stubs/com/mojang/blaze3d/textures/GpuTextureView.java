// Stand-in for Minecraft's GpuTextureView (Blaze3D); exists only to run Butterfly API here, not the real class.
package com.mojang.blaze3d.textures;

/** A view of a texture; only a type here. No GPU is involved. */
public class GpuTextureView {
}
