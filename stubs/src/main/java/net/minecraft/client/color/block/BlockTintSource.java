// Stand-in for Minecraft's block tint source (net.minecraft.client.color.block.BlockTintSource).
package net.minecraft.client.color.block;

public interface BlockTintSource {
}
