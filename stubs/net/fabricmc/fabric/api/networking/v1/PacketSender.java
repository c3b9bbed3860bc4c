// Stand-in for Fabric API's PacketSender; exists only to run Butterfly API here, not the real class.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

/** Something that sends payloads over one connection. The host passes any instance to the JOIN events. */
@FunctionalInterface
public interface PacketSender {
    /**
     * Only one method here; Fabric's PacketSender has more.
     */
    void sendPacket(class_8710 payload);
}
