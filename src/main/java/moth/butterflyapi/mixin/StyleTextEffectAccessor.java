/*
 * Accessor on Style that reads eleven of its fields and calls its constructor directly. Together
 * they let a style be rebuilt field by field. The invoker always creates a new object, so effect
 * data set on the copy leaves the source style untouched.
 */
package moth.butterflyapi.mixin;

import net.minecraft.class_11719;
import net.minecraft.class_2558;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_5251;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Reads every field of a style and makes new ones, so a style can be copied with its effects. */
@Mixin(class_2583.class)
public interface StyleTextEffectAccessor {
    @Accessor("color")
    @Nullable class_5251 butterflyApi$getColor();

    /**
     * Boxed, so a null shadow colour means none is set, which is kept apart from a colour value of
     * 0.
     */
    @Accessor("shadowColor")
    @Nullable Integer butterflyApi$getShadowColor();

    /**
     * Each Boolean flag here has three states: null leaves it unset, which is distinct from an
     * explicit false.
     */
    @Accessor("bold")
    @Nullable Boolean butterflyApi$getBold();

    @Accessor("italic")
    @Nullable Boolean butterflyApi$getItalic();

    @Accessor("underlined")
    @Nullable Boolean butterflyApi$getUnderlined();

    @Accessor("strikethrough")
    @Nullable Boolean butterflyApi$getStrikethrough();

    @Accessor("obfuscated")
    @Nullable Boolean butterflyApi$getObfuscated();

    @Accessor("clickEvent")
    @Nullable class_2558 butterflyApi$getClickEvent();

    @Accessor("hoverEvent")
    @Nullable class_2568 butterflyApi$getHoverEvent();

    @Accessor("insertion")
    @Nullable String butterflyApi$getInsertion();

    @Accessor("font")
    @Nullable class_11719 butterflyApi$getFont();

    /**
     * Constructor invoker whose parameters follow the getters' order, so a copy passes each
     * getter's result in turn.
     */
    @Invoker("<init>")
    static class_2583 butterflyApi$create(
            @Nullable class_5251 color,
            @Nullable Integer shadowColor,
            @Nullable Boolean bold,
            @Nullable Boolean italic,
            @Nullable Boolean underlined,
            @Nullable Boolean strikethrough,
            @Nullable Boolean obfuscated,
            @Nullable class_2558 clickEvent,
            @Nullable class_2568 hoverEvent,
            @Nullable String insertion,
            @Nullable class_11719 font
    ) {
        // Reached only if the invoker was never applied to Style.
        throw new AssertionError("mixin not applied");
    }
}
