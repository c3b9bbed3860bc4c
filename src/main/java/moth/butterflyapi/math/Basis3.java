/*
 * Holds three direction vectors as a frame and turns local distances or angles into world offsets.
 * fromForward builds the whole frame from a single direction.
 */
package moth.butterflyapi.math;

import java.util.Objects;

import net.minecraft.class_243;

public record Basis3(class_243 forward, class_243 right, class_243 up) {
	public Basis3 {
		Objects.requireNonNull(forward, "forward");
		Objects.requireNonNull(right, "right");
		Objects.requireNonNull(up, "up");
	}

	public static Basis3 fromForward(class_243 forward) {
		class_243 safeForward = Vecs.safeNormalize(Objects.requireNonNull(forward, "forward"), new class_243(0.0, 0.0, 1.0));
		// When |field_1351| exceeds 0.999, the seed switches from (0,1,0) to (1,0,0), which keeps
		// the method_1036 result of forward and seed away from zero length.
		class_243 seed = Math.abs(safeForward.field_1351) > 0.999 ? new class_243(1.0, 0.0, 0.0) : new class_243(0.0, 1.0, 0.0);
		class_243 right = Vecs.safeNormalize(safeForward.method_1036(seed), new class_243(1.0, 0.0, 0.0));
		class_243 up = Vecs.safeNormalize(right.method_1036(safeForward), new class_243(0.0, 1.0, 0.0));
		return new Basis3(safeForward, right, up);
	}

	public class_243 offset(double forwardDistance, double rightDistance, double upDistance) {
		return forward.method_1021(forwardDistance).method_1019(right.method_1021(rightDistance)).method_1019(up.method_1021(upDistance));
	}

	public class_243 radial(double angleRadians, double radius) {
		// An angle of 0 gives right times radius and 90 degrees gives up times radius, tracing a
		// circle in the right/up plane.
		return right.method_1021(Math.cos(angleRadians) * radius).method_1019(up.method_1021(Math.sin(angleRadians) * radius));
	}

	public class_243 radialDegrees(double angleDegrees, double radius) {
		return radial(Math.toRadians(angleDegrees), radius);
	}

}
