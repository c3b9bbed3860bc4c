package moth.butterflyapi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.List;

import moth.butterflyapi.client.outline.OutlineRenderBridge;
import moth.butterflyapi.client.outline.OutlineRenderers;
import moth.butterflyapi.client.text.internal.ColorOverrideVertexConsumer;
import moth.butterflyapi.client.text.internal.TextRenderGlyphRect;
import moth.butterflyapi.outline.BlockOutlineSettings;
import moth.butterflyapi.outline.OutlinePlacement;
import moth.butterflyapi.outline.OutlineStyle;
import moth.butterflyapi.text.TextGradient;
import moth.butterflyapi.text.TextRenderBounds;
import moth.butterflyapi.text.TextRenderOffset;
import moth.butterflyapi.text.TextRenderStyle;
import moth.butterflyapi.text.TextShadow;
import moth.butterflyapi.text.TextTransform;

import net.fabricmc.loader.impl.launch.StandInLauncher;
import net.minecraft.class_11767;
import net.minecraft.class_12249;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2583;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4618;
import net.minecraft.class_4597.RecordingBuffer;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RenderBridgeTest {
    /**
     * Entities and block entities sit at x=8000, y=64 in these tests, so the distance from this
     * camera is just their z coordinate.
     */
    private static final class_243 CAMERA = new class_243(8000.0, 64.0, 0.0);
    private static final OutlineStyle STYLE = OutlineStyle.builder(0x123456).thickness(5)
            .placement(OutlinePlacement.OUTSIDE).blackBorder(true).visibleThroughWalls(false).build();
    /**
     * Consistent thickness is off and the rate is 0.5, so each repeat query for the same target
     * moves halfway from its last value toward the new distance-based value.
     */
    private static final OutlineStyle ADAPTIVE = OutlineStyle.builder(0xFFFFFF).thickness(8)
            .consistentThickness(false).thicknessAdaptationRate(0.5F).build();
    private static final TextRenderStyle PLAIN = TextRenderStyle.DEFAULT;
    private static final Glyph TEXT = new Glyph(0, 0, 10, 12);
    private static final Glyph SQUARE = new Glyph(0, 0, 10, 10);
    /**
     * These bounds serve as both the glyph and run bounds in the rotation test, so the glyph
     * rotates about its own centre (5,5).
     */
    private static final TextRenderBounds SQUARE_BOUNDS = TextRenderGlyphRect.boundsOf(SQUARE);

    @BeforeAll
    static void start() {
        StandInLauncher.start();
    }

    @Test
    void encodedColorPutsTheStyleBitsInTheColourLowNibbles() {
        // Both calls use the same camera. The first is an entity 32 away with the OUTSIDE,
        // black-bordered, depth-tested style. The second is a block entity 64 away with thickness
        // 63 and INSIDE placement.
        assertEquals(0xFE193454, OutlineRenderBridge.encodedColor(entityAt(32), STYLE, CAMERA));
        assertEquals(0xFEACCBEE, OutlineRenderBridge.encodedColor(new class_2586(new class_2338(8000, 64, 64)),
                OutlineStyle.builder(0xABCDEF).thickness(63).placement(OutlinePlacement.INSIDE).build(), CAMERA));
    }

    @Test
    void blockMaskSettingsSetOrClearPreserveInsideOnlyWithTheMarker() {
        BlockOutlineSettings preserve = BlockOutlineSettings.builder().preserveInsideInterior(true).build();

        // The expected values show that preserve sets bit 0x00020000 and DEFAULT clears it. A
        // colour whose alpha byte is 0xFF rather than 0xFE is returned unchanged.
        assertEquals(0xFEAEC0E1, OutlineRenderBridge.applyBlockMaskSettings(0xFEACC0E1, preserve));
        assertEquals(0xFEACC0E1, OutlineRenderBridge.applyBlockMaskSettings(0xFEAEC0E1, BlockOutlineSettings.DEFAULT));
        assertEquals(0xFF103450, OutlineRenderBridge.applyBlockMaskSettings(0xFF103450, preserve));
    }

    @Test
    void effectiveThicknessAdaptsToDistanceAtTheRateUntilCleared() {
        class_1297 entity = entityAt(32);
        class_2586 blockEntity = new class_2586(new class_2338(8000, 64, 64));
        class_243 near = new class_243(8000.0, 64.0, 48.0);

        // The first query has no history, so it takes the target directly: 4 at distance 32. The
        // second steps halfway from 4 toward the target of 2 at distance 64, giving 3.
        assertEquals(4.0F, thickness(entity, 32, ADAPTIVE));
        assertEquals(3.0F, thickness(entity, 64, ADAPTIVE));
        assertEquals(2.0F, OutlineRenderBridge.effectiveThickness(blockEntity, ADAPTIVE, CAMERA));
        // At distance 16 the target is the full 8. Stepping halfway from the block entity's last
        // value of 2 gives 5.
        assertEquals(5.0F, OutlineRenderBridge.effectiveThickness(blockEntity, ADAPTIVE, near));
        OutlineRenderBridge.clearAdaptiveThickness(entity);
        // Once this entity is cleared it has no history, so the value at 64 is the plain target 2.
        // The block entity's history is untouched until it is cleared on the next line.
        assertEquals(2.0F, thickness(entity, 64, ADAPTIVE));
        OutlineRenderBridge.clearAdaptiveThickness(blockEntity);
        assertEquals(8.0F, OutlineRenderBridge.effectiveThickness(blockEntity, ADAPTIVE, near));
        OutlineRenderBridge.clearAdaptiveThickness();
        assertEquals(4.0F, thickness(entity, 32, ADAPTIVE));
        assertEquals(2.0F, OutlineRenderBridge.effectiveThickness(blockEntity, ADAPTIVE, CAMERA));
        // The query with consistent thickness turned on returns the full 8. The next adaptive
        // query then gives 2, not a halfway step, so no history is left for it to step from.
        assertEquals(8.0F, thickness(entity, 32, ADAPTIVE.withConsistentThickness(true)));
        assertEquals(2.0F, thickness(entity, 64, ADAPTIVE));
        // The cache is static and outlives this test, so it is cleared here to keep other tests
        // from starting with stale values.
        OutlineRenderBridge.clearAdaptiveThickness();
    }

    @Test
    void adaptiveThicknessBoundsRateZeroAndEncodedMinimum() {
        class_1297 entity = entityAt(10);

        // At distance 10 the value stays at the style's 8. With rate 0 the next query returns 8
        // with no adaptation at all.
        assertEquals(8.0F, thickness(entity, 10, ADAPTIVE));
        assertEquals(8.0F, thickness(entity, 64, ADAPTIVE.withThicknessAdaptationRate(0.0F)));
        // A huge distance bottoms out at the 0.25 floor, not at something near zero.
        assertEquals(0.25F, thickness(entityAt(0), 10000, ADAPTIVE));
        assertEquals(0xFE0C0002, OutlineRenderBridge.encodedColor(entityAt(48), ADAPTIVE.withRgb(0), CAMERA));
        assertEquals(0xFEFCF0F0, OutlineRenderBridge.encodedColor(entityAt(5000), ADAPTIVE.withThickness(2), CAMERA));
        OutlineRenderBridge.clearAdaptiveThickness();
    }

    @Test
    void maskLayerKeepsOutlinesMatchesModelsElseTextureOrAtlas() {
        class_2960 texture = id("textures/mask.png");
        class_1921 outline = class_12249.method_76018(texture);
        class_1921 model = class_12249.modelLayer(texture);
        class_1921 atlas = class_12249.method_76018(class_2960.method_60656("textures/atlas/blocks.png"));
        OutlineStyle matching = STYLE.withMatchModelLayer(true);

        // An outline layer is returned as-is. Because assertSame is used, the layer built from a
        // texture must be the same cached instance every time.
        assertSame(outline, OutlineRenderBridge.maskLayer(outline, STYLE));
        assertSame(outline, OutlineRenderBridge.maskLayer(model, matching));
        // Unless model-layer matching is on, a model layer falls back to the block atlas outline
        // layer, or to the given fallback texture's layer when one is passed.
        assertSame(atlas, OutlineRenderBridge.maskLayer(model, STYLE));
        assertSame(class_12249.method_76018(id("f.png")), OutlineRenderBridge.maskLayer(model, STYLE, id("f.png")));
        // A model layer that has no outline still resolves to the atlas, even with matching on.
        assertSame(atlas, OutlineRenderBridge.maskLayer(class_12249.modelLayerWithoutOutline(texture), matching));
    }

    @Test
    void blockMaskLayerIsMadeOnceWithItsDepthTestAndShippedShader() {
        class_1921 depthTested = OutlineRenderBridge.blockMaskLayer(0xFE193454);
        // This colour differs from the one above only in bit 0x00040000. The assertions below show
        // that this bit selects no depth test instead of LEQUAL.
        class_1921 throughWalls = OutlineRenderBridge.blockMaskLayer(0xFE1D3454);
        RenderPipeline pipeline = depthTested.getSetup().getPipeline();
        class_2960 shader = pipeline.getFragmentShader();

        assertSame(depthTested, OutlineRenderBridge.blockMaskLayer(0xFE193454));
        assertEquals(DepthTestFunction.LEQUAL_DEPTH_TEST, pipeline.getDepthTestFunction());
        assertEquals(DepthTestFunction.NO_DEPTH_TEST, throughWalls.getSetup().getPipeline().getDepthTestFunction());
        // The pipeline's fragment shader has to exist as an .fsh resource under
        // assets/<namespace>/shaders/ on the test classpath.
        assertNotNull(getClass().getResource("/assets/" + shader.method_12836() + "/shaders/" + shader.method_12832() + ".fsh"));
    }

    @Test
    void frameCaptureAndMaskOnlySessionsTrackTheirState() {
        long frame = OutlineRenderBridge.frameId();
        long pass = OutlineRenderBridge.maskPassId();
        OutlineRenderBridge.beginFrame();
        // A null style starts no capture session, but beginFrame still advances the frame id by
        // exactly one.
        OutlineRenderBridge.beginEntityCapture(null);
        assertEquals(frame + 1, OutlineRenderBridge.frameId());
        assertFalse(OutlineRenderBridge.entityCaptureSession());

        OutlineRenderBridge.beginEntityCapture(STYLE);
        // Ending model capture drops the current style but leaves the entity capture session open.
        // Only endEntityCapture closes it, along with the mask-only flag.
        OutlineRenderBridge.endEntityModelCapture();
        assertNull(OutlineRenderBridge.currentStyle());
        assertTrue(OutlineRenderBridge.entityCaptureSession());
        OutlineRenderBridge.beginMaskOnlyCapture(STYLE);
        assertSame(STYLE, OutlineRenderBridge.currentStyle());
        assertTrue(OutlineRenderBridge.maskOnlyCapture());
        OutlineRenderBridge.endEntityCapture();
        assertFalse(OutlineRenderBridge.entityCaptureSession() || OutlineRenderBridge.maskOnlyCapture());

        assertThrows(NullPointerException.class, () -> OutlineRenderBridge.beginMaskOnlyCapture(null));
        assertThrows(NullPointerException.class, () -> OutlineRenderBridge.beginBlockMask(null));
        // Across the calls above, the mask pass id moves on by exactly one. The two null calls
        // throw before the final check.
        assertEquals(pass + 1, OutlineRenderBridge.maskPassId());
    }

    @Test
    void captureWritesToOriginalAndTextureMaskWithStyleOnProvider() {
        // The provider is shared, so its colour is saved and then put back in the finally block.
        // Capture sets it to the style's encoded colour, and that colour would otherwise leak into
        // other tests.
        class_4618 provider = OutlineRenderBridge.outlineProvider();
        int color = provider.getColor();
        class_1921 layer = class_12249.modelLayerWithoutOutline(id("textures/item.png"));
        RecordingBuffer original = recorder();
        try {
            // The lookup gives the recorder only for the exact layer asked for. The single vertex
            // (1,2,3) has to reach both the recorder and the mask buffer for capture.png. The
            // drawn helper drops z.
            OutlineRenderers.capture(asked -> asked == layer ? original : null, id("capture.png"), STYLE)
                    .method_73477(layer).method_22912(1, 2, 3);

            assertEquals(0xFE193454, provider.getColor());
            assertEquals("1,2", drawn(original));
            assertEquals("1,2", drawn(provider.getBuffers().get(class_12249.method_76018(id("capture.png")))));
        } finally {
            provider.method_23286(color);
        }
    }

    @Test
    void captureAutomaticWritesToMatchedModelOrAtlasMask() {
        class_4618 provider = new class_4618();
        class_2960 texture = id("textures/automatic.png");
        RecordingBuffer original = recorder();
        class_4597 wrapped = OutlineRenderers.captureAutomatic(asked -> original, provider, STYLE.withMatchModelLayer(true));
        wrapped.method_73477(class_12249.modelLayer(texture)).method_22912(4, 5, 0);
        wrapped.method_73477(class_12249.modelLayerWithoutOutline(texture)).method_22912(6, 7, 0);

        // Comparing keySet with a List checks order as well: first the model layer's own texture
        // mask, then the atlas mask for the layer without an outline.
        assertEquals(List.of(class_12249.method_76018(texture), class_12249.method_76018(OutlineRenderBridge.blockAtlasTexture())),
                List.copyOf(provider.getBuffers().keySet()));
        assertEquals("4,5 6,7", drawn(original));
    }

    @Test
    void textColourFollowsClusterGradientWithOpacityAndOffset() {
        TextRenderStyle style = PLAIN.withGradient(TextGradient.horizontal(0xFF0000, 0x0000FF)).withTextOpacity(0.5F);
        // The shadow glyph sits at (1,1)-(11,13), inside a 20-wide run, and the offset moves
        // everything 100 along x. The first vertex, 101,1, is the shadow corner, so the shadow is
        // drawn before the text.
        RecordingBuffer out = draw(glyphRect(0xFF112233, 0xFF040404, style)
                .withRenderContext(TextRenderBounds.of(0, 0, 20, 12), new TextRenderOffset(100, 0)));

        // The text colour has alpha 0x80 from the 0.5 opacity. Its shadow, 0xFF300010, is a
        // quarter of each channel of 0xBF0040 (0xBF/4 rounds to 0x30, 0x40/4 is 0x10), at full
        // alpha.
        assertEquals(List.of(0xFF300010, 0x80BF0040), colours(out));
        assertTrue(drawn(out).startsWith("101,1 "));
        assertEquals(List.of(0xFF00FF00, 0x80800080), shaded(0, style.withShadow(TextShadow.color(0xFF00FF00))));
        // A text colour whose alpha is zero is drawn opaque. PLAIN with a zero shadow colour draws
        // no shadow, so only one colour appears.
        assertEquals(List.of(0xFF112233), colours(draw(glyphRect(0x00112233, 0, PLAIN))));
    }

    @Test
    void shadowIsItsOwnDefaultOrQuarterColourAndZeroAlphaSkips() {
        // With no shadow colour given, an enabled shadow is a quarter of the text: 0x804020
        // becomes 0x201008.
        assertEquals(List.of(0xFF201008, 0xFF804020), shaded(0, PLAIN.withShadow(TextShadow.offset(2, 2))));
        assertEquals(List.of(0x80040404, 0xFF804020), shaded(0xFF040404, PLAIN.withShadow(TextShadow.DEFAULT.withOpacity(0.5F))));
        assertEquals(List.of(0xFF804020), shaded(0, PLAIN));
        assertEquals(List.of(0xFF804020), shaded(0xFF040404, PLAIN.withShadow(TextShadow.NONE)));
        // Zero text opacity leaves only the shadow drawn.
        assertEquals(List.of(0xFF040404), shaded(0xFF040404, PLAIN.withTextOpacity(0.0F)));
    }

    @Test
    void colorOverrideRecoloursRotatesAroundGlyphCentreAndOffsets() {
        RecordingBuffer out = recorder();
        SQUARE.method_73403(new Matrix4f(), new ColorOverrideVertexConsumer(out, 0xFFABCDEF,
                TextTransform.NONE.rotate(90).offset(1, 2), SQUARE_BOUNDS, SQUARE_BOUNDS, new TextRenderOffset(100, 0)), 15, false);

        // The square's corner (0,0) turns 90 degrees about (5,5) to (10,0). The offset (1,2) moves
        // it to (11,2), and the render offset of 100 moves it to (111,2). The other corners follow
        // the same way.
        assertEquals("111,2 101,2 101,12 111,12", drawn(out));
        // The white the glyph emits is replaced by the override colour on every vertex.
        assertEquals(List.of(0xFFABCDEF), colours(out));
    }

    private static TextRenderGlyphRect glyphRect(int textColor, int shadowColor, TextRenderStyle style) {
        // The shadow glyph is the text glyph moved by (1,1), so the vertices show which of the two
        // was drawn first.
        return new TextRenderGlyphRect(TEXT, new Glyph(1, 1, 11, 13), class_2583.field_24360, textColor, shadowColor, style);
    }

    private static List<Integer> shaded(int shadowColor, TextRenderStyle style) {
        return colours(draw(glyphRect(0xFF804020, shadowColor, style)));
    }

    private static RecordingBuffer draw(class_11767.class_12238 glyph) {
        RecordingBuffer out = recorder();
        glyph.method_73403(new Matrix4f(), out, 15, false);
        return out;
    }

    private static String drawn(RecordingBuffer buffer) {
        // Rounded x,y pairs of each vertex in order, joined by single spaces. Z is left out.
        return String.join(" ", buffer.getVertices().stream().map(v -> Math.round(v.x()) + "," + Math.round(v.y())).toList());
    }

    private static List<Integer> colours(RecordingBuffer buffer) {
        // Distinct vertex colours in the order they were first drawn, so the shadow colour comes
        // before the text colour.
        return buffer.getVertices().stream().map(class_4597.Vertex::color).distinct().toList();
    }

    private static RecordingBuffer recorder() {
        return new class_4597.class_4598().method_73477(class_12249.method_76018(id("recorder.png")));
    }

    private static class_1297 entityAt(double z) {
        // The camera sits at z=0 on the same x and y, so z is the distance used for thickness.
        class_1297 entity = new class_1297(StandInLauncher.start().clientWorld());
        entity.setPosition(8000.0, 64.0, z);
        return entity;
    }

    private static float thickness(class_1297 entity, double z, OutlineStyle style) {
        // The entity is moved rather than recreated, so its adaptive history carries over between
        // calls.
        entity.setPosition(8000.0, 64.0, z);
        return OutlineRenderBridge.effectiveThickness(entity, style, CAMERA);
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("render_bridge_test", path);
    }

    /** Plays the renderer: one white quad. */
    private record Glyph(float x0, float y0, float x1, float y1) implements class_11767.class_12238 {
        @Override
        public void method_73403(Matrix4f matrix, class_4588 consumer, int light, boolean shadow) {
            // The four corners are x0,y0, x0,y1, x1,y1, x1,y0, each with its 0/1 texture
            // coordinates. The colour -1 has every bit set, which is opaque white.
            for (float[] c : new float[][]{{x0, y0, 0, 0}, {x0, y1, 0, 1}, {x1, y1, 1, 1}, {x1, y0, 1, 0}}) {
                consumer.method_22918(matrix, c[0], c[1], 0).method_39415(-1).method_22913(c[2], c[3]).method_22921(light, light);
            }
        }

        /**
         * The bound accessors return the record's corners. The style, layer, texture view and
         * pipeline are null because the glyph draws only through method_73403.
         */
        public class_2583 comp_3317() { return null; }
        public float method_75818() { return x0; }
        public float method_75819() { return y0; }
        public float method_75820() { return x1; }
        public float method_75821() { return y1; }
        public float method_71829() { return x0; }
        public float method_71830() { return y0; }
        public float method_71831() { return x1; }
        public float method_71832() { return y1; }
        public class_1921 method_73401(class_327.class_6415 type) { return null; }
        public GpuTextureView comp_4629() { return null; }
        public RenderPipeline method_73400() { return null; }
    }
}
