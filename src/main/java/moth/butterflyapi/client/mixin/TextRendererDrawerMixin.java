/*
 * Rewrites the glyph list that the text drawer builds as it accepts characters. Before each
 * character, it records the list size. Afterwards, the glyphs that character added are either
 * shifted by the text effect's offset or, under a render style, replaced by one
 * TextRenderGlyphRect. At the head of method_65050, consecutive rects sharing a render style are
 * grouped, and each rect gets the group's bounds and its own stored offset.
 */
package moth.butterflyapi.client.mixin;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import moth.butterflyapi.client.text.internal.OffsetGlyphRect;
import moth.butterflyapi.client.text.internal.TextRenderGlyphRect;
import moth.butterflyapi.text.TextEffect;
import moth.butterflyapi.text.TextEffectRenderContext;
import moth.butterflyapi.text.TextRenderBounds;
import moth.butterflyapi.text.TextRenderOffset;
import moth.butterflyapi.text.TextRenderStyle;
import moth.butterflyapi.text.internal.TextStyleEffects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11767;
import net.minecraft.class_156;
import net.minecraft.class_2583;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Hands each drawn glyph whose style carries a text effect or render style to the mod's glyph pieces. */
@Environment(EnvType.CLIENT)
@Mixin(targets = "net.minecraft.class_327$class_5232")
public abstract class TextRendererDrawerMixin {
    /**
     * Glyph rectangles collected so far; the hooks read, replace, clear and append entries here.
     */
    @Shadow
    @Final
    private List<class_11767.class_12238> field_54911;

    /**
     * List size when the current accept call began; entries from here to the end belong to that
     * character.
     */
    @Unique
    private int butterflyApi$glyphStart;

    /**
     * Advances once per accepted character, even one that adds no glyph, and is passed to the
     * effect as the glyph key.
     */
    @Unique
    private int butterflyApi$glyphKey;

    /**
     * Created lazily on the first rect. It uses identity keys, so rects that are equal by value
     * still keep separate offsets for clusterGlyphs.
     */
    @Unique
    private Map<TextRenderGlyphRect, TextRenderOffset> butterflyApi$effectOffsets;

    @Shadow
    protected abstract int getRenderColor(class_2583 style);

    @Shadow
    protected abstract int getShadowColor(class_2583 style, int textColor);

    @Inject(method = "accept", at = @At("HEAD"))
    private void butterflyApi$markGlyph(int index, class_2583 style, int codePoint, CallbackInfoReturnable<Boolean> cir) {
        butterflyApi$glyphStart = field_54911.size();
    }

    // The character's glyph is the last one it added, its shadow glyph the one before, if any.
    @Inject(method = "accept", at = @At("RETURN"))
    private void butterflyApi$styleGlyph(int index, class_2583 style, int codePoint, CallbackInfoReturnable<Boolean> cir) {
        // Taken before the early returns, so the key advances for every character.
        int glyphKey = butterflyApi$glyphKey++;
        int end = field_54911.size();
        TextEffect effect = TextStyleEffects.get(style);
        TextRenderStyle renderStyle = TextStyleEffects.getRenderStyle(style);
        // Nothing to change when the character added no glyph or when its style carries neither an
        // effect nor a render style.
        if (end == butterflyApi$glyphStart || effect == null && renderStyle == null) {
            return;
        }
        class_11767.class_12238 glyph = field_54911.get(end - 1);
        class_11767.class_12238 shadowGlyph = end - butterflyApi$glyphStart > 1 ? field_54911.get(end - 2) : null;
        // Without an effect the offset is ZERO. Otherwise the effect receives the glyph's four
        // coordinates, the key, and class_156.method_658() divided by 50.
        TextRenderOffset offset = effect == null ? TextRenderOffset.ZERO : effect.offset(new TextEffectRenderContext(
                glyph.method_75818(), glyph.method_75819(), glyph.method_75820(), glyph.method_75821(), glyphKey, class_156.method_658() / 50L));
        if (renderStyle == null) {
            // Offset-only case: every glyph this character added, its shadow included, is wrapped
            // with the same x and y shift.
            for (int i = butterflyApi$glyphStart; i < end; i++) {
                field_54911.set(i, new OffsetGlyphRect(field_54911.get(i), offset.x(), offset.y()));
            }
            return;
        }
        // Example: glyph at x 10, shadow at x 11 and shadow offsetX 2 give a shift of 10 + 2 - 11
        // = 1, which moves the shadow to 12.
        if (shadowGlyph != null) {
            // The shadow stands at the glyph's position plus the render style's shadow offset.
            shadowGlyph = new OffsetGlyphRect(shadowGlyph,
                    glyph.method_75818() + renderStyle.shadow().offsetX() - shadowGlyph.method_75818(),
                    glyph.method_75819() + renderStyle.shadow().offsetY() - shadowGlyph.method_75819());
        }
        int textColor = getRenderColor(style);
        TextRenderGlyphRect rect = new TextRenderGlyphRect(glyph, shadowGlyph, style, textColor, getShadowColor(style, textColor), renderStyle);
        // The character's glyphs are removed and replaced by one rect that holds both glyph and
        // shadow with their colours.
        field_54911.subList(butterflyApi$glyphStart, end).clear();
        field_54911.add(rect);
        if (butterflyApi$effectOffsets == null) {
            butterflyApi$effectOffsets = new IdentityHashMap<>();
        }
        // Kept so clusterGlyphs can hand this offset back to the rect once its cluster bounds are
        // known.
        butterflyApi$effectOffsets.put(rect, offset);
    }

    // A cluster is a run of consecutive glyphs sharing a render style; its bounds are their union.
    @Inject(method = "method_65050", at = @At("HEAD"))
    private void butterflyApi$clusterGlyphs(CallbackInfo ci) {
        // A single pass: plain glyphs are skipped; each run of rects is processed, and scanning
        // resumes after that run.
        int start = 0;
        while (start < field_54911.size()) {
            if (!(field_54911.get(start) instanceof TextRenderGlyphRect first)) {
                start++;
                continue;
            }
            int end = start;
            // Bounds start at the extremes so that the first rect's coordinates replace them.
            float minX = Float.MAX_VALUE;
            float minY = Float.MAX_VALUE;
            float maxX = -Float.MAX_VALUE;
            float maxY = -Float.MAX_VALUE;
            // A run ends at the list's end, at an entry that is not a rect, or at a rect whose
            // render style is not equal to the first one's.
            while (end < field_54911.size() && field_54911.get(end) instanceof TextRenderGlyphRect rect
                    && rect.renderStyle().equals(first.renderStyle())) {
                minX = Math.min(minX, rect.method_75818());
                minY = Math.min(minY, rect.method_75819());
                maxX = Math.max(maxX, rect.method_75820());
                maxY = Math.max(maxY, rect.method_75821());
                end++;
            }
            // Example: two rects spanning x 0 to 6 and 6 to 12 give bounds 0 to 12, so each rect
            // sees the whole run's extent.
            TextRenderBounds cluster = TextRenderBounds.of(minX, minY, maxX, maxY);
            for (int i = start; i < end; i++) {
                TextRenderGlyphRect rect = (TextRenderGlyphRect) field_54911.get(i);
                // Each rect is replaced by a copy carrying the run's bounds and the offset stored
                // for it in styleGlyph.
                field_54911.set(i, rect.withRenderContext(cluster, butterflyApi$effectOffsets.get(rect)));
            }
            start = end;
        }
    }
}
