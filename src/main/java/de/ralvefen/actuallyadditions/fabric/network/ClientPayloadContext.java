/*
 * Gives clientbound packet handlers their context: the player is the local player, the flow is
 * always CLIENTBOUND, work runs on the client thread, and disconnect closes the local player's
 * connection.
 */
package de.ralvefen.actuallyadditions.fabric.network;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

/**
 * The context of a packet received on the client.
 *
 * @param localPlayer The client's own player.
 */
@Environment(EnvType.CLIENT)
public record ClientPayloadContext(LocalPlayer localPlayer) implements IPayloadContext {

    @Override
    public Player player() {
        return this.localPlayer;
    }

    @Override
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // On the client thread the work runs at once, and the returned future is already complete.
        if (Minecraft.getInstance().isSameThread()) {
            work.run();

            return CompletableFuture.completedFuture(null);
        }

        // From any other thread the work goes to the client's executor, and the future completes
        // after it has run there.
        return Minecraft.getInstance().submit(work);
    }

    @Override
    public PacketFlow flow() {
        return PacketFlow.CLIENTBOUND;
    }

    @Override
    public void disconnect(Component reason) {
        this.localPlayer.connection.getConnection().disconnect(reason);
    }
}
