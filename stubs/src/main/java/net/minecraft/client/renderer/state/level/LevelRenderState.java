// Stand-in for Minecraft's level render state (net.minecraft.client.renderer.state.level.LevelRenderState).
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
}
