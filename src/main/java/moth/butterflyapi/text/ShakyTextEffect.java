package moth.butterflyapi.text;

import java.util.Objects;

import moth.butterflyapi.ButterflyApi;

import net.minecraft.class_2960;

/**
 * Text effect that moves each glyph by a small animated offset.
 */
public final class ShakyTextEffect implements TextEffect {
	/** Stable id of the shaky effect. */
	public static final class_2960 ID = ButterflyApi.id("shaky");

	/** Shaky effect using the default shaking options. */
	public static final ShakyTextEffect DEFAULT = new ShakyTextEffect(TextShakingOptions.DEFAULT);

	private final TextShakingOptions options;

	/** Creates a text effect with custom shaky options. */
	public ShakyTextEffect(TextShakingOptions options) {
		this.options = Objects.requireNonNull(options, "options");
	}

	@Override
	public class_2960 id() {
		return ID;
	}

	/** Returns the options used by this effect instance. */
	public TextShakingOptions options() {
		return options;
	}

	@Override
	public TextRenderOffset offset(TextEffectRenderContext context) {
		// Zero strength would scale every profile to zero anyway, so the trig and hashing are
		// skipped.
		if (this.options.strength() == 0.0F) {
			return TextRenderOffset.ZERO;
		}

		int key = context.glyphKey();
		// At speed 1, 100 frame-time units advance the phase by 7.5 radians.
		double time = context.frameTime() * 0.075 * this.options.speed();
		double x;
		double y;
		switch (this.options.profile()) {
			case WAVE -> {
				// Each glyph key shifts the phase by 0.31, so neighbouring glyphs move out of
				// step; the seed shifts every glyph by seed × 0.001.
				double phase = time + key * 0.31 + this.options.seed() * 0.001;
				x = Math.sin(phase) * 0.75;
				y = Math.cos(phase * 1.31) * 0.55;
			}
			case DRIFT -> {
				double phase = time * 0.65 + key * 0.17 + this.options.seed() * 0.001;
				x = Math.sin(phase) * 0.65 + Math.sin(phase * 0.37) * 0.35;
				y = Math.cos(phase * 0.81) * 0.65;
			}
			case JITTER -> {
				// Integer division halves frame time, so the jitter sample changes every second
				// frame-time unit.
				long sample = hash(this.options.seed() + key * 31L + context.frameTime() / 2L);
				// unit maps the low 24 bits into 0..1, so x lies in -1..1 before strength scales
				// it.
				x = unit(sample) * 2.0 - 1.0;
				// The y axis reads bits 24 to 47 of the same hash, so x and y differ without a
				// second hash.
				y = unit(sample >>> 24) * 2.0 - 1.0;
			}
			default -> {
				x = 0.0;
				y = 0.0;
			}
		}

		// key*31+17 always has the opposite parity of key, so when both axes are nudged they move
		// in opposite directions.
		return new TextRenderOffset(
			subpixel(x * this.options.strength(), key),
			subpixel(y * this.options.strength(), key * 31L + 17L)
		);
	}

	/**
	 * Spreads every input bit across the result, so consecutive keys and frame steps give
	 * unrelated samples.
	 */
	private static long hash(long value) {
		value ^= value >>> 33;
		value *= 0xff51afd7ed558ccdL;
		value ^= value >>> 33;
		value *= 0xc4ceb9fe1a85ec53L;
		value ^= value >>> 33;
		return value;
	}

	private static double unit(long value) {
		// 24 bits divided by 2^24-1 gives values from 0.0 to 1.0 inclusive.
		return (value & 0xffffffL) / 16777215.0;
	}

	// Nudges offsets that land near a non-zero whole pixel so they stay fractional.
	private static float subpixel(double value, long salt) {
		double nearestPixel = Math.rint(value);
		// Offsets near zero, or at least 0.04 from a whole pixel, pass through; 1.02 becomes 1.39
		// or 0.65, depending on the parity of salt.
		if (nearestPixel == 0.0 || Math.abs(value - nearestPixel) >= 0.04) {
			return (float) value;
		}

		double nudge = (salt & 1L) == 0L ? 0.37 : -0.37;
		return (float) (value + nudge);
	}
}
