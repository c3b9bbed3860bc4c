package moth.butterflyapi.math;

import java.util.Objects;

import net.minecraft.class_243;

public final class Vecs {
	private Vecs() {
	}

	/** Returns the unit vector of {@code vector}, or {@code fallback} when it has no usable length. */
	public static class_243 safeNormalize(class_243 vector, class_243 fallback) {
		Objects.requireNonNull(vector, "vector");
		Objects.requireNonNull(fallback, "fallback");
		double length = Math.sqrt(vector.field_1352 * vector.field_1352 + vector.field_1351 * vector.field_1351 + vector.field_1350 * vector.field_1350);
		if (!Double.isFinite(length) || length < 1.0E-7) {
			return fallback;
		}
		return vector.method_1021(1.0 / length);
	}
}
