// Stand-in for Minecraft's player render state (net.minecraft.client.renderer.entity.state.AvatarRenderState).
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState {
}
