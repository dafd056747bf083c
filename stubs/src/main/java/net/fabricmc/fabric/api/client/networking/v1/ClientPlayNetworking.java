// Stand-in for Fabric's client play networking (net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking).
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.clientboundPlay().contains(type.id())) {
            throw new IllegalArgumentException("No clientbound payload type registered for " + type.id());
        }
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static Set<Identifier> getGlobalReceivers() {
        return Set.copyOf(RECEIVERS.keySet());
    }

    public static void send(CustomPacketPayload payload) {
        ClientPacketListener listener = Minecraft.getInstance() == null ? null : Minecraft.getInstance().getConnection();
        if (listener == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        // No bytes are sent here. The payload goes through the serverbound codec straight to the
        // server side in the same process, and is dropped silently when unconnected. Fabric sends
        // it over the connection.
        CustomPacketPayload received = PayloadTypeRegistry.serverboundPlay().transmit(payload, listener.registryAccess());
        Connection connection = listener.getConnection();
        if (connection.isConnected() && connection.serverListener != null) {
            ServerPlayNetworking.receive(connection.serverListener.getPlayer(), received);
        }
    }

    // The client end of the loopback: a payload from the server reaches this side's receiver, if any.
    @SuppressWarnings("unchecked")
    public static void receive(CustomPacketPayload payload) {
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
        if (handler != null) {
            // The handler runs on the calling thread here; Fabric runs play handlers on the client
            // thread.
            handler.receive(payload, new Context(Minecraft.getInstance() == null ? null : Minecraft.getInstance().player));
        }
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(LocalPlayer player) {
    }
}
