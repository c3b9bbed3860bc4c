// Stand-in for Minecraft's DrawContext (class_332); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.joml.Matrix3x2fStack;
import org.joml.Matrix4f;
import org.joml.Vector2f;

/**
 * A GUI draw context that keeps what it was asked to draw, in order. Text is also drawn through the renderer it is
 * given, into vertex consumers that keep the quads; filled rectangles are kept as placed by the current matrices.
 */
public class class_332 {
    private final List<Drawn> drawn = new ArrayList<>();
    private final class_4597.class_4598 vertexConsumers = new class_4597.class_4598();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final List<Fill> fills = new ArrayList<>();

    public class_332() {
    }

    /** drawText(renderer, text, x, y, color, shadow). */
    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn(Kind.TEXT, renderer, List.of(Objects.requireNonNull(text, "text")), x, y, color, shadow));
        renderer.method_30882(text, x, y, color, shadow, new Matrix4f(), vertexConsumers, class_327.class_6415.NORMAL, 0, 0xF000F0, false);
    }

    /** drawCenteredTextWithShadow(renderer, text, centerX, y, color). */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        drawn.add(new Drawn(Kind.CENTERED_TEXT, renderer, List.of(Objects.requireNonNull(text, "text")), centerX, y, color, true));
    }

    /** drawTooltip(renderer, text, x, y). */
    public void method_51438(class_327 renderer, class_2561 text, int x, int y) {
        drawn.add(new Drawn(Kind.TOOLTIP, renderer, List.of(Objects.requireNonNull(text, "text")), x, y, 0, false));
    }

    /** drawTooltip(renderer, lines, x, y). */
    public void method_51434(class_327 renderer, List<class_2561> lines, int x, int y) {
        drawn.add(new Drawn(Kind.TOOLTIP, renderer, List.copyOf(lines), x, y, 0, false));
    }

    /** getMatrices(). */
    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /** fill(x1, y1, x2, y2, color): keeps the rectangle with its corners placed by the current matrices. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector2f first = matrices.transformPosition(new Vector2f(x1, y1));
        Vector2f second = matrices.transformPosition(new Vector2f(x2, y2));
        fills.add(new Fill(first.x, first.y, second.x, second.y, color));
    }

    /** drawStackOverlay(renderer, stack, x, y): here only the item bar. */
    public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {
        if (!stack.method_7960()) {
            method_64860(stack, x, y);
        }
    }

    /** drawItemBar(stack, x, y): the game's 13x2 bar at x + 2, y + 13, when the stack shows one. */
    private void method_64860(class_1799 stack, int x, int y) {
        if (stack.isItemBarVisible()) {
            method_25294(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            method_25294(x + 2, y + 13, x + 2 + stack.getItemBarStep(), y + 14, 0xFF000000 | stack.getItemBarColor());
        }
    }

    /** Host: the rectangles filled so far, in order. */
    public List<Fill> getFills() {
        return Collections.unmodifiableList(fills);
    }

    /** Host: the quads drawn so far, by render layer. */
    public class_4597.class_4598 getVertexConsumers() {
        return vertexConsumers;
    }

    /** Host: what was drawn so far, in order. */
    public List<Drawn> getDrawn() {
        return Collections.unmodifiableList(drawn);
    }

    /** One filled rectangle, from corner (x1, y1) to corner (x2, y2), as placed. */
    public record Fill(float x1, float y1, float x2, float y2, int color) {
    }

    public enum Kind {
        TEXT,
        CENTERED_TEXT,
        TOOLTIP
    }

    /**
     * One draw call with the text renderer it was given. For centered text, x is the center given; tooltips have
     * color 0 and no shadow.
     */
    public record Drawn(Kind kind, class_327 renderer, List<class_2561> lines, int x, int y, int color, boolean shadow) {
        public Drawn {
            Objects.requireNonNull(renderer, "renderer");
        }
    }
}
