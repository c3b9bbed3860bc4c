/*
 * Immutable description of one progress bar: a progress value, a pixel-snap flag and one or more
 * colors.
 */
package moth.butterflyapi.item.bar;

import java.util.Arrays;

public record ItemProgressBar(double progress, boolean pixelSnap, int... colors) {
	public ItemProgressBar {
		// NaN, either infinity and negative values all become 0.0; positive finite values are kept
		// as given.
		if (!Double.isFinite(progress) || progress < 0.0) {
			progress = 0.0;
		}

		if (colors == null || colors.length == 0) {
			throw new IllegalArgumentException("At least one progress bar color is required");
		}

		// Copying here and again in colors() keeps outside code from changing the stored array.
		colors = Arrays.copyOf(colors, colors.length);
	}

	public static ItemProgressBar of(double progress, int color) {
		return new ItemProgressBar(progress, true, color);
	}

	public static ItemProgressBar of(double progress, int color, boolean pixelSnap) {
		return new ItemProgressBar(progress, pixelSnap, color);
	}

	public static ItemProgressBar layered(double progress, boolean pixelSnap, int... colors) {
		return new ItemProgressBar(progress, pixelSnap, colors);
	}

	public int[] colors() {
		return Arrays.copyOf(colors, colors.length);
	}

	/**
	 * The index wraps with floorMod, so with three colors, -1 picks the last one and 4 picks the
	 * second.
	 */
	public int color(int index) {
		return colors[Math.floorMod(index, colors.length)];
	}

	public int color(long index) {
		return colors[Math.floorMod(index, colors.length)];
	}

}
