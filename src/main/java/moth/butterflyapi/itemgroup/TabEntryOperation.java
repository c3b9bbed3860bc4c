/*
 * Package-private marker interface with no methods, implemented by TabEmptyRowOperation and
 * TabEmptySlotOperation.
 */
package moth.butterflyapi.itemgroup;

interface TabEntryOperation {
}
