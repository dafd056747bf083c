/*
 * Joins a client handler and a server handler into one BiConsumer that picks between them by the
 * context's flow. This lets a bidirectional payload keep separate logic for each side.
 */
package de.ralvefen.actuallyadditions.fabric.network;

import java.util.function.BiConsumer;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record DirectionalPayloadHandler<T extends CustomPacketPayload>(BiConsumer<T, IPayloadContext> clientSide,
                                                                       BiConsumer<T, IPayloadContext> serverSide
) implements BiConsumer<T, IPayloadContext> {

    @Override
    public void accept(T payload, IPayloadContext ctx) {
        // Every flow other than CLIENTBOUND goes to serverSide.
        if (ctx.flow() == PacketFlow.CLIENTBOUND) {
            this.clientSide.accept(payload, ctx);
        } else {
            this.serverSide.accept(payload, ctx);
        }
    }
}
