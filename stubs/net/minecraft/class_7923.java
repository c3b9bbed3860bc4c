// Stand-in for Minecraft's Registries (class_7923); exists only to run Butterfly API here, not the real class.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_7924.field_41254);
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197);

    private class_7923() {
    }
}
