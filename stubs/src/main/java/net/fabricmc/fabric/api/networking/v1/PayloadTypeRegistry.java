// Stand-in for Fabric's payload type registry (net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry).
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {
    // The most bytes one custom payload may carry in each direction.
    private static final PayloadTypeRegistry SERVERBOUND_PLAY = new PayloadTypeRegistry(32767);
    private static final PayloadTypeRegistry CLIENTBOUND_PLAY = new PayloadTypeRegistry(1048576);

    private final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload>> codecs = new ConcurrentHashMap<>();

    private final int maxSize;

    private PayloadTypeRegistry(int maxSize) {
        this.maxSize = maxSize;
    }

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND_PLAY;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND_PLAY;
    }

    /**
     * Fabric's register returns the type paired with its codec; this one returns nothing.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is already registered");
        }
    }

    public boolean contains(Identifier id) {
        return codecs.containsKey(id);
    }

    // The wire of the loopback: the payload encoded with its registered codec and decoded again, as the other side gets it.
    @SuppressWarnings("unchecked")
    public CustomPacketPayload transmit(CustomPacketPayload payload, RegistryAccess registryAccess) {
        var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codecs.get(payload.type().id());
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess);
        try {
            codec.encode(buf, payload);
            if (buf.readableBytes() > maxSize) {
                throw new IllegalArgumentException("Payload " + payload.type().id() + " may not be larger than " + maxSize + " bytes");
            }
            CustomPacketPayload received = codec.decode(buf);
            if (buf.isReadable()) {
                throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
            }
            return received;
        } finally {
            buf.release();
        }
    }
}
