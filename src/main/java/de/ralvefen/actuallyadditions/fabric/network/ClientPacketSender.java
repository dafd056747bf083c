package de.ralvefen.actuallyadditions.fabric.network;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Holds the call into the client-only network API.
 */
final class ClientPacketSender {
    private ClientPacketSender() {
    }

    /**
     * Sends {@code payload} to the server. Client environment only.
     */
    static void sendToServer(CustomPacketPayload payload) {
        // Fails fast on a dedicated server before any client class is touched.
        if (FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) {
            throw new IllegalStateException("sendToServer called on a dedicated server. This is a side-split bug, not a networking one: the calling code must be client-only.");
        }
        // Holder is loaded only here, after the check, so its client-only references never load on
        // a server.
        Holder.send(payload);
    }

    // Separate class so the client-only classes are only loaded once the environment check has passed.
    private static final class Holder {
        static void send(CustomPacketPayload payload) {
            // May be null around tearing a world down; the payload is then sent without splitting.
            ClientPacketListener connection = Minecraft.getInstance().getConnection();
            // A null result means the payload fits in one packet, or there is no connection to
            // size it against.
            byte[] oversized = connection == null ? null : PayloadSplitter.encodeIfOversized(payload, connection.registryAccess());
            if (oversized == null) {
                ClientPlayNetworking.send(payload);
                return;
            }
            // Chunks are sent in order; the receiver relies on PayloadSplitter to reassemble them
            // under the original type id.
            for (PayloadSplitter.Chunk chunk : PayloadSplitter.chunks(payload.type().id(), oversized)) {
                ClientPlayNetworking.send(chunk);
            }
        }
    }
}
