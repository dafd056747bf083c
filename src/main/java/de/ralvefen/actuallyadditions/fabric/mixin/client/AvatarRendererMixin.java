/*
 * Casts the render state to PlayerRenderStateAccess and hands it the player and partial tick, so
 * code holding only the state can reach the player it was built from. The cast fails unless the
 * state implements that interface.
 */
package de.ralvefen.actuallyadditions.fabric.mixin.client;

import de.ralvefen.actuallyadditions.fabric.client.PlayerRenderStateAccess;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stores the player and partial tick on the render state the renderer fills.
 */
@Mixin(AvatarRenderer.class)
public abstract class AvatarRendererMixin {

    /**
     * Injected at TAIL, so the values are set once per extraction, after vanilla has filled the
     * state.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void actuallyadditions$rememberPlayer(AbstractClientPlayer player, AvatarRenderState state, float partialTick, CallbackInfo ci) {
        ((PlayerRenderStateAccess) state).actuallyadditions$setPlayer(player, partialTick);
    }
}
