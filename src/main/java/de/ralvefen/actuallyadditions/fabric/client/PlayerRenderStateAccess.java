package de.ralvefen.actuallyadditions.fabric.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.player.AbstractClientPlayer;

import org.jspecify.annotations.Nullable;

/** Exposes the owning player and partial tick stored on a player render state. */
@Environment(EnvType.CLIENT)
public interface PlayerRenderStateAccess {
    @Nullable AbstractClientPlayer actuallyadditions$getPlayer();

    float actuallyadditions$getPartialTick();

    /**
     * The player and partial tick are set together, so the two getters always reflect the same
     * call.
     */
    void actuallyadditions$setPlayer(@Nullable AbstractClientPlayer player, float partialTick);
}
