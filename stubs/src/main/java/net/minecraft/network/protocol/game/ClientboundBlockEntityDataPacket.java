// Stand-in for Minecraft's block entity data packet (net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public record ClientboundBlockEntityDataPacket(BlockPos getPos, CompoundTag getTag) {
}
