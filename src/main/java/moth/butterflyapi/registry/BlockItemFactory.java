package moth.butterflyapi.registry;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;

/**
 * Creates the default inventory item for a block.
 */
@FunctionalInterface
public interface BlockItemFactory<T extends class_2248> {
	/** Creates the item used by the block when it appears in an inventory. */
	class_1792 create(T block);

	/** Creates a normal block item with default item settings. */
	static <T extends class_2248> BlockItemFactory<T> simple() {
		return block -> new class_1747(block, new class_1792.class_1793());
	}
}
