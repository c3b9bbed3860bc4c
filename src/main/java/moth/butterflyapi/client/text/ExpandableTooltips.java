package moth.butterflyapi.client.text;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import moth.butterflyapi.text.Texts;

import net.minecraft.class_2561;

/** Creates held-key expandable tooltip lines for item tooltip consumers. */
public final class ExpandableTooltips {
    /**
     * Plain static field; changes affect only later calls. Tooltips already built keep their key.
     */
    private static TooltipExpandKey defaultKey = TooltipExpandKey.SHIFT;

    private ExpandableTooltips() {
    }

    /** Returns the default key used by the shorter overloads. */
    public static TooltipExpandKey defaultKey() {
        return defaultKey;
    }

    /** Sets the default key used by the shorter overloads. */
    public static void setDefaultKey(TooltipExpandKey key) {
        defaultKey = Objects.requireNonNull(key, "key");
    }

    /** Adds a prompt line and one expanded line using {@link #defaultKey()}. */
    public static void add(List<class_2561> tooltip, class_2561 expandedLine) {
        // List.of throws NullPointerException for a null line.
        add(tooltip, defaultKey, List.of(expandedLine));
    }

    /** Adds a prompt line and expanded lines using {@link #defaultKey()}. */
    public static void add(List<class_2561> tooltip, List<? extends class_2561> expandedLines) {
        add(tooltip, defaultKey, expandedLines);
    }

    /** Adds a prompt line and expanded lines using {@link #defaultKey()}. */
    public static void add(List<class_2561> tooltip, Supplier<? extends List<? extends class_2561>> expandedLines) {
        add(tooltip, defaultKey, expandedLines);
    }

    /** Adds an already-built tooltip. */
    public static void add(List<class_2561> tooltip, ExpandableTooltip expandableTooltip) {
        Objects.requireNonNull(expandableTooltip, "expandableTooltip").addTo(tooltip);
    }

    /** Adds a prompt line and one expanded line for a specific held key. */
    public static void add(List<class_2561> tooltip, TooltipExpandKey key, class_2561 expandedLine) {
        add(tooltip, key, List.of(expandedLine));
    }

    /** Adds a prompt line and expanded lines for a specific held key. */
    public static void add(List<class_2561> tooltip, TooltipExpandKey key, List<? extends class_2561> expandedLines) {
        add(tooltip, key, defaultPrompt(key), expandedLines);
    }

    /** Adds a prompt line and expanded lines for a specific held key. */
    public static void add(List<class_2561> tooltip, TooltipExpandKey key, Supplier<? extends List<? extends class_2561>> expandedLines) {
        Objects.requireNonNull(expandedLines, "expandedLines");
        // The supplier runs on every call, even when the tooltip ends up collapsed.
        add(tooltip, key, defaultPrompt(key), expandedLines.get());
    }

    /** Adds a prompt line and expanded lines for a specific held key and prompt. */
    public static void add(List<class_2561> tooltip, TooltipExpandKey key, class_2561 prompt, List<? extends class_2561> expandedLines) {
        Objects.requireNonNull(tooltip, "tooltip");
        Objects.requireNonNull(key, "key");
        Objects.requireNonNull(prompt, "prompt");
        Objects.requireNonNull(expandedLines, "expandedLines");

        // A new tooltip per call, rooted at path "root". Two calls with the same key and prompt
        // share one latch.
        ExpandableTooltip.builder(key)
                .prompt(prompt)
                .lines(expandedLines)
                .build()
                .addTo(tooltip);
    }

    /** Creates a builder using {@link #defaultKey()}. */
    public static ExpandableTooltip.Builder builder() {
        return ExpandableTooltip.builder(defaultKey);
    }

    /** Creates a builder using a specific held key. */
    public static ExpandableTooltip.Builder builder(TooltipExpandKey key) {
        return ExpandableTooltip.builder(key);
    }

    /** Returns the default prompt shown before expansion. */
    public static class_2561 defaultPrompt(TooltipExpandKey key) {
        Objects.requireNonNull(key, "key");
        // The prompt text comes from the key's display name.
        return Texts.builder("Hold ").color("#8A8A8A")
                .append(key.name()).color("#FFD447")
                .text(" to show more information").color("#8A8A8A")
                .build();
    }
}
