/*
 * Wraps Fabric's client global receiver registration so that handlers written against
 * IPayloadContext receive a ClientPayloadContext built from the receiving player. The
 * Environment(CLIENT) annotation keeps this class to the client, since ClientPlayNetworking is a
 * client-only API.
 */
package de.ralvefen.actuallyadditions.fabric.network;

import java.util.function.BiConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Registers client receivers; loaded only in a client environment.
 */
@Environment(EnvType.CLIENT)
final class ClientPayloadReceivers {

    private ClientPayloadReceivers() {
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, BiConsumer<T, IPayloadContext> handler) {
        // Each received payload gets a fresh context wrapping the player Fabric reports for that
        // delivery.
        ClientPlayNetworking.registerGlobalReceiver(type, (payload, context) -> handler.accept(payload, new ClientPayloadContext(context.player())));
    }
}
