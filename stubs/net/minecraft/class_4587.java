// Stand-in for Minecraft's MatrixStack (class_4587); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** The model transform stack; the stand-in renderers draw untransformed, so it holds nothing. */
public final class class_4587 {
    public class_4587() {
    }
}
