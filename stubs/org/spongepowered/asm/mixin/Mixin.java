// Stand-in for the Mixin library's @Mixin; exists only to run Butterfly API here. MixinAgent reads it.
package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Mixin {
    Class<?>[] value() default {};

    /** Targets by binary name, for classes the mixin cannot name in code. */
    String[] targets() default {};
}
