// Stand-in for Minecraft's readable level view (net.minecraft.world.level.LevelReader).
package net.minecraft.world.level;

public interface LevelReader {
}
