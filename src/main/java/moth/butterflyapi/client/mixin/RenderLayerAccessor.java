/*
 * Exposes RenderLayer's factory that takes a name and a render setup, so code here can build its
 * own layers.
 */
package moth.butterflyapi.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_12247;
import net.minecraft.class_1921;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Opens RenderLayer's factory from a name and a render setup. */
@Environment(EnvType.CLIENT)
@Mixin(class_1921.class)
public interface RenderLayerAccessor {
    @Invoker("of")
    static class_1921 butterflyApi$of(String name, class_12247 setup) {
        // This body runs only if the invoker was never applied to RenderLayer.
        throw new AssertionError("mixin not applied");
    }
}
