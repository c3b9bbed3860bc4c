// Stand-in for Minecraft's RegistryByteBuf (class_9129); exists only to run Butterfly API here, not the real class.
package net.minecraft;

/** The buffer play payloads are written to; the stand-in has no registry access to add, so it is a plain buffer. */
public class class_9129 extends class_2540 {
    public class_9129() {
    }
}
