// Stand-in for Minecraft's RenderSetup (class_12247); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.Objects;

/** What a render layer is drawn with, as a plain value. Built with {@link #method_75927}. */
public final class class_12247 {
    private final RenderPipeline pipeline;
    private final class_2960 texture;
    private final class_4750 outlineMode;

    private class_12247(Builder builder) {
        this.pipeline = builder.pipeline;
        this.texture = builder.texture;
        this.outlineMode = builder.outlineMode;
    }

    /** builder(RenderPipeline). */
    public static Builder method_75927(RenderPipeline pipeline) {
        return new Builder(Objects.requireNonNull(pipeline, "pipeline"));
    }

    public RenderPipeline getPipeline() {
        return pipeline;
    }

    /** The texture the layer samples, or null when none was given. */
    public class_2960 getTexture() {
        return texture;
    }

    public class_4750 getOutlineMode() {
        return outlineMode;
    }

    /** OutlineMode: how a layer relates to the outline buffer. */
    public enum class_4750 {
        NONE,
        /** The mode of a layer drawn into the outline buffer. */
        field_21854,
        AFFECTS_OUTLINE
    }

    public static final class Builder {
        private final RenderPipeline pipeline;
        private class_2960 texture;
        private class_4750 outlineMode = class_4750.NONE;

        private Builder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        /** Host: the texture the layer samples. */
        public Builder texture(class_2960 texture) {
            this.texture = Objects.requireNonNull(texture, "texture");
            return this;
        }

        /** Layering transform. */
        public Builder method_75931(class_12246 layeringTransform) {
            Objects.requireNonNull(layeringTransform, "layeringTransform");
            return this;
        }

        /** Outline mode. */
        public Builder method_75932(class_4750 outlineMode) {
            this.outlineMode = Objects.requireNonNull(outlineMode, "outlineMode");
            return this;
        }

        /** Expected buffer size. */
        public Builder method_75929(int expectedBufferSize) {
            if (expectedBufferSize <= 0) {
                throw new IllegalArgumentException("Buffer size must be positive: " + expectedBufferSize);
            }
            return this;
        }

        /** build(). */
        public class_12247 method_75938() {
            return new class_12247(this);
        }
    }
}
