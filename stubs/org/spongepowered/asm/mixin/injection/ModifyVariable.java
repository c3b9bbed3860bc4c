// Stand-in for the Mixin library's @ModifyVariable; exists only to run Butterfly API here. MixinAgent reads it.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Replaces a target method's argument of the handler's type with what the handler returns for it, at "HEAD". */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface ModifyVariable {
    String[] method();

    At at();

    boolean argsOnly() default false;
}
