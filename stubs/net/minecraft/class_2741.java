// Stand-in for Minecraft's Properties (class_2741); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.List;

public final class class_2741 {
    public static final class_2754<class_2350> field_12481 = new class_2754<>("facing", class_2350.class,
            List.of(class_2350.field_11043, class_2350.EAST, class_2350.SOUTH, class_2350.WEST));

    private class_2741() {
    }
}
