/*
 * Supplies the list of bars for a given stack, stored per item.
 */
package moth.butterflyapi.item.bar;

import java.util.List;

import net.minecraft.class_1799;

@FunctionalInterface
public interface ItemProgressBarProvider {
	List<ItemProgressBar> bars(class_1799 stack);

}
