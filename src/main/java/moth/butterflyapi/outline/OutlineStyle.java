package moth.butterflyapi.outline;

import java.util.Locale;
import java.util.Objects;

/**
 * Immutable description of one outline color, thickness, placement, and rendering policy.
 *
 * <p>The normal builder path is {@link #builder()}. Use {@link #of(int)} only for the default
 * centered rule when no other presentation detail matters.</p>
 *
 * <p>Thickness is measured in pixels, not world units.</p>
 *
 * <pre>{@code
 * OutlineStyle style = OutlineStyle.builder()
 *     .color("#FFAA00")
 *     .thickness(2)
 *     .placement(OutlinePlacement.INSIDE)
 *     .visibleThroughWalls(false)
 *     .build();
 * }</pre>
 *
 * <p>This class is safe to retain and share after construction.</p>
 */
public final class OutlineStyle {
	/** Minimum outline thickness, in pixels. */
	public static final int MIN_THICKNESS = 1;

	/** Maximum outline thickness, in pixels. */
	public static final int MAX_THICKNESS = 63;

	/** Maximum thickness when {@link #blackBorder()} is enabled, in pixels. */
	public static final int MAX_BORDERED_THICKNESS = 22;

	/** Default outline thickness, in pixels. */
	public static final int DEFAULT_THICKNESS = 2;

	/** Default opaque white RGB color. */
	public static final int DEFAULT_RGB = 0xFFFFFF;

	/** Whether styles use a black border by default. */
	public static final boolean DEFAULT_BLACK_BORDER = false;

	/** Whether the outline is rendered through walls and terrain by default. */
	public static final boolean DEFAULT_VISIBLE_THROUGH_WALLS = true;

	/** Whether the outline uses the target entity's model layer by default. */
	public static final boolean DEFAULT_MATCH_MODEL_LAYER = false;

	/** Whether outlines keep a consistent thickness by default. */
	public static final boolean DEFAULT_CONSISTENT_THICKNESS = true;

	/** Default thickness adaptation rate. */
	public static final float DEFAULT_THICKNESS_ADAPTATION_RATE = 1.0f;

	/** Lowest accepted thickness adaptation rate. */
	public static final float MIN_THICKNESS_ADAPTATION_RATE = 0.0f;

	/** Highest accepted thickness adaptation rate. */
	public static final float MAX_THICKNESS_ADAPTATION_RATE = 1.0f;

	/** Default thickness reference distance, in Minecraft blocks. */
	public static final float DEFAULT_THICKNESS_REFERENCE_DISTANCE = 16.0f;

	/** Default outline style: default thickness, centered placement, and visible through walls. */
	public static final OutlineStyle DEFAULT =
		new OutlineStyle(DEFAULT_RGB, DEFAULT_THICKNESS, OutlinePlacement.CENTERED,
			DEFAULT_BLACK_BORDER, DEFAULT_VISIBLE_THROUGH_WALLS, DEFAULT_MATCH_MODEL_LAYER,
			DEFAULT_CONSISTENT_THICKNESS, DEFAULT_THICKNESS_ADAPTATION_RATE);

	/**
	 * All fields are final and hold only validated values, so an instance never changes after
	 * construction.
	 */
	private final int rgb;
	private final int thickness;
	private final OutlinePlacement placement;
	private final boolean blackBorder;
	private final boolean visibleThroughWalls;
	private final boolean matchModelLayer;
	private final boolean consistentThickness;
	private final float thicknessAdaptationRate;

	/**
	 * Creates a style, defaulting to visible through walls. The color's high byte must be zero.
	 *
	 * @param rgb       RGB color without alpha
	 * @param thickness outline thickness in pixels
	 * @param placement relation to the rendered model silhouette
	 */
	public OutlineStyle(int rgb, int thickness, OutlinePlacement placement) {
		// Delegates down to the full constructor, which performs all validation.
		this(rgb, thickness, placement, DEFAULT_BLACK_BORDER, DEFAULT_VISIBLE_THROUGH_WALLS, DEFAULT_MATCH_MODEL_LAYER);
	}

	/**
	 * Creates a style, defaulting to consistent thickness and the default adaptation rate.
	 *
	 * @param rgb                 RGB color without alpha
	 * @param thickness           outline thickness in pixels
	 * @param placement           relation to the rendered model silhouette
	 * @param blackBorder         whether the outline uses a black border
	 * @param visibleThroughWalls whether the outline renders through walls
	 * @param matchModelLayer     whether the outline follows the target's model layer
	 */
	public OutlineStyle(int rgb, int thickness, OutlinePlacement placement, boolean blackBorder,
		boolean visibleThroughWalls, boolean matchModelLayer) {
		this(rgb, thickness, placement, blackBorder, visibleThroughWalls, matchModelLayer,
			DEFAULT_CONSISTENT_THICKNESS, DEFAULT_THICKNESS_ADAPTATION_RATE);
	}

	/**
	 * Creates a style with explicit thickness policy.
	 *
	 * @param rgb                    RGB color without alpha
	 * @param thickness              outline thickness in pixels
	 * @param placement              relation to the rendered model silhouette
	 * @param blackBorder            whether the outline uses a black border
	 * @param visibleThroughWalls    whether the outline renders through walls
	 * @param matchModelLayer        whether the outline follows the target's model layer
	 * @param consistentThickness    whether the outline keeps a consistent thickness
	 * @param thicknessAdaptationRate thickness adaptation rate between 0 and 1
	 */
	public OutlineStyle(int rgb, int thickness, OutlinePlacement placement, boolean blackBorder,
		boolean visibleThroughWalls, boolean matchModelLayer, boolean consistentThickness,
		float thicknessAdaptationRate) {
		this.rgb = validateRgb(rgb);
		this.thickness = validateThickness(thickness);
		this.placement = Objects.requireNonNull(placement, "placement");
		this.blackBorder = blackBorder;
		this.visibleThroughWalls = visibleThroughWalls;
		this.matchModelLayer = matchModelLayer;
		this.consistentThickness = consistentThickness;
		this.thicknessAdaptationRate = validateAdaptationRate(thicknessAdaptationRate);
		// Runs last, after each value has passed its own range check, so an out-of-range thickness
		// reports the range error first. The cross-field rule lives only here, so every
		// constructor, with-method and Builder.build enforces it; for example, thickness 30 with a
		// black border throws.
		validateCombination(thickness, blackBorder);
	}

	/** Creates a centered outline, visible through walls, with the supplied RGB color. */
	public static OutlineStyle of(int rgb) {
		return new OutlineStyle(rgb, DEFAULT_THICKNESS, OutlinePlacement.CENTERED);
	}

	/** Creates a centered outline, visible through walls, from {@code #RRGGBB}. */
	public static OutlineStyle of(String color) {
		return of(parseRgb(color));
	}

	/** Starts building an outline style from the defaults. */
	public static Builder builder() {
		return new Builder();
	}

	/** Starts building an outline with the supplied RGB color. */
	public static Builder builder(int rgb) {
		return builder().rgb(rgb);
	}

	/** Starts building an outline from {@code #RRGGBB}. */
	public static Builder builder(String color) {
		return builder().color(color);
	}

	/** Starts building a derived style, using this style's values for every unspecified field. */
	public Builder toBuilder() {
		// Builder setters do not check the black-border limit, so the order of these calls does
		// not matter. This style already passed validation, so building it unchanged cannot throw.
		return builder()
			.rgb(this.rgb)
			.thickness(this.thickness)
			.placement(this.placement)
			.blackBorder(this.blackBorder)
			.visibleThroughWalls(this.visibleThroughWalls)
			.matchModelLayer(this.matchModelLayer)
			.consistentThickness(this.consistentThickness)
			.thicknessAdaptationRate(this.thicknessAdaptationRate);
	}

	/** Returns the 24-bit RGB outline color. */
	public int rgb() {
		return this.rgb;
	}

	/** Returns the requested outline width in pixels. */
	public int thickness() {
		return this.thickness;
	}

	/** Returns the requested placement relative to the rendered model silhouette. */
	public OutlinePlacement placement() {
		return this.placement;
	}

	/** Returns whether the outline uses a black border. */
	public boolean blackBorder() {
		return this.blackBorder;
	}

	/** Returns whether the outline renders through walls. */
	public boolean visibleThroughWalls() {
		return this.visibleThroughWalls;
	}

	/** Returns whether the outline follows the target entity's model layer. */
	public boolean matchModelLayer() {
		return this.matchModelLayer;
	}

	/** Returns whether the outline keeps a consistent thickness. */
	public boolean consistentThickness() {
		return this.consistentThickness;
	}

	/** Returns the 0-to-1 thickness adaptation rate. */
	public float thicknessAdaptationRate() {
		return this.thicknessAdaptationRate;
	}

	/** Returns a copy using another validated RGB color. */
	public OutlineStyle withRgb(int rgb) {
		return new OutlineStyle(rgb, this.thickness, this.placement, this.blackBorder, this.visibleThroughWalls,
			this.matchModelLayer, this.consistentThickness, this.thicknessAdaptationRate);
	}

	/** Returns a copy using another validated RGB color string. */
	public OutlineStyle withColor(String color) {
		return withRgb(parseRgb(color));
	}

	/** Returns a copy using another validated pixel thickness. */
	public OutlineStyle withThickness(int thickness) {
		// Runs full constructor validation, so on a bordered style any thickness above
		// MAX_BORDERED_THICKNESS throws even though it is within MAX_THICKNESS.
		return new OutlineStyle(this.rgb, thickness, this.placement, this.blackBorder, this.visibleThroughWalls,
			this.matchModelLayer, this.consistentThickness, this.thicknessAdaptationRate);
	}

	/** Returns a copy using another placement mode. */
	public OutlineStyle withPlacement(OutlinePlacement placement) {
		return new OutlineStyle(this.rgb, this.thickness, placement, this.blackBorder, this.visibleThroughWalls,
			this.matchModelLayer, this.consistentThickness, this.thicknessAdaptationRate);
	}

	/** Returns a copy with the supplied black-border setting. */
	public OutlineStyle withBlackBorder(boolean blackBorder) {
		// Enabling the border on a style thicker than MAX_BORDERED_THICKNESS throws, so lower the
		// thickness first.
		return new OutlineStyle(this.rgb, this.thickness, this.placement, blackBorder,
			this.visibleThroughWalls, this.matchModelLayer, this.consistentThickness,
			this.thicknessAdaptationRate);
	}

	/** Returns a copy with the supplied through-walls visibility. */
	public OutlineStyle withVisibleThroughWalls(boolean visibleThroughWalls) {
		return new OutlineStyle(this.rgb, this.thickness, this.placement, this.blackBorder,
			visibleThroughWalls, this.matchModelLayer, this.consistentThickness,
			this.thicknessAdaptationRate);
	}


	/** Returns a copy with the supplied model-layer matching setting. */
	public OutlineStyle withMatchModelLayer(boolean matchModelLayer) {
		return new OutlineStyle(this.rgb, this.thickness, this.placement, this.blackBorder,
			this.visibleThroughWalls, matchModelLayer, this.consistentThickness,
			this.thicknessAdaptationRate);
	}

	/** Returns a copy with the supplied consistent-thickness setting. */
	public OutlineStyle withConsistentThickness(boolean consistentThickness) {
		return new OutlineStyle(this.rgb, this.thickness, this.placement, this.blackBorder,
			this.visibleThroughWalls, this.matchModelLayer, consistentThickness,
			this.thicknessAdaptationRate);
	}

	/** Returns a copy with another 0-to-1 adaptation rate. */
	public OutlineStyle withThicknessAdaptationRate(float thicknessAdaptationRate) {
		return new OutlineStyle(this.rgb, this.thickness, this.placement, this.blackBorder,
			this.visibleThroughWalls, this.matchModelLayer, this.consistentThickness,
			thicknessAdaptationRate);
	}

	/** Parses {@code #RRGGBB} (the leading {@code #} is optional) into a validated 24-bit RGB value. */
	public static int parseRgb(String color) {
		Objects.requireNonNull(color, "color");
		// Surrounding whitespace is ignored, while error messages quote the original input.
		String value = color.trim();
		if (value.startsWith("#")) {
			value = value.substring(1);
		}
		// Length is checked after trimming and removing one '#', so "  #ffaa00 " and "FFAA00" pass
		// while "##FFAA00" and "#FA0" fail.
		if (value.length() != 6) {
			throw new IllegalArgumentException(
				"Outline colors must use exactly six RGB digits: #RRGGBB");
		}

		// Integer.parseInt alone would accept a leading sign, so six-character input like "+FFFFF"
		// or "-00001" would parse. Rejecting every non-hex character keeps the result
		// non-negative.
		for (int index = 0; index < value.length(); index++) {
			if (Character.digit(value.charAt(index), 16) < 0) {
				throw new IllegalArgumentException("Invalid outline color: " + color);
			}
		}

		// Six hex digits give at most 0xFFFFFF, so the value always fits the 24-bit range
		// validateRgb expects.
		return Integer.parseInt(value.toUpperCase(Locale.ROOT), 16);
	}

	private static int validateRgb(int rgb) {
		// Any bit in the top byte fails, so ARGB values such as 0xFFFFAA00 and every negative int
		// are rejected, while 0x00FFAA00 passes.
		if ((rgb & 0xFF_00_00_00) != 0) {
			throw new IllegalArgumentException("Outline RGB must be between 0x000000 and 0xFFFFFF");
		}
		return rgb;
	}

	private static int validateThickness(int thickness) {
		if (thickness < MIN_THICKNESS || thickness > MAX_THICKNESS) {
			throw new IllegalArgumentException("Outline thickness must be between "
				+ MIN_THICKNESS + " and " + MAX_THICKNESS + " pixels");
		}
		return thickness;
	}

	private static void validateCombination(int thickness, boolean blackBorder) {
		if (blackBorder && thickness > MAX_BORDERED_THICKNESS) {
			throw new IllegalArgumentException(
				"Outlined black borders support a maximum thickness of "
					+ MAX_BORDERED_THICKNESS + " pixels");
		}
	}

	private static float validateAdaptationRate(float rate) {
		// Float.isFinite is needed because NaN fails both comparisons and would otherwise be
		// accepted. Infinities would fail the range test anyway.
		if (!Float.isFinite(rate) || rate < MIN_THICKNESS_ADAPTATION_RATE
			|| rate > MAX_THICKNESS_ADAPTATION_RATE) {
			throw new IllegalArgumentException("Outline thickness adaptation rate must be between "
				+ MIN_THICKNESS_ADAPTATION_RATE + " and "
				+ MAX_THICKNESS_ADAPTATION_RATE);
		}
		return rate;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		// A null argument fails the instanceof test and returns false.
		if (!(object instanceof OutlineStyle other)) {
			return false;
		}
		return this.rgb == other.rgb
			&& this.thickness == other.thickness
			&& this.placement == other.placement
			&& this.blackBorder == other.blackBorder
			&& this.visibleThroughWalls == other.visibleThroughWalls
			&& this.matchModelLayer == other.matchModelLayer
			&& this.consistentThickness == other.consistentThickness
			&& Float.compare(this.thicknessAdaptationRate, other.thicknessAdaptationRate) == 0;
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.rgb, this.thickness, this.placement, this.blackBorder,
			this.visibleThroughWalls, this.matchModelLayer, this.consistentThickness,
			this.thicknessAdaptationRate);
	}

	@Override
	public String toString() {
		// %06X zero-pads, so 0x00AA00 prints as #00AA00 rather than #AA00.
		return ("OutlineStyle{rgb=#%06X, thickness=%d, placement=%s, blackBorder=%s, "
			+ "visibleThroughWalls=%s, matchModelLayer=%s, consistentThickness=%s, "
			+ "thicknessAdaptationRate=%s}")
			.formatted(this.rgb, this.thickness, this.placement, this.blackBorder,
				this.visibleThroughWalls, this.matchModelLayer, this.consistentThickness,
				this.thicknessAdaptationRate);
	}

	/** Mutable builder for immutable {@link OutlineStyle} instances. */
	public static final class Builder {
		/**
		 * Starting values match DEFAULT, so builder().build() equals OutlineStyle.DEFAULT.
		 */
		private int rgb = DEFAULT_RGB;
		private int thickness = DEFAULT_THICKNESS;
		private OutlinePlacement placement = OutlinePlacement.CENTERED;
		private boolean blackBorder = DEFAULT_BLACK_BORDER;
		private boolean visibleThroughWalls = DEFAULT_VISIBLE_THROUGH_WALLS;
		private boolean matchModelLayer = DEFAULT_MATCH_MODEL_LAYER;
		private boolean consistentThickness = DEFAULT_CONSISTENT_THICKNESS;
		private float thicknessAdaptationRate = DEFAULT_THICKNESS_ADAPTATION_RATE;

		/**
		 * Private, so callers obtain builders only through builder() and toBuilder().
		 */
		private Builder() {
		}

		/** Sets a validated 24-bit RGB value, with the alpha byte reserved as zero. */
		public Builder rgb(int rgb) {
			// Builder setters validate their own value at once, so a bad value throws at the
			// setter call, not at build().
			this.rgb = validateRgb(rgb);
			return this;
		}

		/** Alias for {@link #rgb(int)}. */
		public Builder color(int rgb) {
			return rgb(rgb);
		}

		/** Sets the color from {@code #RRGGBB}. */
		public Builder color(String color) {
			return rgb(parseRgb(color));
		}

		/** Sets thickness in pixels. */
		public Builder thickness(int thickness) {
			this.thickness = validateThickness(thickness);
			return this;
		}

		/** Sets silhouette placement. */
		public Builder placement(OutlinePlacement placement) {
			this.placement = Objects.requireNonNull(placement, "placement");
			return this;
		}

		/** Sets whether the outline uses a black border. */
		public Builder blackBorder(boolean blackBorder) {
			this.blackBorder = blackBorder;
			return this;
		}

		/** Sets whether the outline renders through walls. */
		public Builder visibleThroughWalls(boolean visibleThroughWalls) {
			this.visibleThroughWalls = visibleThroughWalls;
			return this;
		}


		/** Sets whether the outline follows the target entity's model layer. */
		public Builder matchModelLayer(boolean matchModelLayer) {
			this.matchModelLayer = matchModelLayer;
			return this;
		}

		/** Sets whether the outline keeps a consistent thickness. */
		public Builder consistentThickness(boolean consistentThickness) {
			this.consistentThickness = consistentThickness;
			return this;
		}

		/** Sets the 0-to-1 thickness adaptation rate. */
		public Builder thicknessAdaptationRate(float thicknessAdaptationRate) {
			this.thicknessAdaptationRate = validateAdaptationRate(thicknessAdaptationRate);
			return this;
		}

		/** Builds the immutable style. */
		public OutlineStyle build() {
			// The black-border thickness limit is checked only here, so
			// thickness(40).blackBorder(true) succeeds on the builder and fails at this call.
			return new OutlineStyle(this.rgb, this.thickness, this.placement, this.blackBorder,
				this.visibleThroughWalls, this.matchModelLayer, this.consistentThickness,
				this.thicknessAdaptationRate);
		}
	}
}
