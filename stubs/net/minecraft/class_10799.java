// Stand-in for Minecraft's RenderPipelines (class_10799); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

/** Holds the shared pipeline snippets. */
public final class class_10799 {
    /** The snippet a mask pipeline starts from. */
    public static final RenderPipeline.Snippet field_56860 = new RenderPipeline.Snippet("field_56860");

    private class_10799() {
    }
}
