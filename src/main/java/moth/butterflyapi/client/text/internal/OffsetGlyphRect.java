/*
 * Wraps another glyph rectangle and moves it by a fixed offset: the coordinate getters add offsetX
 * or offsetY, and drawing goes through a translated copy of the matrix. Style, layer, texture view
 * and pipeline pass through unchanged.
 */
package moth.butterflyapi.client.text.internal;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;

import net.minecraft.class_11767;
import net.minecraft.class_1921;
import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_4588;

import org.joml.Matrix4f;

public final class OffsetGlyphRect implements class_11767.class_12238 {
    private final class_11767.class_12238 delegate;
    private final float offsetX;
    private final float offsetY;

    public OffsetGlyphRect(class_11767.class_12238 delegate, float offsetX, float offsetY) {
        this.delegate = delegate;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public class_2583 comp_3317() {
        return delegate.comp_3317();
    }

    @Override
    public float method_75818() {
        // Getters that add offsetX shift horizontally and those that add offsetY shift vertically;
        // for example, a delegate value of 10 with offsetX 2 returns 12.
        return delegate.method_75818() + offsetX;
    }

    @Override
    public float method_75819() {
        return delegate.method_75819() + offsetY;
    }

    @Override
    public float method_75820() {
        return delegate.method_75820() + offsetX;
    }

    @Override
    public float method_75821() {
        return delegate.method_75821() + offsetY;
    }

    @Override
    public void method_73403(Matrix4f matrix, class_4588 vertexConsumer, int light, boolean shadow) {
        // JOML's translate changes the matrix it is called on, so a copy is translated and the
        // caller's matrix stays intact. The translation is multiplied in after the caller's
        // transform, so the offset is applied in the glyph's local space.
        delegate.method_73403(new Matrix4f(matrix).translate(offsetX, offsetY, 0.0f), vertexConsumer, light, shadow);
    }

    @Override
    public class_1921 method_73401(class_327.class_6415 layerType) {
        return delegate.method_73401(layerType);
    }

    @Override
    public GpuTextureView comp_4629() {
        return delegate.comp_4629();
    }

    @Override
    public RenderPipeline method_73400() {
        return delegate.method_73400();
    }

    @Override
    public float method_71829() {
        // The second group of coordinate getters is shifted the same way, so both groups agree
        // with the drawn position.
        return delegate.method_71829() + offsetX;
    }

    @Override
    public float method_71830() {
        return delegate.method_71830() + offsetY;
    }

    @Override
    public float method_71831() {
        return delegate.method_71831() + offsetX;
    }

    @Override
    public float method_71832() {
        return delegate.method_71832() + offsetY;
    }
}
