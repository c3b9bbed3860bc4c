// Stand-in for Minecraft's RenderPipeline (Blaze3D); exists only to run Butterfly API here, not the real class.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Objects;

import net.minecraft.class_2960;

/**
 * A render pipeline as a plain value: it keeps the fragment shader and depth test its builder was given. Nothing is
 * compiled or drawn. Values not set on the builder are null.
 */
public final class RenderPipeline {
    private final class_2960 fragmentShader;
    private final DepthTestFunction depthTestFunction;

    private RenderPipeline(Builder builder) {
        this.fragmentShader = builder.fragmentShader;
        this.depthTestFunction = builder.depthTestFunction;
    }

    /** Starts a builder from the given snippets. */
    public static Builder builder(Snippet... snippets) {
        return new Builder();
    }

    public class_2960 getFragmentShader() {
        return fragmentShader;
    }

    public DepthTestFunction getDepthTestFunction() {
        return depthTestFunction;
    }

    /** A named, shared starting point for pipelines (see RenderPipelines). */
    public record Snippet(String name) {
        public Snippet {
            Objects.requireNonNull(name, "name");
        }
    }

    public static final class Builder {
        private class_2960 location;
        private class_2960 fragmentShader;
        private DepthTestFunction depthTestFunction;

        private Builder() {
        }

        public Builder withLocation(class_2960 location) {
            this.location = Objects.requireNonNull(location, "location");
            return this;
        }

        public Builder withFragmentShader(class_2960 fragmentShader) {
            this.fragmentShader = Objects.requireNonNull(fragmentShader, "fragmentShader");
            return this;
        }

        public Builder withDepthTestFunction(DepthTestFunction depthTestFunction) {
            this.depthTestFunction = Objects.requireNonNull(depthTestFunction, "depthTestFunction");
            return this;
        }

        public Builder withDepthWrite(boolean depthWrite) {
            return this;
        }

        public Builder withVertexFormat(VertexFormat vertexFormat, VertexFormat.class_5596 drawMode) {
            Objects.requireNonNull(vertexFormat, "vertexFormat");
            Objects.requireNonNull(drawMode, "drawMode");
            return this;
        }

        /** Builds the pipeline; a location is required. */
        public RenderPipeline build() {
            if (location == null) {
                throw new IllegalStateException("Missing location");
            }
            return new RenderPipeline(this);
        }
    }
}
