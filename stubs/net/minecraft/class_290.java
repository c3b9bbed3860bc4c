// Stand-in for Minecraft's VertexFormats (class_290); exists only to run Butterfly API here, not the real class.
package net.minecraft;

import com.mojang.blaze3d.vertex.VertexFormat;

public final class class_290 {
    /** POSITION_COLOR. */
    public static final VertexFormat field_1576 = new VertexFormat();

    private class_290() {
    }
}
