// Stand-in for Minecraft's WorldView (class_4538); exists only to run Butterfly API here, not the real class.
package net.minecraft;

public interface class_4538 {
    class_2680 method_8320(class_2338 pos);

    boolean method_31606(class_2338 pos);
}
