package de.ralvefen.actuallyadditions.fabric.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Sends payloads on behalf of the mod's code.
 */
public final class PacketDistributor {

    /**
     * Static entry points only; never instantiated.
     */
    private PacketDistributor() {
    }

    /** Sends {@code payload} from the client to the server, split into chunks when it is too large. */
    public static void sendToServer(CustomPacketPayload payload) {
        ClientPacketSender.sendToServer(payload);
    }
}
