// Stand-in for Minecraft's AttributeModifierSlot (class_9274); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** Where a modifier applies; the sources name only MAINHAND. */
public enum class_9274 {
    ANY,
    field_49217,
    OFFHAND,
    HAND,
    FEET,
    LEGS,
    CHEST,
    HEAD,
    ARMOR,
    BODY
}
