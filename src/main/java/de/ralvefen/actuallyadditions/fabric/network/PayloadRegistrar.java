package de.ralvefen.actuallyadditions.fabric.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class PayloadRegistrar {

    private final String modid;
    /**
     * Stored and exposed through version(), "1.0" unless versioned() is called.
     */
    private String version = "1.0";
    private boolean optional = false;

    /**
     * The payload types we registered receivers for on the server side. Used by {@link ChannelHandshakeAudit} to
     * confirm each one actually has a receiver.
     */
    private static final List<CustomPacketPayload.Type<?>> SERVERBOUND = new ArrayList<>();

    /**
     * The payload types the client can receive: everything registered with {@code playToClient} or {@code
     * playBidirectional}. Used by {@link ChannelHandshakeAudit} to check which of them a player's client can receive.
     */
    private static final List<CustomPacketPayload.Type<?>> CLIENTBOUND = new ArrayList<>();

    public PayloadRegistrar(String modid) {
        this.modid = modid;
    }

    public PayloadRegistrar versioned(String version) {
        this.version = version;
        return this;
    }

    public PayloadRegistrar optional() {
        this.optional = true;
        return this;
    }

    public String version() {
        return this.version;
    }

    public boolean isOptional() {
        return this.optional;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
        CustomPacketPayload.Type<T> type,
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
        BiConsumer<T, IPayloadContext> handler
    ) {
        // The codec is registered before the receiver so the type can be decoded when it arrives.
        PayloadTypeRegistry.serverboundPlay().register(type, codec);
        SERVERBOUND.add(type);
        // remembered so oversized payloads of this type can be split and reassembled
        PayloadSplitter.remember(type, codec, handler);
        // Every handler call gets a new ServerPayloadContext for the sending player.
        ServerPlayNetworking.registerGlobalReceiver(type, (payload, ctx) -> handler.accept(payload, new ServerPayloadContext(ctx.player())));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
        CustomPacketPayload.Type<T> type,
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
        BiConsumer<T, IPayloadContext> handler
    ) {
        PayloadTypeRegistry.clientboundPlay().register(type, codec);
        CLIENTBOUND.add(type);
        // the receiver uses client-only classes, so it is registered only in a client environment
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) {
            // Clientbound types are still registered with their codec on servers so the server can
            // encode them.
            ClientPayloadReceivers.register(type, handler);
        }
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(
        CustomPacketPayload.Type<T> type,
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
        BiConsumer<T, IPayloadContext> handler
    ) {
        // Registers both directions with the same handler; wrap it in DirectionalPayloadHandler to
        // split behaviour by side.
        this.playToServer(type, codec, handler);
        this.playToClient(type, codec, handler);
        return this;
    }

    public static List<CustomPacketPayload.Type<?>> serverboundTypes() {
        // Returns a snapshot; later registrations do not appear in it.
        return List.copyOf(SERVERBOUND);
    }

    public static List<CustomPacketPayload.Type<?>> clientboundTypes() {
        return List.copyOf(CLIENTBOUND);
    }
}
