/*
 * Adds two fields to AvatarRenderState through a Mixin, so a render state can carry the player it
 * was built from and that frame's partial tick. The single setter writes both values together, and
 * the two getters read back whatever the last setPlayer call stored.
 */
package de.ralvefen.actuallyadditions.fabric.mixin.client;

import de.ralvefen.actuallyadditions.fabric.client.PlayerRenderStateAccess;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Stores the rendered player and the partial tick on the render state.
 */
@Mixin(AvatarRenderState.class)
public abstract class AvatarRenderStateMixin implements PlayerRenderStateAccess {

    /**
     * Stays null until setPlayer is called, and may be set back to null; the getter returns null
     * as it is.
     */
    @Unique
    private @Nullable AbstractClientPlayer actuallyadditions$player;

    /**
     * Reads as 0 until setPlayer is called.
     */
    @Unique
    private float actuallyadditions$partialTick;

    @Override
    public @Nullable AbstractClientPlayer actuallyadditions$getPlayer() {
        return this.actuallyadditions$player;
    }

    @Override
    public float actuallyadditions$getPartialTick() {
        return this.actuallyadditions$partialTick;
    }

    @Override
    public void actuallyadditions$setPlayer(@Nullable AbstractClientPlayer player, float partialTick) {
        this.actuallyadditions$player = player;
        this.actuallyadditions$partialTick = partialTick;
    }
}
