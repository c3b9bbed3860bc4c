package moth.butterflyapi.mixin;

import moth.butterflyapi.text.TextEffect;
import moth.butterflyapi.text.TextRenderStyle;
import moth.butterflyapi.text.internal.TextEffectCarrier;
import moth.butterflyapi.text.internal.TextRenderStyleCarrier;
import moth.butterflyapi.text.internal.TextStyleEffects;

import net.minecraft.class_2583;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Gives each style a text effect and a render style, kept by the styles derived from it. */
@Mixin(class_2583.class)
public abstract class StyleMixin implements TextEffectCarrier, TextRenderStyleCarrier {
    @Unique
    private @Nullable TextEffect butterflyApi$textEffect;

    @Unique
    private @Nullable TextRenderStyle butterflyApi$textRenderStyle;

    @Override
    public @Nullable TextEffect butterflyApi$textEffect() {
        return butterflyApi$textEffect;
    }

    @Override
    public void butterflyApi$setTextEffect(@Nullable TextEffect textEffect) {
        butterflyApi$textEffect = textEffect;
    }

    @Override
    public @Nullable TextRenderStyle butterflyApi$textRenderStyle() {
        return butterflyApi$textRenderStyle;
    }

    @Override
    public void butterflyApi$setTextRenderStyle(@Nullable TextRenderStyle textRenderStyle) {
        butterflyApi$textRenderStyle = textRenderStyle;
    }

    // withColor (both), withShadowColor, withoutShadow, withBold, withItalic, withUnderline, withStrikethrough,
    // withObfuscated, withFormatting (both), withFont, withClickEvent, withHoverEvent, withInsertion
    @Inject(method = {"method_27703", "method_36139", "method_65302", "method_75861", "method_10982", "method_10978",
            "method_30938", "method_36140", "method_36141", "method_27705", "method_27706", "method_27704",
            "method_10958", "method_10949", "method_10975"}, at = @At("RETURN"), cancellable = true)
    private void butterflyApi$keepEffects(CallbackInfoReturnable<class_2583> cir) {
        butterflyApi$carry(cir, butterflyApi$textEffect, butterflyApi$textRenderStyle);
    }

    // withParent: this style's own effect and render style win, the parent's fill in
    @Inject(method = "method_27702", at = @At("RETURN"))
    private void butterflyApi$keepEffectsWithParent(class_2583 parent, CallbackInfoReturnable<class_2583> cir) {
        butterflyApi$carry(cir,
                butterflyApi$textEffect != null ? butterflyApi$textEffect : TextStyleEffects.get(parent),
                butterflyApi$textRenderStyle != null ? butterflyApi$textRenderStyle : TextStyleEffects.getRenderStyle(parent));
    }

    // Only a style made by the call is written to; this style and shared ones such as Style.EMPTY stay as they are.
    // A call that cleared the last field returns Style.EMPTY: effects to keep then go on a new empty style.
    @Unique
    private void butterflyApi$carry(CallbackInfoReturnable<class_2583> cir, @Nullable TextEffect textEffect, @Nullable TextRenderStyle textRenderStyle) {
        class_2583 result = cir.getReturnValue();
        if ((Object) result == this || result == class_2583.field_24360 && textEffect == null && textRenderStyle == null) {
            return;
        }
        if (result == class_2583.field_24360) {
            result = TextStyleEffects.copyOf(result);
            cir.setReturnValue(result);
        }
        if (TextStyleEffects.get(result) != textEffect) {
            TextStyleEffects.set(result, textEffect);
        }
        if (TextStyleEffects.getRenderStyle(result) != textRenderStyle) {
            TextStyleEffects.setRenderStyle(result, textRenderStyle);
        }
    }
}
