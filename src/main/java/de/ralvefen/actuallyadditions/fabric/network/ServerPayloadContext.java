package de.ralvefen.actuallyadditions.fabric.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * The context of a packet received on the server.
 *
 * @param serverPlayer The player who sent it.
 */
public record ServerPayloadContext(ServerPlayer serverPlayer) implements IPayloadContext {

    @Override
    public Player player() {
        return this.serverPlayer;
    }

    @Override
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        MinecraftServer server = this.serverPlayer.level().getServer();
        // On the server thread the work runs at once; from any other thread it is queued there.
        if (server.isSameThread()) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }
        // The future completes once the server thread has run the work.
        return server.submit(work);
    }

    @Override
    public PacketFlow flow() {
        // Always serverbound; this context only stands for packets the server received.
        return PacketFlow.SERVERBOUND;
    }

    @Override
    public void disconnect(Component reason) {
        this.serverPlayer.connection.disconnect(reason);
    }
}
