/*
 * Tests the client-side text helpers against a started game client. The helpers cover drawing text
 * and tooltips, glyph effects such as shaking, gradients, flipped clusters and shadow offsets, and
 * messages sent to the in-game HUD. Tooltips that expand while a key is held are tested too,
 * including nested levels, actions and links. Key state lives on the client and the default expand
 * key is global, so after each test every key in KEYS is released and the default key saved at
 * startup is restored.
 */
package moth.butterflyapi.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import moth.butterflyapi.client.text.ClientTexts;
import moth.butterflyapi.client.text.ExpandableTooltip;
import moth.butterflyapi.client.text.ExpandableTooltips;
import moth.butterflyapi.client.text.TooltipActions;
import moth.butterflyapi.client.text.TooltipExpandKey;
import moth.butterflyapi.text.TextShakingOptions;
import moth.butterflyapi.text.Texts;

import net.fabricmc.loader.impl.launch.StandInLauncher;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_407;
import net.minecraft.class_437;
import net.minecraft.class_4597.Vertex;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientTextTest {
    /**
     * These are all the keys any test presses; releaseKeys lifts each of them so that none stays
     * down into the next test.
     */
    private static final int[] KEYS = {GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_RIGHT_SHIFT, GLFW.GLFW_KEY_RIGHT_CONTROL,
            GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_KEY_F7, GLFW.GLFW_KEY_F10};
    private static class_310 client;
    private static TooltipExpandKey defaultKey;

    @BeforeAll
    static void start() {
        client = StandInLauncher.start().client();
        defaultKey = ExpandableTooltips.defaultKey();
    }

    @AfterEach
    void releaseKeys() {
        for (int key : KEYS) {
            hold(key, false);
        }
        ExpandableTooltips.setDefaultKey(defaultKey);
    }

    @Test
    void drawsTextCenteredAndTooltipsWithTheClientsOrAGivenRenderer() {
        // ClientTexts.draw uses the client's text renderer unless one is passed and draws a shadow
        // unless told not to. Tooltips are recorded with colour 0 and no shadow.
        class_332 context = new class_332();
        class_327 own = new class_327();
        class_327 clients = client.field_1772;
        class_2561 a = text("ctt a");
        class_2561 b = text("ctt b");
        class_2561 c = text("ctt c");
        class_2561 d = text("ctt d");

        ClientTexts.draw(context, a, 1, 2, 0xFF0000);
        ClientTexts.draw(context, b, 3, 4, 0x00FF00, false);
        ClientTexts.draw(context, own, c, 5, 6, 0x0000FF, true);
        ClientTexts.centered(context, d, 50, 7, 0xFFFFFF);
        ClientTexts.tooltip(context, a, 8, 9);
        ClientTexts.tooltip(context, List.of(b, c), 10, 11);

        assertEquals(List.of(
                new class_332.Drawn(class_332.Kind.TEXT, clients, List.of(a), 1, 2, 0xFF0000, true),
                new class_332.Drawn(class_332.Kind.TEXT, clients, List.of(b), 3, 4, 0x00FF00, false),
                new class_332.Drawn(class_332.Kind.TEXT, own, List.of(c), 5, 6, 0x0000FF, true),
                new class_332.Drawn(class_332.Kind.CENTERED_TEXT, clients, List.of(d), 50, 7, 0xFFFFFF, true),
                new class_332.Drawn(class_332.Kind.TOOLTIP, clients, List.of(a), 8, 9, 0, false),
                new class_332.Drawn(class_332.Kind.TOOLTIP, clients, List.of(b, c), 10, 11, 0, false)),
                context.getDrawn());
    }

    @Test
    void drawnGlyphsShakeTakeTheClusterGradientAndFlipAcrossTheCluster() {
        // Both texts are drawn with a shadow, so each of the five glyphs makes a shadow quad and a
        // main quad: 5 × 2 × 4 = 40 vertices, compared index by index.
        List<Vertex> plain = quads(Texts.literal("Hello"), true);
        List<Vertex> shaky = quads(Texts.shaky("Hello"), true);
        // Every vertex must move, but by no more than the default shake strength plus 0.37 on
        // either axis.
        float limit = TextShakingOptions.DEFAULT.strength() + 0.37F;

        assertEquals(40, shaky.size());
        for (int i = 0; i < shaky.size(); i++) {
            float dx = Math.abs(shaky.get(i).x() - plain.get(i).x());
            float dy = Math.abs(shaky.get(i).y() - plain.get(i).y());
            assertTrue(dx + dy > 0 && dx <= limit && dy <= limit, "vertex " + i);
        }
        // Each glyph in abcd takes the gradient colour at its own centre, t = (i + 0.5) / 4. For
        // a, t = 0.125 gives red 255 × 0.875 ≈ 0xDF and blue 255 × 0.125 ≈ 0x20.
        assertEquals(List.of(0xFFDF0020, 0xFF9F0060, 0xFF60009F, 0xFF2000DF), quads(
                Texts.builder().text("abcd").gradientHorizontal(0xFF0000, 0x0000FF).build(), false).stream()
                .map(Vertex::color).distinct().toList());
        // Unflipped glyphs start 6 pixels apart. flipClusterX reverses their order across the
        // cluster, and shadowOffset moves the shadow quad, which is drawn first, to (3, 2).
        assertEquals("0,0 6,0 12,0", corners(quads(Texts.literal("abc"), false)));
        assertEquals("12,0 6,0 0,0", corners(quads(Texts.builder().text("abc").flipClusterX().build(), false)));
        assertEquals("3,2 0,0", corners(quads(Texts.builder().text("s").shadowOffset(3F, 2F).build(), true)));
    }

    @Test
    void actionBarTitleAndSubtitleGoToTheInGameHud() {
        class_329 hud = client.field_1705;
        // A fresh HUD object replaces the client's own for this test, and the original is put back
        // in finally.
        client.field_1705 = new class_329();
        try {
            class_2561 bar = text("ctt bar");
            class_2561 title = text("ctt title");
            class_2561 subtitle = text("ctt subtitle");

            ClientTexts.actionBar(bar);
            ClientTexts.title(title);
            ClientTexts.subtitle(subtitle);

            assertSame(bar, client.field_1705.getOverlayMessage());
            // The action bar message is set without a tint.
            assertFalse(client.field_1705.isOverlayTinted());
            assertSame(title, client.field_1705.getTitle());
            assertSame(subtitle, client.field_1705.getSubtitle());
            // A null message throws and leaves the earlier action bar message in place.
            assertThrows(NullPointerException.class, () -> ClientTexts.actionBar(null));
            assertSame(bar, client.field_1705.getOverlayMessage());
        } finally {
            client.field_1705 = hud;
        }
    }

    @Test
    void defaultShiftShowsThePromptUntilHeldThenTheLinesFromAListOrSupplier() {
        List<class_2561> lines = List.of(text("ctt one"), text("ctt two"));
        // With no key held, only the prompt for the default Shift key is shown.
        List<String> prompt = List.of("Hold Shift to show more information");

        assertEquals(prompt, strings(tooltip -> ExpandableTooltips.add(tooltip, lines)));
        assertEquals(prompt, strings(tooltip -> ExpandableTooltips.add(tooltip, () -> lines)));
        // Right Shift counts as Shift. Once it is held, the list form, the supplier form and the
        // single-line form all add their lines.
        hold(GLFW.GLFW_KEY_RIGHT_SHIFT, true);
        assertEquals(List.of("ctt one", "ctt two"), strings(tooltip -> ExpandableTooltips.add(tooltip, lines)));
        assertEquals(List.of("ctt one", "ctt two"), strings(tooltip -> ExpandableTooltips.add(tooltip, () -> lines)));
        assertEquals(List.of("ctt one"), strings(tooltip -> ExpandableTooltips.add(tooltip, lines.get(0))));

        List<class_2561> item = new ArrayList<>(List.of(text("ctt item")));
        // addTo appends after lines already in the tooltip instead of replacing them.
        ExpandableTooltips.add(item, ExpandableTooltips.builder().lines(lines).build());
        assertEquals(List.of("ctt item", "ctt one", "ctt two"), strings(item));
    }

    @Test
    void setDefaultKeyMovesTheShortFormsToTheNewKey() {
        ExpandableTooltips.setDefaultKey(TooltipExpandKey.ALT);
        List<class_2561> line = List.of(text("ctt alt line"));
        // These are five ways to build a tooltip without naming a key, including
        // ExpandableTooltip.builder, and all of them follow the default key.
        List<Consumer<List<class_2561>>> forms = List.of(
                tooltip -> ExpandableTooltips.add(tooltip, line.get(0)),
                tooltip -> ExpandableTooltips.add(tooltip, line),
                tooltip -> ExpandableTooltips.add(tooltip, () -> line),
                tooltip -> ExpandableTooltips.builder().lines(line).build().addTo(tooltip),
                tooltip -> ExpandableTooltip.builder().lines(line).build().addTo(tooltip));

        // After the default key changes, Shift alone expands none of them and the prompt names
        // Alt.
        hold(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        for (Consumer<List<class_2561>> form : forms) {
            assertEquals(List.of("Hold Alt to show more information"), strings(form));
        }
        hold(GLFW.GLFW_KEY_LEFT_ALT, true);
        for (Consumer<List<class_2561>> form : forms) {
            assertEquals(List.of("ctt alt line"), strings(form));
        }
        // Null is rejected, and the previous default key stays in place.
        assertThrows(NullPointerException.class, () -> ExpandableTooltips.setDefaultKey(null));
        assertSame(TooltipExpandKey.ALT, ExpandableTooltips.defaultKey());
    }

    @Test
    void eachKindOfKeyExpandsOnlyWhileItsOwnKeyIsHeld() {
        class_304 binding = new class_304(text("ctt Bound"));
        boolean[] custom = {false};
        Map<TooltipExpandKey, Consumer<Boolean>> keys = new LinkedHashMap<>();
        keys.put(TooltipExpandKey.CONTROL, down -> hold(GLFW.GLFW_KEY_RIGHT_CONTROL, down));
        keys.put(TooltipExpandKey.ALT, down -> hold(GLFW.GLFW_KEY_LEFT_ALT, down));
        // Prompt names come from the key: Ctrl and Alt for the modifier keys, the given name for a
        // plain key, and the binding's text or the custom text for the others.
        keys.put(TooltipExpandKey.key("ctt F7", GLFW.GLFW_KEY_F7), down -> hold(GLFW.GLFW_KEY_F7, down));
        keys.put(TooltipExpandKey.keyBinding(binding), binding::setPressed);
        keys.put(TooltipExpandKey.custom(text("ctt Custom"), () -> custom[0]), down -> custom[0] = down);
        Iterator<String> names = List.of("Ctrl", "Alt", "ctt F7", "ctt Bound", "ctt Custom").iterator();
        // Shift is held throughout the loop to show that it expands none of these keys.
        hold(GLFW.GLFW_KEY_LEFT_SHIFT, true);

        for (Map.Entry<TooltipExpandKey, Consumer<Boolean>> key : keys.entrySet()) {
            // Each tooltip shows its prompt, expands only while its own key is down, and closes
            // again when the key is released.
            ExpandableTooltip tooltip = ExpandableTooltips.builder(key.getKey()).line("ctt shown").build();
            assertEquals(List.of("Hold " + names.next() + " to show more information"), strings(tooltip.lines()));
            assertFalse(tooltip.isExpanded());
            key.getValue().accept(true);
            assertEquals(List.of("ctt shown"), strings(tooltip.lines()));
            assertTrue(tooltip.isExpanded());
            key.getValue().accept(false);
            assertFalse(tooltip.isExpanded());
        }
    }

    @Test
    void nestedOpensOnlyUnderItsOpenParentThenStaysOpenWhileItsOwnKeyIsHeld() {
        // The outer level opens with the default Shift key and the nested level opens with
        // Control.
        ExpandableTooltip tooltip = ExpandableTooltips.builder().prompt(text("ctt closed")).line("ctt outer")
                .expandable(TooltipExpandKey.CONTROL, inner -> inner.prompt(text("ctt inner closed")).line("ctt inner"))
                .build();
        List<String> closed = List.of("ctt closed");
        List<String> open = List.of("ctt outer", "ctt inner");

        // Control alone does not open anything while the parent level is closed.
        hold(GLFW.GLFW_KEY_RIGHT_CONTROL, true);
        assertEquals(closed, strings(tooltip.lines()));
        assertFalse(tooltip.isExpanded());
        hold(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        assertEquals(open, strings(tooltip.lines()));
        // With both levels open, releasing Shift keeps them open while Control is still held.
        hold(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        assertTrue(tooltip.isExpanded());
        assertEquals(open, strings(tooltip.lines()));
        // Releasing Control closes both levels, and pressing it again on its own does not reopen
        // them, because the parent must open first.
        hold(GLFW.GLFW_KEY_RIGHT_CONTROL, false);
        assertEquals(closed, strings(tooltip.lines()));
        hold(GLFW.GLFW_KEY_RIGHT_CONTROL, true);
        assertEquals(closed, strings(tooltip.lines()));
        hold(GLFW.GLFW_KEY_RIGHT_CONTROL, false);
        hold(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        // Shift alone opens the outer level and shows the nested level's own prompt.
        assertEquals(List.of("ctt outer", "ctt inner closed"), strings(tooltip.lines()));
    }

    @Test
    void actionsAndLinksInsideATooltipRunOnlyWhileShownAndOncePerPress() {
        class_437 before = client.field_1755;
        try {
            int[] runs = {0};
            TooltipExpandKey f10 = TooltipExpandKey.key("ctt F10", GLFW.GLFW_KEY_F10);
            ExpandableTooltip tooltip = ExpandableTooltips.builder().prompt(text("ctt menu"))
                    .action(f10, "ctt act", () -> runs[0]++)
                    .link(f10, "ctt site", "https://example.com/ctt-site")
                    .build();

            // Holding F10 while the tooltip is closed does nothing: the menu prompt is shown and
            // no action runs.
            hold(GLFW.GLFW_KEY_F10, true);
            assertEquals(List.of("ctt menu"), strings(tooltip.lines()));
            hold(GLFW.GLFW_KEY_F10, false);
            hold(GLFW.GLFW_KEY_LEFT_SHIFT, true);
            assertEquals(List.of("Press ctt F10 for ctt act", "Press ctt F10 for ctt site"), strings(tooltip.lines()));
            assertEquals(0, runs[0]);
            assertSame(before, client.field_1755);
            // Pressing F10 while the lines are shown runs the action once across two lines()
            // calls. It also opens a confirm screen for the link, whose parent is the screen that
            // was open before.
            hold(GLFW.GLFW_KEY_F10, true);
            tooltip.lines();
            tooltip.lines();
            assertEquals(1, runs[0]);
            class_407 confirm = (class_407) client.field_1755;
            assertEquals(URI.create("https://example.com/ctt-site"), confirm.getUri());
            assertSame(before, confirm.getParent());
            hold(GLFW.GLFW_KEY_F10, false);
            tooltip.lines();
        } finally {
            client.field_1755 = before;
        }
    }

    @Test
    void tooltipActionsRunOncePerPressAndLinkOpensTheConfirmScreen() {
        class_437 before = client.field_1755;
        try {
            boolean[] down = {false};
            // A custom key driven by the down flag, so presses need no real key state.
            TooltipExpandKey key = TooltipExpandKey.custom(text("ctt Use"), () -> down[0]);
            int[] runs = new int[3];
            List<class_2561> tooltip = new ArrayList<>();
            // Rebuilds the tooltip the way a render pass would, so each run stands for one frame.
            Runnable render = () -> {
                tooltip.clear();
                TooltipActions.add(tooltip, key, "ctt named", () -> runs[0]++);
                TooltipActions.add(tooltip, key, text("ctt texted"), () -> runs[1]++);
                // This form shows its own prompt text as given, instead of a line in the Press …
                // for … form.
                TooltipActions.add(tooltip, key, text("ctt custom prompt"), "ctt id", () -> runs[2]++);
                TooltipActions.link(tooltip, key, "ctt docs", "https://example.com/ctt-docs");
            };

            render.run();
            assertEquals(List.of("Press ctt Use for ctt named", "Press ctt Use for ctt texted", "ctt custom prompt",
                    "Press ctt Use for ctt docs"), strings(tooltip));
            assertArrayEquals(new int[] {0, 0, 0}, runs);
            assertSame(before, client.field_1755);
            down[0] = true;
            // Two renders while the key is held run each action once and open a single confirm
            // screen.
            render.run();
            class_437 first = client.field_1755;
            render.run();
            assertArrayEquals(new int[] {1, 1, 1}, runs);
            assertSame(first, client.field_1755);
            assertEquals(URI.create("https://example.com/ctt-docs"), ((class_407) first).getUri());
            // Releasing the key and pressing it again counts as a new press: every action runs a
            // second time, and a new confirm screen opens with the first one as its parent.
            down[0] = false;
            render.run();
            down[0] = true;
            render.run();
            assertArrayEquals(new int[] {2, 2, 2}, runs);
            assertNotSame(first, client.field_1755);
            assertSame(first, ((class_407) client.field_1755).getParent());
            down[0] = false;
            render.run();
            // A string that is not a URI is rejected when the link is added.
            assertThrows(IllegalArgumentException.class,
                    () -> TooltipActions.link(new ArrayList<>(), key, "ctt bad", "not a uri"));
        } finally {
            client.field_1755 = before;
        }
    }

    private static List<Vertex> quads(class_2561 text, boolean shadow) {
        class_332 context = new class_332();
        ClientTexts.draw(context, text, 0, 0, 0xFFFFFFFF, shadow);
        // Returns the vertices of the first buffer the draw filled; the text is drawn in opaque
        // white at the origin.
        return context.getVertexConsumers().getBuffers().values().iterator().next().getVertices();
    }

    // The top-left corner of each quad.
    private static String corners(List<Vertex> quads) {
        List<String> corners = new ArrayList<>();
        // Assumes the vertex count is a multiple of four; a remainder would make subList throw.
        for (int i = 0; i < quads.size(); i += 4) {
            List<Vertex> quad = quads.subList(i, i + 4);
            corners.add(Math.round(quad.stream().map(Vertex::x).min(Float::compare).orElseThrow()) + ","
                    + Math.round(quad.stream().map(Vertex::y).min(Float::compare).orElseThrow()));
        }
        return String.join(" ", corners);
    }

    private static void hold(int key, boolean down) {
        // Sets the key down or up on the object that method_22683 returns, which is where the
        // expand keys read it.
        client.method_22683().setKeyPressed(key, down);
    }

    private static class_2561 text(String text) {
        return class_2561.method_43470(text);
    }

    private static List<String> strings(Consumer<List<class_2561>> adder) {
        // Runs the adder on an empty list and returns the lines it added as plain strings.
        List<class_2561> tooltip = new ArrayList<>();
        adder.accept(tooltip);
        return strings(tooltip);
    }

    private static List<String> strings(List<class_2561> lines) {
        return lines.stream().map(class_2561::getString).toList();
    }
}
