package moth.butterflyapi.client.text;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Client-only text helpers for GUI rendering, tooltips, and action-bar/title messages.
 *
 * <p>This class assumes client side access. A Minecraft client instance is required when drawing or
 * sending client-side messages.</p>
 */
public final class ClientTexts {
    /**
     * Static helpers only; never instantiated.
     */
    private ClientTexts() {
    }

    /** Draws text with a drop shadow at the given coordinates. */
    public static void draw(class_332 context, class_2561 text, int x, int y, int color) {
        draw(context, text, x, y, color, true);
    }

    /** Draws text at the given coordinates. */
    public static void draw(class_332 context, class_2561 text, int x, int y, int color, boolean shadow) {
        // Takes the renderer from class_310.method_1551().field_1772, so this needs a live client
        // instance at call time.
        context.method_51439(class_310.method_1551().field_1772, text, x, y, color, shadow);
    }

    /** Draws text using a specific renderer. */
    public static void draw(class_332 context, class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        // Does not touch class_310, so it only needs the context and the given renderer.
        context.method_51439(renderer, text, x, y, color, shadow);
    }

    /** Draws centered text around the given x coordinate. */
    public static void centered(class_332 context, class_2561 text, int centerX, int y, int color) {
        // centerX is the middle of the text, not its left edge.
        context.method_27534(class_310.method_1551().field_1772, text, centerX, y, color);
    }

    /** Draws a tooltip at the mouse position. */
    public static void tooltip(class_332 context, class_2561 text, int mouseX, int mouseY) {
        context.method_51438(class_310.method_1551().field_1772, text, mouseX, mouseY);
    }

    /** Draws a multi-line tooltip at the mouse position. */
    public static void tooltip(class_332 context, List<class_2561> lines, int mouseX, int mouseY) {
        context.method_51434(class_310.method_1551().field_1772, lines, mouseX, mouseY);
    }

    /** Sends an action-bar message to the current client player. */
    public static void actionBar(class_2561 text) {
        // Null text fails here with a NullPointerException before anything is sent; the draw and
        // tooltip methods do no such check.
        class_310.method_1551().field_1705.method_1758(Objects.requireNonNull(text, "text"), false);
    }

    /** Sends a title message to the current client player. */
    public static void title(class_2561 text) {
        class_310.method_1551().field_1705.method_34004(Objects.requireNonNull(text, "text"));
    }

    /** Sends a subtitle message to the current client player. */
    public static void subtitle(class_2561 text) {
        class_310.method_1551().field_1705.method_34002(Objects.requireNonNull(text, "text"));
    }
}
