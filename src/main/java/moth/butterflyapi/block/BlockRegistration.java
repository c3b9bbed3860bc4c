/*
 * Holds the block and item returned by a registration; the item is null when no item was
 * registered.
 */
package moth.butterflyapi.block;

import net.minecraft.class_1792;
import net.minecraft.class_2248;

import org.jetbrains.annotations.Nullable;

public record BlockRegistration<T extends class_2248>(T block, @Nullable class_1792 item) {
    @Nullable
    public class_1792 item() {
        return item;
    }
}
