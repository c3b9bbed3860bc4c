/*
 * Tests the text helpers on a started host. It covers TextBuilder chains that assemble styled
 * pieces, hex colour parsing, fonts, the shaky effect with its visible marker, the effect
 * registry, render styles stored on a style, and gradient sampling. Built text is read back
 * through small helpers: styled() builds a one-piece text and returns that piece's style, render()
 * reads its render style, and chunk() picks the style of any piece by index.
 */
package moth.butterflyapi.text;

import static moth.butterflyapi.text.TextShakingOptions.DEFAULT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import net.fabricmc.loader.impl.launch.StandInLauncher;
import net.minecraft.class_11719;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class TextTest {
    /**
     * The base style that expected styles are built from, and the value a fully reset piece must
     * equal.
     */
    private static final class_2583 EMPTY = class_2583.field_24360;
    /**
     * The marker that shaky text puts in front of its string.
     */
    private static final String MARK = TextEffects.SHAKY_FORMATTING;
    /**
     * A 10 by 10 area from (0, 0) to (10, 10) that gradients are sampled across; at() gives
     * zero-size bounds at a single point.
     */
    private static final TextRenderBounds CLUSTER = TextRenderBounds.of(0F, 0F, 10F, 10F);

    @BeforeAll
    static void start() {
        StandInLauncher.start();
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("text_test", path);
    }

    /**
     * Index i is the i-th piece of the built text, in the order the builder calls added the
     * pieces.
     */
    private static class_2583 chunk(class_2561 text, int index) {
        return text.method_10855().get(index).method_10866();
    }

    private static int rgb(class_2583 style) {
        return style.getColor().method_27716();
    }

    /**
     * Starts every builder with "x" so later style calls have a piece to act on.
     */
    private static class_2583 styled(UnaryOperator<TextBuilder> calls) {
        return chunk(calls.apply(Texts.builder().text("x")).build(), 0);
    }

    private static TextRenderStyle render(UnaryOperator<TextBuilder> calls) {
        return TextRenderStyles.get(styled(calls));
    }

    /**
     * Gradients are compared through toString.
     */
    private static void assertGradient(TextGradient expected, UnaryOperator<TextBuilder> calls) {
        assertEquals(expected.toString(), render(calls).gradient().toString());
    }

    private static TextRenderBounds at(float x, float y) {
        return TextRenderBounds.of(x, y, x, y);
    }

    private static void refused(Executable call) {
        assertThrows(IllegalArgumentException.class, call);
    }

    private static TextShakingOptions options(class_2583 style) {
        // The cast holds only when the style carries a ShakyTextEffect.
        return ((ShakyTextEffect) TextEffects.effect(style)).options();
    }

    @Test
    void builderStyleCallsReachTheLastChunkAndTheTextAfter() {
        // This yields ten pieces at indices 0 to 9: a, b, t.key, c, the nested builder "in", the
        // space, the newline from line(), d, e, f. Style calls act on the latest piece and carry
        // into later text. Bold reaches a, the colour reaches t.key and the appended c, reset then
        // italic leaves e with italic alone, and resetStyle leaves f with the base style.
        class_5250 text = Texts.builder().text("a").bold().literal("b").bold(false)
                .translatable("t.key", 1).color("#FF0000")
                .append(Texts.literal("c").method_27694(style -> style.method_30938(true)))
                .append(Texts.builder("in").italic()).space().line("d")
                .reset().italic().text("e").resetStyle().text("f").build();

        assertEquals("abt.keycin \ndef", text.getString());
        assertTrue(chunk(text, 0).isBold());
        assertFalse(chunk(text, 1).isBold());
        assertEquals(0xFF0000, rgb(chunk(text, 2)));
        // c keeps its own underline and also takes the carried red.
        assertTrue(chunk(text, 3).isUnderlined() && rgb(chunk(text, 3)) == 0xFF0000);
        // The nested builder stays a single piece with its italic inside it, and that italic does
        // not leak to d at index 7.
        assertTrue(chunk(text.method_10855().get(4), 0).isItalic());
        assertFalse(chunk(text, 7).isItalic());
        assertEquals(EMPTY.method_10978(true), chunk(text, 8));
        assertEquals(EMPTY, chunk(text, 9));
    }

    @Test
    void builderSetsFormattingFontEventsAndInsertion() {
        // A stack of 3 of a test item, used for the item hover event.
        class_1799 stack = new class_1799(new class_1792(new class_1792.class_1793()
                .method_63686(class_5321.method_29179(class_7924.field_41197, id("stack")))), 3);

        assertEquals(0xA1B2C3, rgb(styled(b -> b.color("#A1B2C3"))));
        assertNull(styled(b -> b.color(0x123456).noColor()).getColor());
        // Each call stores true. The explicit false calls below store false rather than leaving
        // the flag unset, so that result differs from this one and from the base.
        assertEquals(EMPTY.method_10982(true).method_10978(true).method_30938(true).method_36140(true).method_36141(true),
                styled(b -> b.bold().italic().underline().strikethrough().obfuscated()));
        assertEquals(EMPTY.method_10982(false).method_10978(false).method_30938(false).method_36140(false).method_36141(false),
                styled(b -> b.bold(false).italic(false).underline(false).strikethrough(false).obfuscated(false)));
        // Legacy formattings map onto style fields; BLUE becomes colour 0x5555FF.
        assertEquals(EMPTY.method_10978(true).method_36139(0x5555FF).method_10982(true),
                styled(b -> b.formatted(class_124.ITALIC).formatted(class_124.BLUE, class_124.BOLD)));
        assertEquals(new class_11719.class_11721(id("builder_font")), styled(b -> b.font(id("builder_font"))).getFont());
        assertEquals(new class_2558.class_10608(URI.create("https://a.b")), styled(b -> b.openUrl("https://a.b")).getClickEvent());
        assertEquals(new class_2558.class_10609("/r"), styled(b -> b.runCommand("/r")).getClickEvent());
        assertEquals(new class_2558.class_10610("/s"), styled(b -> b.suggestCommand("/s")).getClickEvent());
        assertEquals(new class_2558.class_10606("c"), styled(b -> b.copyToClipboard("c")).getClickEvent());
        assertEquals("tip", ((class_2568.class_10613) styled(b -> b.hover("tip")).getHoverEvent()).value().getString());
        class_1799 shown = ((class_2568.class_10612) styled(b -> b.hover(stack)).getHoverEvent()).stack();
        // The hover holds a separate stack with the same count.
        assertTrue(shown != stack && shown.getCount() == 3);
        assertEquals("ins", styled(b -> b.insertion("ins")).getInsertion());
    }

    @Test
    void buildCopiesAndBuildLinesSplitsAtNewlines() {
        TextBuilder builder = Texts.builder();
        // An empty builder reports empty and splits into no lines.
        assertTrue(builder.isEmpty());
        assertEquals(List.of(), builder.buildLines());

        builder.text("one").bold().line("two\nthree").blankLine().italic().text("four");
        // build does not end the builder. "five" goes after "four" on the same last line, and
        // blankLine gives the empty line at index 3.
        class_5250 first = builder.build();
        builder.text("five");
        List<class_2561> lines = builder.buildLines();

        assertFalse(builder.isEmpty());
        assertEquals("one\ntwo\nthree\n\nfour", first.getString());
        assertEquals(List.of("one", "two", "three", "", "fourfive"), lines.stream().map(class_2561::getString).toList());
        assertTrue(chunk(lines.get(0), 0).isBold());
        // Styles carry across the split: the first line keeps the bold from "one", and the last
        // line's first piece is both bold and italic.
        assertTrue(chunk(lines.get(4), 0).isBold() && chunk(lines.get(4), 0).isItalic());
    }

    @Test
    void colorsParseHexAndColorStylesAndTexts() {
        // Accepted forms include "#", "0x", surrounding spaces and no prefix. argb gives six
        // digits alpha FF and keeps the alpha given in eight.
        assertEquals(0xA1B2C3, Texts.rgb("#a1b2c3"));
        assertEquals(0xA1B2C3, TextColors.rgb(" 0xA1B2C3 "));
        assertEquals(0xFFA1B2C3, Texts.argb("A1B2C3"));
        assertEquals(0x80A1B2C3, TextColors.argb("#80a1b2c3"));
        // legacyHex writes the section sign, "#" and the digits in upper case.
        assertEquals("\u00a7#0A0B0C", Texts.legacyHex("0a0b0c"));

        // Setting a colour on a style keeps its other fields, bold here.
        class_2583 style = TextColors.color(EMPTY.method_10982(true), "#010203");
        assertTrue(style.isBold() && rgb(style) == 0x010203);
        class_5250 tree = Texts.literal("p");
        // Colouring a text returns a result that has the colour, while tree's own style stays
        // without one.
        assertEquals(0x654321, rgb(Texts.color(tree, "#654321").method_10866()));
        assertNull(tree.method_10866().getColor());
        // The string overload wraps the string in a coloured literal.
        assertEquals(0x112233, rgb(Texts.color("lit", "#112233").method_10866()));
    }

    @Test
    void malformedHexIsRefused() {
        // rgb refuses anything but six hex digits: five, seven, a bare "0x", an empty string,
        // eight digits with alpha, and non-hex letters.
        for (String bad : List.of("#12345", "#1234567", "0x", "", "#80A1B2C3", "#GGGGGG")) {
            refused(() -> TextColors.rgb(bad));
        }
        // argb refuses five, seven and nine digits.
        for (String bad : List.of("#12345", "#1234567", "0x123456789")) {
            refused(() -> TextColors.argb(bad));
        }
    }

    @Test
    void fontsAreSetAndRegistered() {
        class_2583 style = Texts.font(EMPTY.method_10982(true), id("style_font"));
        class_5250 text = Texts.font(Texts.literal("f"), id("text_font"));

        assertTrue(style.isBold() && style.getFont().equals(new class_11719.class_11721(id("style_font"))));
        assertEquals(new class_11719.class_11721(id("text_font")), text.method_10866().getFont());
        assertEquals(id("registered"), Texts.registerFont(id("registered")));
        assertEquals(id("pair"), TextFonts.register("text_test", "pair"));
        // Fonts set through Texts.font appear in registeredFonts alongside the explicitly
        // registered ones.
        assertTrue(TextFonts.registeredFonts().containsAll(
                List.of(id("style_font"), id("text_font"), id("registered"), id("pair"))));
    }

    @Test
    void shakyTextCarriesTheEffectAndTheMarker() {
        TextShakingOptions wave = DEFAULT.withSpeed(0.5F);
        class_5250 tree = Texts.literal("root").method_27694(style -> style.method_10982(true))
                .method_10852(Texts.literal("kid"));

        // The marker is part of the string, so getString starts with MARK.
        assertEquals(MARK + "w", Texts.shaky("w").getString());
        assertEquals(wave, options(Texts.shaky("w", wave).method_10866()));
        // Shaking a tree keeps the root's bold, adds one marker ahead of the whole text, and
        // stores the options on the root.
        class_5250 shakyTree = Texts.shaky(tree, wave);
        assertEquals(MARK + "rootkid", shakyTree.getString());
        assertTrue(shakyTree.method_10866().isBold());
        assertEquals(wave, options(shakyTree.method_10866()));
        // A translatable root gets no marker in its string, "t.keys", yet still carries DEFAULT
        // options.
        class_5250 translated = Texts.shaky(Texts.translatable("t.key").method_10852(Texts.literal("s")));
        assertEquals("t.keys", translated.getString());
        assertEquals(DEFAULT, options(translated.method_10866()));

        // On a bare style the effect is added beside italic, and clear removes it again.
        class_2583 style = Texts.shaky(EMPTY.method_10978(true));
        assertTrue(style.isItalic() && options(style).equals(DEFAULT));
        assertNull(TextEffects.effect(TextEffects.clear(style)));

        // withEffect keeps the exact instance, as assertSame shows.
        TextEffect custom = new ShakyTextEffect(wave);
        class_5250 withCustom = TextEffects.withEffect(Texts.literal("c"), custom);
        assertSame(custom, TextEffects.effect(withCustom.method_10866()));
        assertNull(TextEffects.effect(TextEffects.clear(withCustom).method_10866()));
    }

    @Test
    void builderShakyMarksTheLastLiteralOnce() {
        // Repeated shaky calls on a apply once: one marker, with the options of the last call,
        // letters(2.0F). b inherits shakiness from the carried style, t.key shows no marker, and c
        // has its own. The shaky after appending the d tree marks its root d with DEFAULT options,
        // not e, and f inherits it.
        class_5250 text = Texts.builder().shaky().text("a").shaky().shaky(2.0F).text("b")
                .translatable("t.key").append(Texts.shaky("c")).reset()
                .append(Texts.literal("d").method_10852(Texts.literal("e"))).shaky().text("f").build();

        assertEquals(MARK + "a" + MARK + "bt.key" + MARK + "c" + MARK + "de" + MARK + "f", text.getString());
        assertEquals(TextShakingOptions.letters(2.0F), options(chunk(text, 0)));
        // The root piece alone reads MARK + d, so the marker sits on d and not on its child e.
        assertEquals(MARK + "d", text.method_10855().get(4).method_54160());
        assertEquals(DEFAULT, options(chunk(text, 4)));
    }

    @Test
    void registryRefusesASecondEffectWithTheSameId() {
        class_2960 id = id("still");
        // A minimal effect with its own id and no offset.
        TextEffect still = new TextEffect() {
            public class_2960 id() {
                return id;
            }

            public TextRenderOffset offset(TextEffectRenderContext context) {
                return TextRenderOffset.ZERO;
            }
        };
        // try/finally unregisters the effect even if an assert fails, leaving the global registry
        // as other tests expect it.
        try {
            assertSame(still, TextEffectRegistry.register(still));
            assertTrue(TextEffectRegistry.isRegistered(id) && TextEffectRegistry.all().contains(still));
            // A new ShakyTextEffect reuses ShakyTextEffect.ID, which the registered DEFAULT
            // already holds. It is refused, and DEFAULT stays in place.
            refused(() -> TextEffectRegistry.register(new ShakyTextEffect(DEFAULT)));
            assertSame(ShakyTextEffect.DEFAULT, TextEffectRegistry.get(ShakyTextEffect.ID).orElseThrow());
            assertSame(still, TextEffectRegistry.get(id).orElseThrow());
        } finally {
            TextEffectRegistry.unregister(id);
        }
        // After unregister, the id check, the lookup and the full list all drop the effect.
        assertFalse(TextEffectRegistry.isRegistered(id) || TextEffectRegistry.get(id).isPresent()
                || TextEffectRegistry.all().contains(still));
    }

    @Test
    void shakyOffsetFollowsEachProfile() {
        TextEffectRenderContext first = new TextEffectRenderContext(0F, 0F, 6F, 9F, 0, 0L);
        // Strength 2 and speed 1 in the same context give each profile its own fixed offset,
        // listed in ShakyTextProfile.values() order.
        assertEquals(List.of(new TextRenderOffset(-1.63F, -2.37F), new TextRenderOffset(0F, 1.1F), new TextRenderOffset(0F, 1.3F)),
                Stream.of(ShakyTextProfile.values()).map(profile -> new ShakyTextEffect(new TextShakingOptions(2F, profile, 1F, 0L))
                        .offset(first)).toList());
        // Strength 0 returns the shared ZERO instance whatever the context.
        assertSame(TextRenderOffset.ZERO, new ShakyTextEffect(TextShakingOptions.letters(0F))
                .offset(new TextEffectRenderContext(0F, 0F, 6F, 9F, 7, 120L)));
    }

    @Test
    void shakingOptionsRefuseBadStrengthAndSpeed() {
        // Negative strength and zero speed are refused; a null profile falls back to JITTER.
        refused(() -> TextShakingOptions.letters(-0.1F));
        refused(() -> DEFAULT.withSpeed(0F));
        assertEquals(ShakyTextProfile.JITTER, new TextShakingOptions(1F, null, 1F, 0L).profile());
        // letters(strength) fixes profile JITTER, speed 1 and the last value shown here.
        assertEquals(new TextShakingOptions(3F, ShakyTextProfile.JITTER, 1F, 85622289L), TextShakingOptions.letters(3F));
    }

    @Test
    void builderRenderStylesAreReadBack() {
        // One chain sets every render part. The reads below show the shadow colour stored both on
        // the style and in the TextShadow, and the shadow rotation and mirrors collected into a
        // transform built from NONE.
        class_2583 style = styled(b -> b.gradientHorizontal(0xFF0000, 0x0000FF).opacity(0.5F).shadowColor("#80112233")
                .shadowOffset(2F, 3F).shadowOpacity(0.25F).shadowRotate(30F).shadowMirrorX().shadowMirrorY()
                .textOffset(1F, 2F).rotate(45F).mirrorX().mirrorY());
        TextRenderStyle renderStyle = TextRenderStyles.get(style);
        TextTransform glyph = TextTransform.NONE;
        TextTransform cluster = TextTransform.cluster();

        assertEquals(TextGradient.horizontal(0xFF0000, 0x0000FF).toString(), renderStyle.gradient().toString());
        assertEquals(0.5F, renderStyle.textOpacity());
        assertEquals(0x80112233, style.getShadowColor());
        assertEquals(new TextShadow(true, 0x80112233, 0.25F, 2F, 3F, glyph.rotate(30F).mirrorX().mirrorY()), renderStyle.shadow());
        assertEquals(glyph.offset(1F, 2F).rotate(45F).mirrorX().mirrorY(), renderStyle.transform());

        // The hex-string and int overloads give the same gradient.
        assertGradient(TextGradient.vertical(0, 0xFFFFFF), b -> b.gradientVertical("#000000", "#FFFFFF"));
        assertGradient(TextGradient.vertical(1, 2), b -> b.gradientVertical(1, 2));
        assertGradient(TextGradient.horizontal(3, 4), b -> b.gradientHorizontal("000003", "000004"));
        assertGradient(TextGradient.advanced(30F, 5, 6), b -> b.gradientAdvanced(30F, "0x000005", "#000006"));
        assertGradient(TextGradient.advanced(60F, 7, 8), b -> b.gradientAdvanced(60F, 7, 8));

        assertEquals(0xFF00FF00, render(b -> b.shadow(0xFF00FF00)).shadow().color());
        // noShadow yields the shared NONE instance.
        assertSame(TextShadow.NONE, render(b -> b.noShadow()).shadow());
        TextTransform turned = cluster.rotate(10F);
        assertEquals(turned, render(b -> b.shadowTransform(turned)).shadow().transform());
        assertEquals(turned, render(b -> b.transform(turned)).transform());
        // flipLetter mirrors build on the per-glyph NONE transform, while flipCluster and flipText
        // mirrors build on cluster().
        assertEquals(glyph.mirrorX(), render(b -> b.flipLetterX()).transform());
        assertEquals(glyph.mirrorY(), render(b -> b.flipLetterY()).transform());
        assertEquals(cluster.mirrorX(), render(b -> b.flipClusterX()).transform());
        assertEquals(cluster.mirrorY(), render(b -> b.flipClusterY()).transform());
        assertEquals(cluster.mirrorX().mirrorY(), render(b -> b.flipTextX().flipTextY()).transform());

        // clearGradient drops only the gradient and keeps the rotation.
        assertEquals(glyph.rotate(5F), render(b -> b.gradientHorizontal(1, 2).rotate(5F).clearGradient()).transform());
        // A render style left with only default values is dropped altogether. Clearing the sole
        // gradient, or setting opacity back to 1, leaves no render style.
        assertNull(render(b -> b.gradientHorizontal(1, 2).clearGradient()));
        assertNull(render(b -> b.opacity(0.5F).textOpacity(1F)));
        // clearRenderStyle keeps ordinary formatting such as bold, and getOrDefault then returns
        // the DEFAULT instance.
        class_2583 cleared = styled(b -> b.bold().rotate(5F).clearRenderStyle());
        assertTrue(cleared.isBold() && TextRenderStyles.getOrDefault(cleared) == TextRenderStyle.DEFAULT);
        // Texts.renderStyle sets a render style on a plain style, and Texts.clearRenderStyle
        // removes it.
        class_2583 faded = Texts.renderStyle(EMPTY, TextRenderStyle.DEFAULT.withTextOpacity(0.3F));
        assertEquals(0.3F, TextRenderStyles.get(faded).textOpacity());
        assertNull(TextRenderStyles.get(Texts.clearRenderStyle(faded)));
    }

    @Test
    void gradientSamplesEachOrientation() {
        TextGradient horizontal = TextGradient.horizontal(0xFF0000, 0x0000FF);
        TextGradient vertical = TextGradient.vertical("#FF0000", "#0000FF");
        TextGradient diagonal = TextGradient.advanced(45F, 0xFF0000, 0x0000FF);

        // Alpha comes from the base colour passed last. At x 0 the horizontal gradient gives red
        // with the base's 0x80 alpha. Bounds 4 to 6 centre on x 5, halfway across CLUSTER, so red
        // and blue each land at 0x80 with alpha 0 from the base.
        assertEquals(0x80FF0000, horizontal.colorAt(CLUSTER, at(0F, 0F), 0x80FFFFFF));
        assertEquals(0x00800080, horizontal.colorAt(CLUSTER, TextRenderBounds.of(4F, 4F, 6F, 6F), 0));
        // The vertical gradient runs top to bottom: y 0 gives red and y 10 gives blue, whatever x
        // is.
        assertEquals(0xFFFF0000, vertical.colorAt(CLUSTER, at(10F, 0F), 0xFF000000));
        assertEquals(0xFF0000FF, vertical.colorAt(CLUSTER, at(0F, 10F), 0xFF000000));
        // At 45 degrees, (0, 0) is the start and (0, 10) is halfway, giving 0x800080. At 180
        // degrees the order flips and (0, 0) is blue.
        assertEquals(0xFFFF0000, diagonal.colorAt(CLUSTER, at(0F, 0F), 0xFF000000));
        assertEquals(0xFF800080, diagonal.colorAt(CLUSTER, at(0F, 10F), 0xFF000000));
        assertEquals(0xFF0000FF, TextGradient.advanced(180F, 0xFF0000, 0x0000FF).colorAt(CLUSTER, at(0F, 0F), 0xFF000000));
        // With a zero-size area at (3, 3), the sample at (10, 0) still returns the first colour,
        // red.
        assertEquals(0xFFFF0000, horizontal.colorAt(at(3F, 3F), at(10F, 0F), 0xFF000000));
    }

    @Test
    void gradientTakesTwoToFiveColors() {
        // One colour and six colours are both refused, including through the builder's string
        // overload.
        refused(() -> TextGradient.horizontal(0xFF0000));
        refused(() -> TextGradient.vertical(1, 2, 3, 4, 5, 6));
        refused(() -> Texts.builder().gradientAdvanced(10F, "#FF0000"));
        // Five colours are spread evenly: x 5 is halfway and gives the third colour, and x 10
        // gives the last.
        TextGradient five = TextGradient.horizontal(0x000000, 0x111111, 0x222222, 0x333333, 0x444444);

        assertEquals(0xFF222222, five.colorAt(CLUSTER, at(5F, 0F), 0xFF000000));
        assertEquals(0xFF444444, five.colorAt(CLUSTER, at(10F, 0F), 0xFF000000));
    }
}
