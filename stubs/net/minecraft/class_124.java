// Stand-in for Minecraft's Formatting (class_124); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** The legacy formatting codes the sources name: colours, the modifiers and RESET. */
public enum class_124 {
    /**
     * The game's Formatting also has GREEN, GOLD and more.
     */
    BLUE(0x5555FF),
    RED(0xFF5555),
    OBFUSCATED(null),
    BOLD(null),
    STRIKETHROUGH(null),
    UNDERLINE(null),
    ITALIC(null),
    RESET(null);

    private final Integer colorValue;

    class_124(Integer colorValue) {
        this.colorValue = colorValue;
    }

    /** The RGB colour of a colour code, or null for modifiers and RESET. */
    public Integer getColorValue() {
        return this.colorValue;
    }
}
