/*
 * Lets an object hold an optional text effect that callers can read and replace.
 */
package moth.butterflyapi.text.internal;

import moth.butterflyapi.text.TextEffect;

import org.jetbrains.annotations.Nullable;

public interface TextEffectCarrier {
    @Nullable TextEffect butterflyApi$textEffect();

    void butterflyApi$setTextEffect(@Nullable TextEffect textEffect);
}
