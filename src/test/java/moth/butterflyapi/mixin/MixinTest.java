package moth.butterflyapi.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import moth.butterflyapi.text.ShakyTextEffect;
import moth.butterflyapi.text.TextEffects;
import moth.butterflyapi.text.TextRenderStyle;
import moth.butterflyapi.text.TextRenderStyles;
import moth.butterflyapi.text.Texts;

import net.fabricmc.loader.impl.launch.StandInLauncher;
import net.minecraft.class_124;
import net.minecraft.class_2583;
import net.minecraft.class_5251;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MixinTest {
    @BeforeAll
    static void start() {
        StandInLauncher.start();
    }

    @Test
    void startAppliesTheThreeMixins() {
        // The report must list all three mixin applications; other entries may be present too.
        assertTrue(StandInLauncher.start().report().containsAll(java.util.List.of(
                "Mixin applied: moth.butterflyapi.mixin.StyleMixin -> net.minecraft.class_2583",
                "Mixin applied: moth.butterflyapi.mixin.StyleTextEffectAccessor -> net.minecraft.class_2583",
                "Mixin applied: moth.butterflyapi.client.mixin.RenderLayerAccessor -> net.minecraft.class_1921")));
    }

    @Test
    void shakyStyleKeepsItsEffectAcrossWithMethodsAndEmptyStaysBare() {
        class_2583 shaky = Texts.shaky(class_2583.field_24360);
        // Each with-method, including the ones given null, has to carry the same effect instance
        // through. assertSame checks this below.
        class_2583 styled = shaky.method_10982(true).method_36139(0x112233).method_27703(class_5251.method_27717(0x445566))
                .method_65302(0xFF000000).method_75861().method_10978(true).method_30938(true).method_36140(true)
                .method_36141(true).method_27706(class_124.RED).method_27705(class_124.BOLD, class_124.ITALIC)
                .method_27704(null).method_10958(null).method_10949(null).method_10975("x");

        // Clearing the colour with null still keeps the shaky effect.
        class_2583 cleared = Texts.shaky(class_2583.field_24360.method_36139(0x123456)).method_27703(null);

        assertTrue(TextEffects.effect(shaky) instanceof ShakyTextEffect);
        assertSame(TextEffects.effect(shaky), TextEffects.effect(styled));
        assertTrue(TextEffects.effect(cleared) instanceof ShakyTextEffect);
        assertEquals("x", styled.getInsertion());
        // The empty style has neither an effect nor a render style.
        assertNull(TextEffects.effect(class_2583.field_24360));
        assertNull(TextRenderStyles.get(class_2583.field_24360));
    }

    @Test
    void renderStyleIsStoredThenClearedWithoutTouchingTheOriginal() {
        class_2583 base = class_2583.field_24360.method_10982(true);
        // Update returns a new style. Base stays without a render style and keeps bold in the
        // derived copy.
        class_2583 faded = TextRenderStyles.update(base, renderStyle -> renderStyle.withTextOpacity(0.5F));

        assertEquals(0.5F, TextRenderStyles.get(faded).textOpacity());
        assertTrue(faded.isBold());
        assertNull(TextRenderStyles.get(base));
        assertNull(TextRenderStyles.get(TextRenderStyles.clear(faded)));
        // A style derived from faded keeps its 0.5 opacity, and clear returns a copy without
        // touching faded.
        assertEquals(0.5F, TextRenderStyles.get(faded.method_10978(true)).textOpacity());
    }

    @Test
    void withParentLetsTheChildWinAndFillsFromTheParent() {
        TextRenderStyle childStyle = TextRenderStyle.DEFAULT.withTextOpacity(0.25F);
        class_2583 parent = TextRenderStyles.with(Texts.shaky(class_2583.field_24360.method_10982(true)), TextRenderStyle.DEFAULT.withTextOpacity(0.75F));
        class_2583 child = TextRenderStyles.with(class_2583.field_24360.method_10978(true), childStyle);

        // The child's render style wins over the parent's 0.75. The effect and bold come from the
        // parent, and the child itself is left without an effect.
        class_2583 merged = child.method_27702(parent);

        assertSame(childStyle, TextRenderStyles.get(merged));
        assertSame(TextEffects.effect(parent), TextEffects.effect(merged));
        assertTrue(merged.isBold());
        assertSame(childStyle, TextRenderStyles.get(child));
        assertNull(TextEffects.effect(child));
    }
}
