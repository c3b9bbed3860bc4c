package moth.butterflyapi.mod;

import java.util.Objects;

import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** A mod's namespace for registering its blocks and items under {@code modid:path}. */
public record ModContext(String modId) {
    public ModContext {
        Objects.requireNonNull(modId, "modId");
    }

    /** Item settings carrying the item registry key {@code modid:path}. */
    public class_1792.class_1793 itemSettings(String path) {
        return new class_1792.class_1793().method_63686(class_5321.method_29179(class_7924.field_41197, id(path)));
    }

    /** Block settings carrying the block registry key {@code modid:path}. */
    public class_4970.class_2251 blockSettings(String path) {
        return class_4970.class_2251.method_9637().method_63500(class_5321.method_29179(class_7924.field_41254, id(path)));
    }

    /** Registers a block without an item and returns it. */
    public <T extends class_2248> T blockOnly(String path, T block) {
        return class_2378.method_10230(class_7923.field_41175, id(path), Objects.requireNonNull(block, "block"));
    }

    /** Registers an item and returns it. */
    public <T extends class_1792> T item(String path, T item) {
        return class_2378.method_10230(class_7923.field_41178, id(path), Objects.requireNonNull(item, "item"));
    }

    private class_2960 id(String path) {
        return class_2960.method_60655(modId, Objects.requireNonNull(path, "path"));
    }
}
