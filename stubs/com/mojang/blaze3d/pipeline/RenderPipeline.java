// Stand-in for Minecraft's RenderPipeline (Blaze3D); exists only to run Butterfly API here, not the real class.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_2960;

/**
 * A render pipeline as a plain value: it keeps what its builder was given. Nothing is compiled or drawn.
 * Values not set on the builder are null (depth write defaults to true).
 */
public final class RenderPipeline {
    private final List<Snippet> snippets;
    private final class_2960 location;
    private final class_2960 fragmentShader;
    private final DepthTestFunction depthTestFunction;
    private final boolean depthWrite;
    private final VertexFormat vertexFormat;
    private final VertexFormat.class_5596 drawMode;

    private RenderPipeline(Builder builder) {
        this.snippets = List.copyOf(builder.snippets);
        this.location = builder.location;
        this.fragmentShader = builder.fragmentShader;
        this.depthTestFunction = builder.depthTestFunction;
        this.depthWrite = builder.depthWrite;
        this.vertexFormat = builder.vertexFormat;
        this.drawMode = builder.drawMode;
    }

    /** Starts a builder from the given snippets. */
    public static Builder builder(Snippet... snippets) {
        return new Builder(List.of(snippets));
    }

    public List<Snippet> getSnippets() {
        return snippets;
    }

    public class_2960 getLocation() {
        return location;
    }

    public class_2960 getFragmentShader() {
        return fragmentShader;
    }

    public DepthTestFunction getDepthTestFunction() {
        return depthTestFunction;
    }

    public boolean isWriteDepth() {
        return depthWrite;
    }

    public VertexFormat getVertexFormat() {
        return vertexFormat;
    }

    public VertexFormat.class_5596 getVertexFormatMode() {
        return drawMode;
    }

    @Override
    public String toString() {
        return "RenderPipeline[" + location + "]";
    }

    /** A named, shared starting point for pipelines (see RenderPipelines). */
    public record Snippet(String name) {
        public Snippet {
            Objects.requireNonNull(name, "name");
        }
    }

    public static final class Builder {
        private final List<Snippet> snippets;
        private class_2960 location;
        private class_2960 fragmentShader;
        private DepthTestFunction depthTestFunction;
        private boolean depthWrite = true;
        private VertexFormat vertexFormat;
        private VertexFormat.class_5596 drawMode;

        private Builder(List<Snippet> snippets) {
            this.snippets = snippets;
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
            this.depthWrite = depthWrite;
            return this;
        }

        public Builder withVertexFormat(VertexFormat vertexFormat, VertexFormat.class_5596 drawMode) {
            this.vertexFormat = Objects.requireNonNull(vertexFormat, "vertexFormat");
            this.drawMode = Objects.requireNonNull(drawMode, "drawMode");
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
