package moth.butterflyapi.client.mixin;

import java.util.List;

import moth.butterflyapi.item.bar.ItemProgressBar;
import moth.butterflyapi.item.bar.ItemProgressBars;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws a stack's registered progress bars in place of the game's item bar. */
@Environment(EnvType.CLIENT)
@Mixin(class_332.class)
public abstract class DrawContextMixin {
    @Unique
    private static final int BAR_WIDTH = 13;

    // The first bar takes the game's row; each further bar sits 2 pixels above the one before.
    @Inject(method = "method_64860", at = @At("HEAD"), cancellable = true)
    private void butterflyApi$drawProgressBars(class_1799 stack, int x, int y, CallbackInfo ci) {
        List<ItemProgressBar> bars = ItemProgressBars.bars(stack);
        if (bars.isEmpty()) {
            return;
        }
        ci.cancel();
        class_332 context = (class_332) (Object) this;
        int left = x + 2;
        int top = y + 13;
        for (ItemProgressBar bar : bars) {
            context.method_25294(left, top, left + BAR_WIDTH, top + 2, 0xFF000000);
            int layer = (int) bar.progress();
            if (layer > 0) {
                butterflyApi$fill(context, left, top, BAR_WIDTH, bar.color(layer - 1));
            }
            float width = (float) ((bar.progress() - layer) * BAR_WIDTH);
            butterflyApi$fill(context, left, top, bar.pixelSnap() ? Math.round(width) : width, bar.color(layer));
            top -= 2;
        }
    }

    // A fill 1 pixel high and width pixels wide, which need not be whole, in the colour made opaque.
    @Unique
    private static void butterflyApi$fill(class_332 context, int x, int y, float width, int color) {
        Matrix3x2fStack matrices = context.method_51448();
        matrices.pushMatrix();
        matrices.translate(x, y);
        matrices.scale(width, 1.0F);
        context.method_25294(0, 0, 1, 1, 0xFF000000 | color);
        matrices.popMatrix();
    }
}
