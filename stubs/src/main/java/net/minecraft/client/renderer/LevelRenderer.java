// Stand-in for Minecraft's level renderer (net.minecraft.client.renderer.LevelRenderer).
package net.minecraft.client.renderer;

public class LevelRenderer {
}
