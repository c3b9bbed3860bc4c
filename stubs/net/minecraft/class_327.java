// Stand-in for Minecraft's TextRenderer (class_327); exists only to run Butterfly API here, not the real class.
// Every glyph is a fixed cell 6 pixels wide and 8 high, advancing 6; a shadow glyph sits 1 pixel right and down.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.joml.Matrix4f;

/** Draws a text through a {@link class_5232 Drawer}: one glyph rect per character, each rendered as one quad. */
public class class_327 {
    private static final int CELL_WIDTH = 6;
    private static final int CELL_HEIGHT = 8;
    private static final RenderPipeline TEXT_PIPELINE = RenderPipeline.builder()
            .withLocation(class_2960.method_60656("pipeline/text"))
            .build();
    private static final class_1921 TEXT_LAYER = new class_1921("text", class_12247.method_75927(TEXT_PIPELINE)
            .texture(class_2960.method_60656("textures/font/default.png"))
            .method_75938());

    public class_327() {
    }

    /** draw(text, x, y, color, shadow, matrix, vertexConsumers, layerType, backgroundColor, light, swapZIndex). */
    public void method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light, boolean swapZIndex) {
        class_5232 drawer = new class_5232(x, y, color, shadow, matrix, vertexConsumers, layerType, light);
        int[] index = {0};
        text.method_27658((style, string) -> {
            int[] codePoints = string.codePoints().toArray();
            for (int i = 0; i < codePoints.length; i++) {
                // a section sign and the code after it are formatting, not drawn (the codes are not applied here)
                if (codePoints[i] == '\u00a7') {
                    i++;
                } else {
                    drawer.accept(index[0]++, style, codePoints[i]);
                }
            }
            return Optional.empty();
        }, class_2583.field_24360);
        drawer.method_65050();
    }

    /** TextLayerType. */
    public enum class_6415 {
        NORMAL
    }

    /** Drawer: collects the glyph rects of one draw, then renders them. */
    class class_5232 {
        /** glyphs: the glyph rects collected for the draw, in order. */
        private final List<class_11767.class_12238> field_54911 = new ArrayList<>();
        private final int color;
        private final boolean shadow;
        private final Matrix4f matrix;
        private final class_4597 vertexConsumers;
        private final class_6415 layerType;
        private final int light;
        private float x;
        private final float y;

        class_5232(float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 vertexConsumers,
                class_6415 layerType, int light) {
            this.x = x;
            this.y = y;
            this.color = color;
            this.shadow = shadow;
            this.matrix = matrix;
            this.vertexConsumers = vertexConsumers;
            this.layerType = layerType;
            this.light = light;
        }

        /** accept (CharacterVisitor): adds the character's shadow glyph rect, if drawn with a shadow, then its own. */
        public boolean accept(int index, class_2583 style, int codePoint) {
            int textColor = getRenderColor(style);
            if (shadow) {
                field_54911.add(new GlyphRect(style, x + 1, y + 1, getShadowColor(style, textColor)));
            }
            field_54911.add(new GlyphRect(style, x, y, textColor));
            x += CELL_WIDTH;
            return true;
        }

        /** drawGlyphs(): renders each glyph rect into the draw's vertex consumer for its layer. */
        void method_65050() {
            for (class_11767.class_12238 glyph : field_54911) {
                glyph.method_73403(matrix, vertexConsumers.method_73477(glyph.method_73401(layerType)), light, false);
            }
        }

        /** The style's colour with the draw's alpha, else the draw's colour. */
        private int getRenderColor(class_2583 style) {
            return style.getColor() == null ? color : color & 0xFF000000 | style.getColor().method_27716();
        }

        /** 0 without a shadow; else the style's shadow colour, or the text colour at a quarter of its brightness. */
        private int getShadowColor(class_2583 style, int textColor) {
            if (!shadow) {
                return 0;
            }
            return style.getShadowColor() != null ? style.getShadowColor() : textColor & 0xFF000000 | textColor >> 2 & 0x3F3F3F;
        }
    }

    /** One glyph cell at (x, y), drawn in one colour. */
    private record GlyphRect(class_2583 style, float x, float y, int color) implements class_11767.class_12238 {
        @Override
        public void method_73403(Matrix4f matrix, class_4588 consumer, int light, boolean shadow) {
            for (float[] corner : new float[][]{{0, 0}, {0, 1}, {1, 1}, {1, 0}}) {
                consumer.method_22918(matrix, x + corner[0] * CELL_WIDTH, y + corner[1] * CELL_HEIGHT, 0)
                        .method_39415(color).method_22913(corner[0], corner[1]).method_22921(light & 0xFFFF, light >>> 16);
            }
        }

        @Override
        public class_2583 comp_3317() {
            return style;
        }

        @Override
        public float method_75818() {
            return x;
        }

        @Override
        public float method_75819() {
            return y;
        }

        @Override
        public float method_75820() {
            return x + CELL_WIDTH;
        }

        @Override
        public float method_75821() {
            return y + CELL_HEIGHT;
        }

        @Override
        public float method_71829() {
            return x;
        }

        @Override
        public float method_71830() {
            return y;
        }

        @Override
        public float method_71831() {
            return x + CELL_WIDTH;
        }

        @Override
        public float method_71832() {
            return y + CELL_HEIGHT;
        }

        @Override
        public class_1921 method_73401(class_6415 layerType) {
            return TEXT_LAYER;
        }

        @Override
        public GpuTextureView comp_4629() {
            return null;
        }

        @Override
        public RenderPipeline method_73400() {
            return TEXT_PIPELINE;
        }
    }
}
