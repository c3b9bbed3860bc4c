/*
 * Single-constant enum that serves as a TabEntryOperation marker value.
 */
package moth.butterflyapi.itemgroup;

enum TabEmptySlotOperation implements TabEntryOperation {
	INSTANCE
}
