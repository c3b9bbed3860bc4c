/*
 * Static factories for boxes around a point, between two points, over a block position or from an
 * entity, plus readers for center and size. Every method rejects a null argument with a
 * NullPointerException that names it.
 */
package moth.butterflyapi.math;

import java.util.Objects;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;

public final class Boxes {
	private Boxes() {
	}

	public static class_238 around(class_243 center, double radius) {
		return around(center, radius, radius, radius);
	}

	/**
	 * Each radius is applied on both sides of the center, so a radius of 2 makes the box 4 across
	 * on that axis.
	 */
	public static class_238 around(class_243 center, double xRadius, double yRadius, double zRadius) {
		Objects.requireNonNull(center, "center");
		return new class_238(
			center.field_1352 - xRadius,
			center.field_1351 - yRadius,
			center.field_1350 - zRadius,
			center.field_1352 + xRadius,
			center.field_1351 + yRadius,
			center.field_1350 + zRadius
		);
	}

	/**
	 * Halving turns full extents into radii: a width of 3 becomes 1.5 on each side.
	 */
	public static class_238 sized(class_243 center, double width, double height, double depth) {
		return around(center, width * 0.5, height * 0.5, depth * 0.5);
	}

	public static class_238 between(class_243 start, class_243 end) {
		return between(start, end, 0.0);
	}

	public static class_238 between(class_243 start, class_243 end, double padding) {
		Objects.requireNonNull(start, "start");
		Objects.requireNonNull(end, "end");
		// Taking the min and max on each axis makes the result independent of which point is start
		// and which is end. Padding is then passed to method_1014, and the overload without
		// padding uses 0.0.
		return new class_238(
			Math.min(start.field_1352, end.field_1352),
			Math.min(start.field_1351, end.field_1351),
			Math.min(start.field_1350, end.field_1350),
			Math.max(start.field_1352, end.field_1352),
			Math.max(start.field_1351, end.field_1351),
			Math.max(start.field_1350, end.field_1350)
		).method_1014(padding);
	}

	public static class_238 at(class_2338 pos) {
		return new class_238(Objects.requireNonNull(pos, "pos"));
	}

	public static class_238 at(class_2338 pos, double padding) {
		return at(pos).method_1014(padding);
	}

	public static class_238 of(class_1297 entity) {
		return Objects.requireNonNull(entity, "entity").method_5829();
	}

	public static class_238 of(class_1297 entity, double padding) {
		return of(entity).method_1014(padding);
	}

	public static class_243 center(class_238 box) {
		return Objects.requireNonNull(box, "box").method_1005();
	}

	/**
	 * Returns the difference of each pair of opposite corner fields as a vector.
	 */
	public static class_243 size(class_238 box) {
		Objects.requireNonNull(box, "box");
		return new class_243(box.field_1320 - box.field_1323, box.field_1325 - box.field_1322, box.field_1324 - box.field_1321);
	}

}
