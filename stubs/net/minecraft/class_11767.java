// Stand-in for Minecraft's TextDrawable (class_11767); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;

import org.joml.Matrix4f;

/** Something the text renderer draws; holds the drawn glyph type. */
public interface class_11767 {
    /** DrawnGlyphRect: one drawn glyph. */
    interface class_12238 {
        /** style(). */
        class_2583 comp_3317();

        /** Left edge as drawn. */
        float method_75818();

        /** Top edge as drawn. */
        float method_75819();

        /** Right edge as drawn. */
        float method_75820();

        /** Bottom edge as drawn. */
        float method_75821();

        /** Min x of the glyph. */
        float method_71829();

        /** Min y of the glyph. */
        float method_71830();

        /** Max x of the glyph. */
        float method_71831();

        /** Max y of the glyph. */
        float method_71832();

        /** render(matrix, consumer, light, flag). */
        void method_73403(Matrix4f matrix, class_4588 vertexConsumer, int light, boolean shadow);

        /** renderLayer(layerType). */
        class_1921 method_73401(class_327.class_6415 layerType);

        /** textureView(). */
        GpuTextureView comp_4629();

        /** pipeline(). */
        RenderPipeline method_73400();
    }
}
