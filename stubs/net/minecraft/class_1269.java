// Stand-in for Minecraft's ActionResult (class_1269); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/**
 * Only SUCCESS and FAIL here; the game's ActionResult also has PASS.
 */
public enum class_1269 {
    SUCCESS,
    FAIL
}
