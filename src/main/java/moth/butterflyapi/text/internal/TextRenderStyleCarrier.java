/*
 * Lets an object hold an optional text render style that callers can read back and replace.
 */
package moth.butterflyapi.text.internal;

import moth.butterflyapi.text.TextRenderStyle;

import org.jetbrains.annotations.Nullable;

public interface TextRenderStyleCarrier {
    @Nullable TextRenderStyle butterflyApi$textRenderStyle();

    void butterflyApi$setTextRenderStyle(@Nullable TextRenderStyle textRenderStyle);
}
