package moth.butterflyapi.outline;

import java.util.Objects;

/**
 * Additional settings for block outline requests.
 */
public final class BlockOutlineSettings {
    /**
     * The default maximum number of blocks considered while merging connected block outlines.
     */
    public static final int DEFAULT_MAX_CONNECTED_BLOCKS = 2048;

    /**
     * The default depth bias applied to generated line overlays.
     */
    public static final float DEFAULT_DEPTH_BIAS = 0.002F;

    /**
     * The default minimum spacing between symmetric external overlay faces.
     */
    public static final float DEFAULT_FACE_PADDING = 0.003F;

    /**
     * The default outline polygon offset factor (no override).
     */
    public static final float DEFAULT_POLYGON_OFFSET_FACTOR = 0.0F;

    /**
     * The default outline polygon offset units (no override).
     */
    public static final float DEFAULT_POLYGON_OFFSET_UNITS = 0.0F;

    /**
     * The default outline settings.
     */
    public static final BlockOutlineSettings DEFAULT = builder().build();

    /**
     * All fields are final primitives, so an instance cannot change after construction and can be
     * shared, as DEFAULT is.
     */
    private final boolean mergeConnectedBlocks;
    private final int maxConnectedBlocks;
    private final float depthBias;
    private final float facePadding;
    private final boolean matchModelLayer;
    private final boolean preserveInsideInterior;
    private final float polygonOffsetFactor;
    private final float polygonOffsetUnits;

    /**
     * Creates outline settings.
     *
     * @param mergeConnectedBlocks  whether identical neighboring block boxes should be merged before outlining
     * @param maxConnectedBlocks    the maximum number of blocks considered while merging connected outlines
     * @param depthBias             the line overlay depth bias
     * @param facePadding           the minimum spacing between symmetric external overlay faces
     * @param matchModelLayer       whether generated outlines should match the closest supported block model layer
     * @param preserveInsideInterior whether inside outlines should clip to the block interior when large enough
     * @param polygonOffsetFactor   the outline polygon offset factor
     * @param polygonOffsetUnits    the outline polygon offset units
     */
    public BlockOutlineSettings(boolean mergeConnectedBlocks, int maxConnectedBlocks, float depthBias, float facePadding, boolean matchModelLayer, boolean preserveInsideInterior, float polygonOffsetFactor, float polygonOffsetUnits) {
        this.mergeConnectedBlocks = mergeConnectedBlocks;
        // The constructor is public, so it validates again instead of relying on the builder.
        // Values set through the builder are therefore checked twice.
        this.maxConnectedBlocks = validateMaxConnectedBlocks(maxConnectedBlocks);
        this.depthBias = validateDepthBias(depthBias);
        this.facePadding = validateFacePadding(facePadding);
        this.matchModelLayer = matchModelLayer;
        this.preserveInsideInterior = preserveInsideInterior;
        this.polygonOffsetFactor = validatePolygonOffset(polygonOffsetFactor, "polygonOffsetFactor");
        this.polygonOffsetUnits = validatePolygonOffset(polygonOffsetUnits, "polygonOffsetUnits");
    }

    /**
     * {@return a new outline settings builder}
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * @return a builder seeded with these settings
     */
    public Builder toBuilder() {
        // Every field must be copied here. A field added to the class also needs the constructor,
        // build, equals, hashCode and toString updated, or a round trip through the builder loses
        // it.
        return builder()
                .mergeConnectedBlocks(this.mergeConnectedBlocks)
                .maxConnectedBlocks(this.maxConnectedBlocks)
                .depthBias(this.depthBias)
                .facePadding(this.facePadding)
                .matchModelLayer(this.matchModelLayer)
                .preserveInsideInterior(this.preserveInsideInterior)
                .polygonOffset(this.polygonOffsetFactor, this.polygonOffsetUnits);
    }

    /**
     * {@return whether identical neighboring block boxes should be merged before outlining}
     */
    public boolean mergeConnectedBlocks() {
        return this.mergeConnectedBlocks;
    }

    /**
     * {@return the maximum number of blocks considered while merging connected outlines}
     */
    public int maxConnectedBlocks() {
        return this.maxConnectedBlocks;
    }

    /**
     * {@return the line overlay depth bias}
     */
    public float depthBias() {
        return this.depthBias;
    }

    /**
     * {@return the minimum spacing between symmetric external overlay faces}
     */
    public float facePadding() {
        return this.facePadding;
    }

    /**
     * {@return whether generated outlines should match the closest supported block model layer}
     */
    public boolean matchModelLayer() {
        return this.matchModelLayer;
    }

    /**
     * {@return whether inside outlines should clip to the block interior when large enough}
     */
    public boolean preserveInsideInterior() {
        return this.preserveInsideInterior;
    }

    /**
     * {@return the outline polygon offset factor}
     */
    public float polygonOffsetFactor() {
        return this.polygonOffsetFactor;
    }

    /**
     * {@return the outline polygon offset units}
     */
    public float polygonOffsetUnits() {
        return this.polygonOffsetUnits;
    }

    /**
     * {@return whether these settings specify a polygon offset override}
     */
    public boolean hasPolygonOffset() {
        // Zero in both values means no override, which is the default. Negative zero compares
        // equal to 0.0F here, so -0.0F also counts as no override.
        return this.polygonOffsetFactor != 0.0F || this.polygonOffsetUnits != 0.0F;
    }

    private static int validateMaxConnectedBlocks(int maxConnectedBlocks) {
        // Zero and negative limits are rejected, and there is no upper limit.
        if (maxConnectedBlocks < 1) {
            throw new IllegalArgumentException("maxConnectedBlocks must be at least 1");
        }
        return maxConnectedBlocks;
    }

    private static float validateDepthBias(float depthBias) {
        // Float.isFinite is needed because every comparison with NaN is false, so NaN would
        // otherwise pass the range test. Both bounds are inclusive, so 0.0F and 0.1F are accepted.
        if (!Float.isFinite(depthBias) || depthBias < 0.0F || depthBias > 0.1F) {
            throw new IllegalArgumentException("depthBias must be between 0.0 and 0.1");
        }
        return depthBias;
    }

    private static float validateFacePadding(float facePadding) {
        // This is the same inclusive 0.0 to 0.1 range as the depth bias, with NaN and infinities
        // rejected first for the same reason.
        if (!Float.isFinite(facePadding) || facePadding < 0.0F || facePadding > 0.1F) {
            throw new IllegalArgumentException("facePadding must be between 0.0 and 0.1");
        }
        return facePadding;
    }

    private static float validatePolygonOffset(float value, String name) {
        // Negative values are allowed within the inclusive range -64.0 to 64.0. The name argument
        // only labels the exception message.
        if (!Float.isFinite(value) || value < -64.0F || value > 64.0F) {
            throw new IllegalArgumentException(name + " must be between -64.0 and 64.0");
        }
        return value;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // The class is final, so this instanceof test keeps equals symmetric.
        if (!(object instanceof BlockOutlineSettings that)) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and tells -0.0F apart from 0.0F. Validation
        // already excludes NaN.
        return this.mergeConnectedBlocks == that.mergeConnectedBlocks
                && this.maxConnectedBlocks == that.maxConnectedBlocks
                && Float.compare(this.depthBias, that.depthBias) == 0
                && Float.compare(this.facePadding, that.facePadding) == 0
                && this.matchModelLayer == that.matchModelLayer
                && this.preserveInsideInterior == that.preserveInsideInterior
                && Float.compare(this.polygonOffsetFactor, that.polygonOffsetFactor) == 0
                && Float.compare(this.polygonOffsetUnits, that.polygonOffsetUnits) == 0;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the floats, and Float.hashCode agrees with Float.compare, so equal
        // settings hash alike.
        return Objects.hash(this.mergeConnectedBlocks, this.maxConnectedBlocks, this.depthBias, this.facePadding, this.matchModelLayer, this.preserveInsideInterior, this.polygonOffsetFactor, this.polygonOffsetUnits);
    }

    @Override
    public String toString() {
        return "BlockOutlineSettings{mergeConnectedBlocks=%s, maxConnectedBlocks=%d, depthBias=%s, facePadding=%s, matchModelLayer=%s, preserveInsideInterior=%s, polygonOffsetFactor=%s, polygonOffsetUnits=%s}".formatted(
                this.mergeConnectedBlocks,
                this.maxConnectedBlocks,
                this.depthBias,
                this.facePadding,
                this.matchModelLayer,
                this.preserveInsideInterior,
                this.polygonOffsetFactor,
                this.polygonOffsetUnits
        );
    }

    /**
     * A builder for {@link BlockOutlineSettings}.
     */
    public static final class Builder {
        private boolean mergeConnectedBlocks;
        private int maxConnectedBlocks;
        private float depthBias;
        private float facePadding;
        private boolean matchModelLayer;
        private boolean preserveInsideInterior;
        private float polygonOffsetFactor;
        private float polygonOffsetUnits;

        /**
         * Boolean options start false, so DEFAULT merges no blocks, does not match model layers
         * and does not preserve the inside interior.
         */
        private Builder() {
            this.maxConnectedBlocks = DEFAULT_MAX_CONNECTED_BLOCKS;
            this.depthBias = DEFAULT_DEPTH_BIAS;
            this.facePadding = DEFAULT_FACE_PADDING;
            this.polygonOffsetFactor = DEFAULT_POLYGON_OFFSET_FACTOR;
            this.polygonOffsetUnits = DEFAULT_POLYGON_OFFSET_UNITS;
        }

        /**
         * Sets whether identical neighboring block boxes should be merged before outlining.
         *
         * @param mergeConnectedBlocks whether identical neighboring block boxes should be merged before outlining
         * @return this builder
         */
        public Builder mergeConnectedBlocks(boolean mergeConnectedBlocks) {
            this.mergeConnectedBlocks = mergeConnectedBlocks;
            return this;
        }

        /**
         * Sets the maximum number of blocks considered while merging connected outlines.
         *
         * @param maxConnectedBlocks the maximum number of blocks considered while merging connected outlines
         * @return this builder
         */
        public Builder maxConnectedBlocks(int maxConnectedBlocks) {
            // The value is validated on set, so a bad value fails at the call that supplied it
            // instead of at build.
            this.maxConnectedBlocks = validateMaxConnectedBlocks(maxConnectedBlocks);
            return this;
        }

        /**
         * Sets the line overlay depth bias.
         *
         * @param depthBias the line overlay depth bias
         * @return this builder
         */
        public Builder depthBias(float depthBias) {
            this.depthBias = validateDepthBias(depthBias);
            return this;
        }

        /**
         * Sets the minimum spacing between symmetric external overlay faces.
         *
         * @param facePadding the minimum spacing between symmetric external overlay faces
         * @return this builder
         */
        public Builder facePadding(float facePadding) {
            this.facePadding = validateFacePadding(facePadding);
            return this;
        }

        /**
         * Sets whether generated outlines should match the closest supported block model layer.
         *
         * @param matchModelLayer whether generated outlines should match the closest supported block model layer
         * @return this builder
         */
        public Builder matchModelLayer(boolean matchModelLayer) {
            this.matchModelLayer = matchModelLayer;
            return this;
        }

        /**
         * Sets whether inside outlines should clip to the block interior when large enough.
         *
         * @param preserveInsideInterior whether inside outlines should clip to the block interior when large enough
         * @return this builder
         */
        public Builder preserveInsideInterior(boolean preserveInsideInterior) {
            this.preserveInsideInterior = preserveInsideInterior;
            return this;
        }

        /**
         * Sets the outline polygon offset factor and units.
         *
         * @param polygonOffsetFactor the outline polygon offset factor
         * @param polygonOffsetUnits  the outline polygon offset units
         * @return this builder
         */
        public Builder polygonOffset(float polygonOffsetFactor, float polygonOffsetUnits) {
            // The factor is stored before the units are checked, so an invalid units value throws
            // but leaves the new factor in this builder.
            this.polygonOffsetFactor = validatePolygonOffset(polygonOffsetFactor, "polygonOffsetFactor");
            this.polygonOffsetUnits = validatePolygonOffset(polygonOffsetUnits, "polygonOffsetUnits");
            return this;
        }

        /**
         * @return populated block outline settings
         */
        public BlockOutlineSettings build() {
            // Each call returns a new instance, and the builder can be reused afterwards.
            return new BlockOutlineSettings(this.mergeConnectedBlocks, this.maxConnectedBlocks, this.depthBias, this.facePadding, this.matchModelLayer, this.preserveInsideInterior, this.polygonOffsetFactor, this.polygonOffsetUnits);
        }
    }
}
