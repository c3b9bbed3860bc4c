// Stand-in for Minecraft's AttributeModifierSlot (class_9274); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** Where a modifier applies; the sources name only MAINHAND. */
public enum class_9274 {
    /**
     * Minecraft defines more slots.
     */
    field_49217
}
