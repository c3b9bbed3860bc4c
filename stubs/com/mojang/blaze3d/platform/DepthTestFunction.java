// Stand-in for Minecraft's DepthTestFunction (Blaze3D); exists only to run Butterfly API here, not the real class.
package com.mojang.blaze3d.platform;

/** How a pipeline tests depth. */
public enum DepthTestFunction {
    NO_DEPTH_TEST,
    LEQUAL_DEPTH_TEST
}
