// Stand-in for Minecraft's chunk position (net.minecraft.world.level.ChunkPos).
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
}
