package moth.butterflyapi.client.text;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import moth.butterflyapi.text.Texts;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_407;

/** Tooltip action rows that execute only on key press transitions. */
public final class TooltipActions {
    /**
     * Holds only keys currently seen as held. Entries are removed on release, and ids are the
     * key's display text plus the action id, so keys with equal names share state.
     */
    private static final Map<String, Boolean> PRESSED = new ConcurrentHashMap<>();

    private TooltipActions() {
    }

    /** Adds a default action prompt and executes the action when the key is pressed. */
    public static void add(List<class_2561> tooltip, TooltipExpandKey key, String actionName, Runnable action) {
        // The action name also serves as the action id.
        add(tooltip, key, defaultPrompt(key, class_2561.method_43470(actionName)), actionName, action);
    }

    /** Adds a default action prompt and executes the action when the key is pressed. */
    public static void add(List<class_2561> tooltip, TooltipExpandKey key, class_2561 actionName, Runnable action) {
        add(tooltip, key, defaultPrompt(key, actionName), actionName.getString(), action);
    }

    /** Adds a custom action prompt and executes the action when the key is pressed. */
    public static void add(List<class_2561> tooltip, TooltipExpandKey key, class_2561 prompt, String actionId, Runnable action) {
        Objects.requireNonNull(tooltip, "tooltip");
        Objects.requireNonNull(prompt, "prompt");
        // The prompt is added before the press check, so the line is in the list when the action
        // runs.
        tooltip.add(prompt);
        runWhenPressed(key, actionId, action);
    }

    /** Adds a link prompt that opens the link confirmation screen when the key is pressed. */
    public static void link(List<class_2561> tooltip, TooltipExpandKey key, String label, String uri) {
        link(tooltip, key, class_2561.method_43470(label), URI.create(Objects.requireNonNull(uri, "uri")));
    }

    /** Adds a link prompt that opens the link confirmation screen when the key is pressed. */
    public static void link(List<class_2561> tooltip, TooltipExpandKey key, class_2561 label, URI uri) {
        Objects.requireNonNull(uri, "uri");
        add(tooltip, key, defaultPrompt(key, label), "link:" + uri, () -> {
            class_310 client = class_310.method_1551();
            if (client != null) {
                class_407.method_61033(client.field_1755, uri);
            }
        });
    }

    /**
     * Edge-triggered: the action runs once on the first call that sees the key held, then not
     * again until a call sees it released. If the tooltip is not rendered when the key goes up,
     * the entry stays. The next press while hovering then does nothing until a release has been
     * seen.
     */
    static void runWhenPressed(TooltipExpandKey key, String actionId, Runnable action) {
        Objects.requireNonNull(key, "key");
        Objects.requireNonNull(actionId, "actionId");
        Objects.requireNonNull(action, "action");

        String stateKey = key.name().getString() + "|" + actionId;
        boolean pressed = key.isPressed();
        boolean wasPressed = PRESSED.getOrDefault(stateKey, false);

        if (pressed && !wasPressed) {
            action.run();
        }

        if (pressed) {
            PRESSED.put(stateKey, true);
        } else {
            PRESSED.remove(stateKey);
        }
    }

    /** Returns the default prompt shown before an action is triggered by key press. */
    public static class_2561 defaultPrompt(TooltipExpandKey key, class_2561 actionName) {
        Objects.requireNonNull(key, "key");
        Objects.requireNonNull(actionName, "actionName");
        return Texts.builder("Press ").color("#8A8A8A")
                .append(key.name()).color("#FFD447")
                .text(" for ").color("#8A8A8A")
                .append(actionName).color("#7CFF6B")
                .build();
    }
}
