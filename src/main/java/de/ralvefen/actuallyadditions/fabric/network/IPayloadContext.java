package de.ralvefen.actuallyadditions.fabric.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

/**
 * What a received packet needs to do its job: somewhere to send itself work to afterwards, and which side it is on.
 */
public interface IPayloadContext {

    /**
     * The receiving player: the local player on the client, the sender on the server.
     */
    Player player();

    /**
     * Runs work on the side's main thread; the future completes when it has run.
     */
    CompletableFuture<Void> enqueueWork(Runnable work);

    PacketFlow flow();

    void disconnect(Component reason);
}
