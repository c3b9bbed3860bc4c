// Stand-in for the Mixin library's @Invoker; exists only to run Butterfly API here. MixinAgent reads it.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Makes the static method call the target's method named by value ("<init>" for its constructor). */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Invoker {
    String value();
}
