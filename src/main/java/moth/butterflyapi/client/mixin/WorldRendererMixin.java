/*
 * Links the world renderer to the outline bridge. method_22710 starts with beginFrame. The outline
 * pass is forced on whenever custom outlines exist. Each entity render call in method_22977 is
 * bracketed like the block entity case: its style is resolved, the outline colour is set from the
 * camera coordinates, the vertex consumers are wrapped while a style is present, and the capture
 * ends at return.
 */
package moth.butterflyapi.client.mixin;

import moth.butterflyapi.client.outline.OutlineRenderBridge;
import moth.butterflyapi.client.outline.OutlineRenderers;
import moth.butterflyapi.client.outline.internal.ClientOutlineManager;
import moth.butterflyapi.outline.OutlineStyle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Starts outline frames and draws each outlined entity's silhouette into the outline buffer. */
@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public abstract class WorldRendererMixin {
    @Inject(method = "method_22710", at = @At("HEAD"))
    private void butterflyApi$beginFrame(CallbackInfo ci) {
        OutlineRenderBridge.beginFrame();
    }

    // Custom outlines need the frame's outline pass, as the game's own glowing entities do.
    @Inject(method = "getEntitiesToRender", at = @At("RETURN"), cancellable = true)
    private void butterflyApi$drawCustomOutlines(CallbackInfoReturnable<Boolean> cir) {
        // This only turns false into true. A true result is left alone, and with no custom
        // outlines the game's own answer stands.
        if (!cir.getReturnValue() && ClientOutlineManager.hasAnyCustomOutlines()) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_22977", at = @At("HEAD"))
    private void butterflyApi$beginEntityCapture(class_1297 entity, double cameraX, double cameraY, double cameraZ,
            float tickDelta, class_4587 matrices, class_4597 vertexConsumers, CallbackInfo ci) {
        // A null style begins an empty capture, so the RETURN hook's endEntityCapture still has a
        // begin to pair with.
        OutlineStyle style = ClientOutlineManager.resolve(entity);
        OutlineRenderBridge.beginEntityCapture(style);
        if (style != null) {
            // The camera coordinates passed into this call are packed into a vector as the view
            // position for encodedColor.
            OutlineRenderBridge.outlineProvider().method_23286(
                    OutlineRenderBridge.encodedColor(entity, style, new class_243(cameraX, cameraY, cameraZ)));
        }
    }

    @ModifyVariable(method = "method_22977", at = @At("HEAD"), argsOnly = true)
    private class_4597 butterflyApi$captureEntity(class_4597 vertexConsumers) {
        OutlineStyle style = OutlineRenderBridge.currentStyle();
        // Null style keeps the game's consumers, so entities without an outline render as before;
        // otherwise captureAutomatic wraps them together with the outline provider.
        return style == null ? vertexConsumers
                : OutlineRenderers.captureAutomatic(vertexConsumers, OutlineRenderBridge.outlineProvider(), style);
    }

    @Inject(method = "method_22977", at = @At("RETURN"))
    private void butterflyApi$endEntityCapture(CallbackInfo ci) {
        OutlineRenderBridge.endEntityCapture();
    }
}
