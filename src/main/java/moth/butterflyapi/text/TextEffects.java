package moth.butterflyapi.text;

import java.util.Objects;

import moth.butterflyapi.text.internal.TextStyleEffects;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

/**
 * Static helpers for attaching, reading and removing text effects on components and styles.
 */
public final class TextEffects {
    /** Formatting prefix that marks shaky text. */
    public static final String SHAKY_FORMATTING = "\u00a7`";

    private TextEffects() {
    }

    /** Ensures baseline effects are registered. */
    public static void bootstrap() {
        // Registers the default shaky effect only when its id is absent, so repeated bootstrap
        // calls keep an existing registration.
        if (TextEffectRegistry.get(ShakyTextEffect.ID).isEmpty()) {
            TextEffectRegistry.register(ShakyTextEffect.DEFAULT);
        }
    }

    /** Creates text using the default shaky-text effect. */
    public static class_5250 shaky(String text) {
        return shaky(text, TextShakingOptions.DEFAULT);
    }

    /** Creates text using the shaky-text effect with explicit options. */
    public static class_5250 shaky(String text, TextShakingOptions options) {
        // The literal becomes SHAKY_FORMATTING followed by the text. A null text fails here with
        // the message "text".
        return withEffect(class_2561.method_43470(SHAKY_FORMATTING + Objects.requireNonNull(text, "text")), new ShakyTextEffect(options));
    }

    /** Converts a component tree to shaky text using the default shaky-text effect. */
    public static class_5250 shaky(class_2561 text) {
        return shaky(text, TextShakingOptions.DEFAULT);
    }

    /** Converts the root literal of a component tree to shaky text, keeping its siblings. */
    public static class_5250 shaky(class_2561 text, TextShakingOptions options) {
        Objects.requireNonNull(text, "text");
        String ownLiteral = text.method_54160();
        // A root with no literal of its own is copied whole and only gains the effect. No
        // formatting prefix is added in that case.
        class_5250 converted = ownLiteral == null
                ? text.method_27661()
                : class_2561.method_43470(SHAKY_FORMATTING + ownLiteral).method_10862(text.method_10866());
        // a full copy already carries the siblings; only the rebuilt literal needs them appended
        if (ownLiteral != null) {
            for (class_2561 sibling : text.method_10855()) {
                converted.method_10852(sibling.method_27661());
            }
        }
        return withEffect(converted, new ShakyTextEffect(options));
    }

    /** Applies a custom effect to the style of a copied component tree. */
    public static class_5250 withEffect(class_2561 text, TextEffect effect) {
        // Checked before the tree is copied, so a null effect fails first with the message
        // "effect".
        Objects.requireNonNull(effect, "effect");
        return text.method_27661().method_27694(style -> withEffect(style, effect));
    }

    /** Creates a style using the default shaky-text effect. */
    public static class_2583 shaky(class_2583 style) {
        return shaky(style, TextShakingOptions.DEFAULT);
    }

    /** Creates a style using the shaky-text effect with explicit options. */
    public static class_2583 shaky(class_2583 style, TextShakingOptions options) {
        return withEffect(style, new ShakyTextEffect(options));
    }

    /** Adds an effect to a style and returns a new style. */
    public static class_2583 withEffect(class_2583 style, TextEffect effect) {
        Objects.requireNonNull(style, "style");
        Objects.requireNonNull(effect, "effect");
        return TextStyleEffects.with(style, effect);
    }

    /** Copies a component tree with the effect metadata removed from its style. */
    public static class_5250 clear(class_2561 text) {
        return text.method_27661().method_27694(TextEffects::clear);
    }

    /** Removes effect metadata from a style. */
    public static class_2583 clear(class_2583 style) {
        Objects.requireNonNull(style, "style");
        // withEffect rejects a null effect, so a null reaches TextStyleEffects only from here and
        // marks removal.
        return TextStyleEffects.with(style, null);
    }

    /** Returns the effect attached to a style, if present. */
    @Nullable
    public static TextEffect effect(class_2583 style) {
        // Returns null when the style carries no effect.
        return TextStyleEffects.get(style);
    }
}
