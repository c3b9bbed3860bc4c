package moth.butterflyapi.registry;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Creates the default inventory item for a block.
 */
@FunctionalInterface
public interface BlockItemFactory<T extends class_2248> {
	/** Creates the item used by the block when it appears in an inventory. */
	class_1792 create(T block);

	/** Creates a normal block item with default item settings, keyed with the registered block's id. */
	static <T extends class_2248> BlockItemFactory<T> simple() {
		// The key uses the block's id at the moment the item is created, so the block must already
		// be registered; each item gets its own settings object.
		return block -> new class_1747(block, new class_1792.class_1793()
				.method_63686(class_5321.method_29179(class_7924.field_41197, class_7923.field_41175.method_10221(block))));
	}
}
