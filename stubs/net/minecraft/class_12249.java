// Stand-in for Minecraft's RenderLayers (class_12249); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/** Factories of render layers; each factory hands out one layer per texture. */
public final class class_12249 {
    private static final RenderPipeline OUTLINE_PIPELINE = RenderPipeline.builder()
            .withLocation(class_2960.method_60656("pipeline/outline"))
            .build();
    private static final RenderPipeline MODEL_PIPELINE = RenderPipeline.builder()
            .withLocation(class_2960.method_60656("pipeline/model"))
            .build();

    private static final Map<class_2960, class_1921> OUTLINE_LAYERS = new ConcurrentHashMap<>();
    private static final Map<class_2960, class_1921> MODEL_LAYERS = new ConcurrentHashMap<>();
    private static final Map<class_2960, class_1921> MODEL_LAYERS_WITHOUT_OUTLINE = new ConcurrentHashMap<>();

    private class_12249() {
    }

    /** The outline layer for a texture (the same layer each time for the same texture). */
    public static class_1921 method_76018(class_2960 texture) {
        return layer(OUTLINE_LAYERS, texture, id -> new class_1921("outline",
                class_12247.method_75927(OUTLINE_PIPELINE)
                        .texture(id)
                        .method_75932(class_12247.class_4750.field_21854)
                        .method_75938()));
    }

    /** Host: a model layer on a texture that affects the outline. */
    public static class_1921 modelLayer(class_2960 texture) {
        return layer(MODEL_LAYERS, texture, id -> new class_1921("model",
                class_12247.method_75927(MODEL_PIPELINE)
                        .texture(id)
                        .method_75932(class_12247.class_4750.AFFECTS_OUTLINE)
                        .method_75938()));
    }

    /** Host: a model layer on a texture that does not affect the outline. */
    public static class_1921 modelLayerWithoutOutline(class_2960 texture) {
        return layer(MODEL_LAYERS_WITHOUT_OUTLINE, texture, id -> new class_1921("model_no_outline",
                class_12247.method_75927(MODEL_PIPELINE)
                        .texture(id)
                        .method_75938()));
    }

    private static class_1921 layer(Map<class_2960, class_1921> layers, class_2960 texture,
                                    Function<class_2960, class_1921> factory) {
        return layers.computeIfAbsent(Objects.requireNonNull(texture, "texture"), factory);
    }
}
