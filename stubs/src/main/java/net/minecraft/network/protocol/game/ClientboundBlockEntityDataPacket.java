// Stand-in for Minecraft's block entity data packet (net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket).
package net.minecraft.network.protocol.game;

public final class ClientboundBlockEntityDataPacket {
}
