/*
 * Single-constant enum that serves as a TabEntryOperation marker value.
 */
package moth.butterflyapi.itemgroup;

enum TabEmptyRowOperation implements TabEntryOperation {
	INSTANCE
}
