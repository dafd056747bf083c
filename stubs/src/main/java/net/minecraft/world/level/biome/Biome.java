// Stand-in for Minecraft's biome (net.minecraft.world.level.biome.Biome).
package net.minecraft.world.level.biome;

public class Biome {
}
