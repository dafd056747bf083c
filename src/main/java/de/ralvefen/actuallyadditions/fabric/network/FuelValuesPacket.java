/*
 * Carries a map of fuel keys to burn times to the client. The codec encodes ResolvableInt keys
 * with VarInt values and decodes them into a HashMap. The handler passes the map to
 * VanillaHooks.setClientBurnTimes through the context's enqueueWork.
 */
package de.ralvefen.actuallyadditions.fabric.network;

import de.ralvefen.actuallyadditions.fabric.common.VanillaHooks;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.loot.providers.number.ints.ResolvableInt;

/**
 * Syncs fuel burn times to the client.
 *
 * @param burnTimes A map of fuel keys mapped to burn times.
 */
public record FuelValuesPacket(Map<ResolvableInt, Integer> burnTimes) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<FuelValuesPacket> ID = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("actuallyadditions", "fuel_values"));

    /**
     * Decoding always builds a new HashMap, whatever map type was encoded, and VarInt keeps small
     * burn times short on the wire.
     */
    public static final StreamCodec<ByteBuf, FuelValuesPacket> CODEC = ByteBufCodecs
        .map(HashMap::new, ResolvableInt.STREAM_CODEC, ByteBufCodecs.VAR_INT)
        .map(FuelValuesPacket::new, FuelValuesPacket::burnTimes);

    public static void handle(FuelValuesPacket message, IPayloadContext ctx) {
        ctx.enqueueWork(() -> VanillaHooks.setClientBurnTimes(message.burnTimes()));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
