// Stand-in for Minecraft's Vec3d (class_243); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

/** An immutable double vector. */
public class class_243 {
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    public class_243 method_1019(class_243 vec) {
        Objects.requireNonNull(vec, "vec");
        return new class_243(this.field_1352 + vec.field_1352, this.field_1351 + vec.field_1351, this.field_1350 + vec.field_1350);
    }

    public class_243 method_1021(double factor) {
        return new class_243(this.field_1352 * factor, this.field_1351 * factor, this.field_1350 * factor);
    }

    public double method_1025(class_243 vec) {
        Objects.requireNonNull(vec, "vec");
        double dx = vec.field_1352 - this.field_1352;
        double dy = vec.field_1351 - this.field_1351;
        double dz = vec.field_1350 - this.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    public class_243 method_1036(class_243 vec) {
        Objects.requireNonNull(vec, "vec");
        return new class_243(
                this.field_1351 * vec.field_1350 - this.field_1350 * vec.field_1351,
                this.field_1350 * vec.field_1352 - this.field_1352 * vec.field_1350,
                this.field_1352 * vec.field_1351 - this.field_1351 * vec.field_1352);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_243 other
                && Double.compare(this.field_1352, other.field_1352) == 0
                && Double.compare(this.field_1351, other.field_1351) == 0
                && Double.compare(this.field_1350, other.field_1350) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.field_1352, this.field_1351, this.field_1350);
    }

    @Override
    public String toString() {
        return "(" + this.field_1352 + ", " + this.field_1351 + ", " + this.field_1350 + ")";
    }
}
