// Stand-in for Minecraft's Box (class_238); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.Objects;

/** An immutable axis-aligned box. */
public class class_238 {
    public final double field_1323;
    public final double field_1322;
    public final double field_1321;
    public final double field_1320;
    public final double field_1325;
    public final double field_1324;

    /** The corners may come in any order. */
    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_1323 = Math.min(x1, x2);
        this.field_1322 = Math.min(y1, y2);
        this.field_1321 = Math.min(z1, z2);
        this.field_1320 = Math.max(x1, x2);
        this.field_1325 = Math.max(y1, y2);
        this.field_1324 = Math.max(z1, z2);
    }

    /** The unit cube of a block. */
    public class_238(class_2338 pos) {
        this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    /** Grown by {@code value} on every side. */
    public class_238 method_1014(double value) {
        return new class_238(
                this.field_1323 - value, this.field_1322 - value, this.field_1321 - value,
                this.field_1320 + value, this.field_1325 + value, this.field_1324 + value);
    }

    public class_243 method_1005() {
        return new class_243(
                (this.field_1323 + this.field_1320) / 2.0,
                (this.field_1322 + this.field_1325) / 2.0,
                (this.field_1321 + this.field_1324) / 2.0);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_238 other
                && Double.compare(this.field_1323, other.field_1323) == 0
                && Double.compare(this.field_1322, other.field_1322) == 0
                && Double.compare(this.field_1321, other.field_1321) == 0
                && Double.compare(this.field_1320, other.field_1320) == 0
                && Double.compare(this.field_1325, other.field_1325) == 0
                && Double.compare(this.field_1324, other.field_1324) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.field_1323, this.field_1322, this.field_1321, this.field_1320, this.field_1325, this.field_1324);
    }
}
