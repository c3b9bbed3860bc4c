package moth.butterflyapi.client.outline;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import moth.butterflyapi.ButterflyApi;
import moth.butterflyapi.client.mixin.RenderLayerAccessor;
import moth.butterflyapi.outline.BlockOutlineSettings;
import moth.butterflyapi.outline.OutlineStyle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_12246;
import net.minecraft.class_12247;
import net.minecraft.class_12249;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4618;

import org.jetbrains.annotations.Nullable;

/** Client rendering support for ButterflyAPI silhouette masks. */
@Environment(EnvType.CLIENT)
public final class OutlineRenderBridge {
    private static final class_2960 BLOCK_ATLAS_TEXTURE = class_2960.method_60656("textures/atlas/blocks.png");
    private static final int PACKED_STYLE_MARKER = 0x00000800;
    private static final int PACKED_VISIBLE_THROUGH_WALLS = 0x00000400;
    private static final int PACKED_PRESERVE_INSIDE = 0x00000200;
    private static final int PACKED_BLACK_BORDER = 0x00000100;
    private static final int PACKED_PLACEMENT_SHIFT = 6;
    private static final int PACKED_THICKNESS_MASK = 0x0000003f;
    /**
     * Smoothed widths keyed by entity UUID and by packed block position, carried from frame to
     * frame.
     */
    private static final Map<UUID, Float> ENTITY_THICKNESSES = new HashMap<>();
    private static final Map<Long, Float> BLOCK_ENTITY_THICKNESSES = new HashMap<>();
    private static @Nullable OutlineStyle currentStyle;
    private static @Nullable BlockOutlineSettings currentBlockSettings;
    private static boolean entityCaptureSession;
    private static boolean maskOnlyCapture;
    private static long outlineFrameId;
    private static long maskPassId;
    private static @Nullable class_1921 blockMaskLayer;
    private static @Nullable class_1921 blockMaskThroughWallsLayer;

    private OutlineRenderBridge() {
    }

    /** Lazily creates the block mask render layers. */
    public static void initialize() {
        // Both layers are built together, so checking one is enough and repeat calls do nothing.
        if (blockMaskLayer == null) {
            blockMaskLayer = createBlockMaskLayer("butterfly_api_outline_block_mask",
                    ButterflyApi.id("pipeline/outline_block_mask"),
                    DepthTestFunction.LEQUAL_DEPTH_TEST);
            blockMaskThroughWallsLayer = createBlockMaskLayer("butterfly_api_outline_block_mask_through_walls",
                    ButterflyApi.id("pipeline/outline_block_mask_through_walls"),
                    DepthTestFunction.NO_DEPTH_TEST);
        }
    }

    private static class_1921 createBlockMaskLayer(String name, class_2960 location, DepthTestFunction depthTest) {
        RenderPipeline pipeline = RenderPipeline.builder(class_10799.field_56860)
                .withLocation(location)
                .withFragmentShader(ButterflyApi.id("core/outline_mask"))
                .withDepthTestFunction(depthTest)
                .withDepthWrite(false)
                .withVertexFormat(class_290.field_1576, VertexFormat.class_5596.field_27382)
                .build();
        class_12247 setup = class_12247.method_75927(pipeline)
                .method_75931(class_12246.field_63981)
                .method_75932(class_12247.class_4750.field_21854)
                .method_75929(256)
                .method_75938();
        return RenderLayerAccessor.butterflyApi$of(name, setup);
    }

    /** Starts a client outline frame. */
    public static void beginFrame() {
        outlineFrameId++;
        // Block settings never carry over from one frame to the next.
        currentBlockSettings = null;
    }

    /** Returns the active client outline frame id. */
    public static long frameId() {
        return outlineFrameId;
    }

    /** Sets whether automatic entity-model masks should be encoded for the current entity. */
    public static void beginEntityCapture(@Nullable OutlineStyle style) {
        currentStyle = style;
        // A null style ends the session instead of starting one.
        entityCaptureSession = style != null;
        maskOnlyCapture = false;
    }

    /** Starts a mask-only capture pass with the given style. */
    public static void beginMaskOnlyCapture(OutlineStyle style) {
        currentStyle = Objects.requireNonNull(style, "style");
        entityCaptureSession = true;
        maskOnlyCapture = true;
        // Each mask-only pass gets a new id.
        maskPassId++;
    }

    /** Clears the current outline request after one model layer. */
    public static void endEntityModelCapture() {
        // Only the style is cleared; the capture session and mask-only flag stay set until
        // endEntityCapture.
        currentStyle = null;
    }

    /** Ends the current entity's automatic outline collection. */
    public static void endEntityCapture() {
        currentStyle = null;
        currentBlockSettings = null;
        entityCaptureSession = false;
        maskOnlyCapture = false;
    }

    /** Returns true while an entity capture session is active. */
    public static boolean entityCaptureSession() {
        return entityCaptureSession;
    }

    /** Returns true during a mask-only capture. */
    public static boolean maskOnlyCapture() {
        return maskOnlyCapture;
    }

    /** Returns the current mask-only pass id. */
    public static long maskPassId() {
        return maskPassId;
    }

    /** Sets the current block mask settings. */
    public static void beginBlockMask(BlockOutlineSettings settings) {
        currentBlockSettings = Objects.requireNonNull(settings, "settings");
    }

    /** Clears the current block mask settings. */
    public static void endBlockMask() {
        currentBlockSettings = null;
    }

    /** Returns the current entity outline style. */
    public static @Nullable OutlineStyle currentStyle() {
        return currentStyle;
    }

    /** Applies an explicit style to a custom outline provider. */
    public static void configure(class_4618 provider, OutlineStyle style) {
        // Uses the style's base thickness with no distance adaptation, and never sets
        // preserve-inside.
        provider.method_23286(encodeStyle(style, style.thickness(), false));
    }

    /** Encodes style metadata into the low bits of the outline color's channels. */
    public static int encodedColor(class_1297 target, OutlineStyle style, class_243 camera) {
        return encodeStyle(style, effectiveThickness(target, style, camera), false);
    }

    /** Encodes block-entity style metadata into the low bits of the outline color's channels. */
    public static int encodedColor(class_2586 target, OutlineStyle style, class_243 camera) {
        return encodeStyle(style, effectiveThickness(target, style, camera), false);
    }

    /** Applies request-specific solid-block settings to already encoded block outline metadata. */
    public static int applyBlockMaskSettings(int encodedColor, BlockOutlineSettings settings) {
        int packed = packedStyleBits(encodedColor);
        // Colors without the marker bit did not come from encodeStyle and are returned untouched.
        if ((packed & PACKED_STYLE_MARKER) == 0) {
            return encodedColor;
        }
        // Only the preserve-inside bit is set or cleared; thickness, placement and the other flags
        // are kept.
        packed = settings.preserveInsideInterior() ? packed | PACKED_PRESERVE_INSIDE : packed & ~PACKED_PRESERVE_INSIDE;
        return withPackedStyleBits(encodedColor, packed);
    }

    /** Returns the effective entity outline width for the current camera distance. */
    public static float effectiveThickness(class_1297 entity, OutlineStyle style, class_243 camera) {
        return effectiveThickness(
                entity.method_5667(),
                style,
                new class_243(entity.method_23317(), entity.method_23318(), entity.method_23321()).method_1025(camera),
                ENTITY_THICKNESSES
        );
    }

    /** Returns the effective block-entity outline width for the current camera distance. */
    public static float effectiveThickness(class_2586 blockEntity, OutlineStyle style, class_243 camera) {
        return effectiveThickness(
                blockEntity.method_11016().method_10063(),
                style,
                blockEntity.method_11016().method_40081(camera.field_1352, camera.field_1351, camera.field_1350),
                BLOCK_ENTITY_THICKNESSES
        );
    }

    /** Clears retained outline thickness animation state. */
    public static void clearAdaptiveThickness() {
        ENTITY_THICKNESSES.clear();
        BLOCK_ENTITY_THICKNESSES.clear();
    }

    /** Clears retained thickness state for one entity. */
    public static void clearAdaptiveThickness(class_1297 entity) {
        ENTITY_THICKNESSES.remove(entity.method_5667());
    }

    /** Clears retained thickness state for one block entity. */
    public static void clearAdaptiveThickness(class_2586 blockEntity) {
        BLOCK_ENTITY_THICKNESSES.remove(blockEntity.method_11016().method_10063());
    }

    private static <K> float effectiveThickness(K key, OutlineStyle style, double distanceSquared, Map<K, Float> previousValues) {
        // Dropping retained state means a later switch back to adaptive thickness starts at its
        // target instead of a stale value.
        if (style.consistentThickness()) {
            previousValues.remove(key);
            return style.thickness();
        }
        double distance = Math.sqrt(Math.max(0.0, distanceSquared));
        // Width scales inversely with distance beyond the reference distance, so at twice that
        // distance it halves. Closer than the reference it never grows past style.thickness(), and
        // max(1, distance) avoids dividing by zero.
        float target = (float) (style.thickness() * Math.min(1.0, OutlineStyle.DEFAULT_THICKNESS_REFERENCE_DISTANCE / Math.max(1.0, distance)));
        // Floor for far targets; encodeStyle still rounds this up to a stored width of 1.
        target = Math.max(0.25f, target);
        Float previous = previousValues.get(key);
        if (previous == null) {
            // Start at the target rather than animating in from another value.
            previous = target;
        }
        // Exponential smoothing: a rate of 1 snaps to the target, and 0 keeps the first value
        // forever.
        float resolved = previous + (target - previous) * style.thicknessAdaptationRate();
        // Entries stay until cleared or until the style switches to consistent thickness.
        previousValues.put(key, resolved);
        return resolved;
    }

    /** Converts a render layer to the matched model layer or a mask layer on the block atlas. */
    public static @Nullable class_1921 maskLayer(class_1921 source, OutlineStyle style) {
        return maskLayer(source, style, null);
    }

    /** Converts a render layer to the matched model layer or a mask layer on an explicit texture. */
    public static @Nullable class_1921 maskLayer(class_1921 source, OutlineStyle style, @Nullable class_2960 fallbackTexture) {
        // Layers for which method_24295 holds are returned unchanged.
        if (source.method_24295()) {
            return source;
        }
        if (style.matchModelLayer() && source.method_23289().isPresent()) {
            return source.method_23289().get();
        }
        // With no explicit texture, the silhouette samples the block atlas.
        class_2960 texture = fallbackTexture != null ? fallbackTexture : BLOCK_ATLAS_TEXTURE;
        return class_12249.method_76018(texture);
    }

    /** Returns the vanilla block atlas texture used by block and block-entity silhouettes. */
    public static class_2960 blockAtlasTexture() {
        return BLOCK_ATLAS_TEXTURE;
    }

    /** Returns the outline provider used by automatic entity and block-entity capture. */
    public static class_4618 outlineProvider() {
        return class_310.method_1551().method_22940().method_23003();
    }

    /** Returns the block mask layer for an encoded color's style. */
    public static class_1921 blockMaskLayer(int encodedColor) {
        // Called here so callers need not initialize first.
        initialize();
        if ((packedStyleBits(encodedColor) & PACKED_VISIBLE_THROUGH_WALLS) != 0) {
            return Objects.requireNonNull(blockMaskThroughWallsLayer, "through-walls block mask layer");
        }
        return Objects.requireNonNull(blockMaskLayer, "block mask layer");
    }

    private static int encodeStyle(OutlineStyle style, float thickness, boolean preserveInsideInterior) {
        // A thickness of 0.3 rounds to 0 and is raised to 1, and 100 is capped at 63. The value is
        // stored minus one, so 1 through 63 fits in six bits.
        int resolvedThickness = Math.round(thickness);
        resolvedThickness = Math.max(1, Math.min(PACKED_THICKNESS_MASK, resolvedThickness));
        // The 12-bit layout has thickness-1 in bits 0-5, placement in bits 6-7, black border in
        // bit 8, preserve-inside in bit 9, through-walls in bit 10 and the marker in bit 11.
        int packed = PACKED_STYLE_MARKER
                | ((resolvedThickness - 1) & PACKED_THICKNESS_MASK)
                | ((style.placement().id() & 0b11) << PACKED_PLACEMENT_SHIFT)
                | (style.blackBorder() ? PACKED_BLACK_BORDER : 0)
                | (style.visibleThroughWalls() ? PACKED_VISIBLE_THROUGH_WALLS : 0)
                | (preserveInsideInterior ? PACKED_PRESERVE_INSIDE : 0);
        // Alpha is fixed at 0xfe and the low nibble of each RGB channel is overwritten by style
        // bits. For example, rgb 0xFF8040 with packed 0xD42 becomes 0xFEFD8442.
        return withPackedStyleBits(0xfe000000 | (style.rgb() & 0x00ffffff), packed);
    }

    private static int packedStyleBits(int color) {
        int red = (color >> 16) & 0x0f;
        int green = (color >> 8) & 0x0f;
        int blue = color & 0x0f;
        // Inverse of withPackedStyleBits: red, green and blue low nibbles become bits 8-11, 4-7
        // and 0-3.
        return (red << 8) | (green << 4) | blue;
    }

    private static int withPackedStyleBits(int color, int packed) {
        int red = (packed >> 8) & 0x0f;
        int green = (packed >> 4) & 0x0f;
        int blue = packed & 0x0f;
        return (color & ~0x000f0f0f)
                | (red << 16)
                | (green << 8)
                | blue;
    }
}
