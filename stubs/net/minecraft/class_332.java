// Stand-in for Minecraft's DrawContext (class_332); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.joml.Matrix4f;

/**
 * A GUI draw context that keeps what it was asked to draw, in order. Text is also drawn through the renderer it is
 * given, into vertex consumers that keep the quads.
 */
public class class_332 {
    private final List<Drawn> drawn = new ArrayList<>();
    private final class_4597.class_4598 vertexConsumers = new class_4597.class_4598();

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

    /** Host: the quads drawn so far, by render layer. */
    public class_4597.class_4598 getVertexConsumers() {
        return vertexConsumers;
    }

    /** Host: what was drawn so far, in order. */
    public List<Drawn> getDrawn() {
        return Collections.unmodifiableList(drawn);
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
