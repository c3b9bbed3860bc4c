/*
 * Empty class that cannot be instantiated, deprecated for removal.
 */
package moth.butterflyapi.itemgroup;

@Deprecated(forRemoval = true)
public final class InTabBar {
	private InTabBar() {
	}

}
