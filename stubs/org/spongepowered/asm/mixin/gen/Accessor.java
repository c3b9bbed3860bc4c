// Stand-in for the Mixin library's @Accessor; exists only to run Butterfly API here. MixinAgent reads it.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Makes the method read (no argument) or write (one argument) the target's field named by value. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Accessor {
    String value();
}
