// Stand-in for the Mixin library's @At; exists only to run Butterfly API here. MixinAgent reads "HEAD" and "RETURN".
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface At {
    String value();
}
