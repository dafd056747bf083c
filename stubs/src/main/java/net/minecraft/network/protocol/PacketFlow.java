// Stand-in for Minecraft's packet direction (net.minecraft.network.protocol.PacketFlow).
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND,
    CLIENTBOUND
}
