/*
 * Builds a tree of tooltip entries (plain lines, key-press actions and nested tooltips) and turns
 * it into text lines according to which expand keys are held. Rendering walks the tree from the
 * path "root", adding "/index" at each level. At each node it first updates a static latch set,
 * keyed by path, key name and prompt text, and then emits either the prompt or the node's entries.
 * A nested node stays open while its own key is held, even after its parent's key is released, and
 * its latch clears once that key is seen released. Builder collects entries in order, and build()
 * takes an immutable copy.
 */
package moth.butterflyapi.client.text;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_407;

/** Builder-driven tooltip model with key-based expansion and nested tooltip support. */
public final class ExpandableTooltip {
    /**
     * Shared by every tooltip on every thread; an id is added when its node is reached while
     * visible or already latched with its key held, and removed only when an update sees that key
     * released.
     */
    private static final Set<String> ACTIVE_NODES = ConcurrentHashMap.newKeySet();

    private final TooltipExpandKey key;
    private final class_2561 prompt;
    private final List<Entry> entries;

    private ExpandableTooltip(TooltipExpandKey key, class_2561 prompt, List<Entry> entries) {
        this.key = Objects.requireNonNull(key, "key");
        this.prompt = Objects.requireNonNull(prompt, "prompt");
        // Copying means later calls on the same Builder do not alter an already built tooltip.
        this.entries = List.copyOf(entries);
    }

    /** Creates a builder using the global default expand key. */
    public static Builder builder() {
        return builder(ExpandableTooltips.defaultKey());
    }

    /** Creates a builder for a specific expand key. */
    public static Builder builder(TooltipExpandKey key) {
        return new Builder(key);
    }

    /** Adds this tooltip to an existing item tooltip list. */
    public void addTo(List<class_2561> tooltip) {
        Objects.requireNonNull(tooltip, "tooltip");
        tooltip.addAll(lines());
    }

    /** Returns the rendered tooltip lines for the current expansion state. */
    public List<class_2561> lines() {
        List<class_2561> lines = new ArrayList<>();
        appendTo(lines);
        return List.copyOf(lines);
    }

    /** Returns whether this tooltip is currently expanded. */
    public boolean isExpanded() {
        // Runs the same state update as rendering, so asking this also adds or removes latch
        // entries.
        return updateState(true, "root");
    }

    private void appendTo(List<class_2561> lines) {
        appendTo(lines, true, "root");
    }

    private void appendTo(List<class_2561> lines, boolean parentVisible, String path) {
        boolean expanded = updateState(parentVisible, path);
        if (!expanded) {
            lines.add(prompt);
            return;
        }
        for (int index = 0; index < entries.size(); index++) {
            // Entries get parentVisible true because reaching this loop means this node is showing
            // its contents; the index in the path keeps sibling nested tooltips apart.
            entries.get(index).appendTo(lines, true, path + "/" + index);
        }
    }

    /**
     * Returns true when this node or any nested descendant is expanded. Example: Shift held at
     * root adds "root|Shift|<prompt>". A child at index 2 on Ctrl is then latched only if Ctrl is
     * also held. If Shift is released while Ctrl stays down, root's own state is false, but the
     * latched child makes this return true.
     */
    private boolean updateState(boolean parentVisible, String path) {
        String id = nodeId(path);
        boolean pressed = key.isPressed();
        boolean latched = ACTIVE_NODES.contains(id);
        boolean selfExpanded = pressed && (parentVisible || latched);
        if (selfExpanded) {
            ACTIVE_NODES.add(id);
        } else if (!pressed) {
            ACTIVE_NODES.remove(id);
        }

        boolean childExpanded = false;
        for (int index = 0; index < entries.size(); index++) {
            Entry entry = entries.get(index);
            // Children are updated even when this node is closed, which is how a latched
            // descendant keeps its ancestors' entries shown.
            if (entry instanceof Nested nested && nested.tooltip().updateState(selfExpanded, path + "/" + index)) {
                childExpanded = true;
            }
        }
        return selfExpanded || childExpanded;
    }

    private String nodeId(String path) {
        // Nodes at the same path with the same key name and prompt text share one latch entry; a
        // different key or prompt gives a separate one.
        return path + "|" + key.name().getString() + "|" + prompt.getString();
    }

    public static final class Builder {
        private final TooltipExpandKey key;
        private class_2561 prompt;
        private final List<Entry> entries = new ArrayList<>();

        private Builder(TooltipExpandKey key) {
            this.key = Objects.requireNonNull(key, "key");
            // Starts with the "Hold <key>" prompt until prompt() replaces it.
            this.prompt = ExpandableTooltips.defaultPrompt(key);
        }

        public Builder prompt(class_2561 prompt) {
            this.prompt = Objects.requireNonNull(prompt, "prompt");
            return this;
        }

        public Builder line(String line) {
            return line(class_2561.method_43470(Objects.requireNonNull(line, "line")));
        }

        public Builder line(class_2561 line) {
            entries.add(new Line(Objects.requireNonNull(line, "line")));
            return this;
        }

        public Builder lines(List<? extends class_2561> lines) {
            Objects.requireNonNull(lines, "lines");
            for (class_2561 line : lines) {
                line(line);
            }
            return this;
        }

        public Builder action(TooltipExpandKey key, String actionName, Runnable action) {
            // The plain action name becomes the press-state id, so two actions with the same key
            // and name share one press state in TooltipActions.
            return action(key, TooltipActions.defaultPrompt(key, class_2561.method_43470(actionName)), actionName, action);
        }

        public Builder action(TooltipExpandKey key, class_2561 actionName, Runnable action) {
            return action(key, TooltipActions.defaultPrompt(key, actionName), actionName.getString(), action);
        }

        public Builder action(TooltipExpandKey key, class_2561 prompt, String actionId, Runnable action) {
            entries.add(new Action(key, prompt, actionId, action));
            return this;
        }

        public Builder link(TooltipExpandKey key, String label, String uri) {
            return link(key, class_2561.method_43470(label), URI.create(Objects.requireNonNull(uri, "uri")));
        }

        public Builder link(TooltipExpandKey key, class_2561 label, URI uri) {
            Objects.requireNonNull(uri, "uri");
            // The id is "link:" plus the URI text; the callback does nothing when no client
            // instance is returned.
            return action(key, TooltipActions.defaultPrompt(key, label), "link:" + uri, () -> {
                class_310 client = class_310.method_1551();
                if (client != null) {
                    class_407.method_61033(client.field_1755, uri);
                }
            });
        }

        public Builder expandable(TooltipExpandKey key, Consumer<Builder> nested) {
            // The nested builder gets its own key and that key's default prompt before the
            // consumer fills it in.
            Builder builder = ExpandableTooltip.builder(key);
            Objects.requireNonNull(nested, "nested").accept(builder);
            return expandable(builder.build());
        }

        public Builder expandable(ExpandableTooltip tooltip) {
            entries.add(new Nested(Objects.requireNonNull(tooltip, "tooltip")));
            return this;
        }

        public ExpandableTooltip build() {
            return new ExpandableTooltip(key, prompt, entries);
        }
    }

    private sealed interface Entry permits Line, Action, Nested {
        void appendTo(List<class_2561> lines, boolean parentVisible, String path);
    }

    private record Line(class_2561 text) implements Entry {
        @Override
        public void appendTo(List<class_2561> lines, boolean parentVisible, String path) {
            lines.add(text);
        }
    }

    private record Action(TooltipExpandKey key, class_2561 prompt, String id, Runnable action) implements Entry {
        @Override
        public void appendTo(List<class_2561> lines, boolean parentVisible, String path) {
            lines.add(prompt);
            // Runs on every render pass, but the action fires only when the key goes from released
            // to held between passes.
            TooltipActions.runWhenPressed(key, id, action);
        }
    }

    private record Nested(ExpandableTooltip tooltip) implements Entry {
        @Override
        public void appendTo(List<class_2561> lines, boolean parentVisible, String path) {
            // Forwards the path unchanged so this lookup uses the same latch id as the parent's
            // updateState call.
            tooltip.appendTo(lines, parentVisible, path);
        }
    }
}
