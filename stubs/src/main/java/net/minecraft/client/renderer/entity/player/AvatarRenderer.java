// Stand-in for Minecraft's player renderer (net.minecraft.client.renderer.entity.player.AvatarRenderer).
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class AvatarRenderer {
    // Fills the render state of a player for this frame; the plain stand-in draws nothing, so there is nothing to copy.
    public void extractRenderState(AbstractClientPlayer player, AvatarRenderState state, float partialTick) {
    }
}
