package de.ralvefen.actuallyadditions.fabric.network;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Audits the channel set in both directions when a player joins and writes the result to the log:
 * <ul>
 *   <li>Serverbound channels we registered but that have no receiver on this server (logged as an error).</li>
 *   <li>Clientbound channels the player's client cannot receive (logged as a warning).</li>
 * </ul>
 */
public final class ChannelHandshakeAudit {

    private static final Logger LOGGER = LoggerFactory.getLogger("actuallyadditions-handshake");

    private ChannelHandshakeAudit() {
    }

    public static void register() {
        // Runs on every join, including rejoins, so each join logs its own audit.
        ServerPlayConnectionEvents.JOIN.register((listener, sender, server) -> audit(listener.getPlayer()));
    }

    private static void audit(ServerPlayer player) {
        List<Identifier> missingLocally = new ArrayList<>();
        // Checks only types registered through PayloadRegistrar.playToServer; receivers registered
        // elsewhere are not reported.
        for (CustomPacketPayload.Type<?> type : PayloadRegistrar.serverboundTypes()) {
            if (!ServerPlayNetworking.getGlobalReceivers().contains(type.id())) {
                missingLocally.add(type.id());
            }
        }

        List<Identifier> unreachableOnClient = new ArrayList<>();
        for (CustomPacketPayload.Type<?> type : PayloadRegistrar.clientboundTypes()) {
            // Depends on the client having announced its channels by the time JOIN fires.
            if (!ServerPlayNetworking.canSend(player, type.id())) {
                unreachableOnClient.add(type.id());
            }
        }

        // Logs nothing at error level when every serverbound type has a receiver.
        if (!missingLocally.isEmpty()) {
            LOGGER.error("PORT DEFECT: {} serverbound channel(s) have NO RECEIVER on this server, so every packet sent to them is silently discarded: {}", missingLocally.size(), missingLocally);
        }
        if (!unreachableOnClient.isEmpty()) {
            LOGGER.warn("Player {} cannot receive {} of our clientbound channel(s): {}. Normal if they are not running LaserIO; a PORT DEFECT if they are.", player.getGameProfile().name(), unreachableOnClient.size(), unreachableOnClient);
        }

        // One summary line per join, logged even when nothing is missing.
        LOGGER.info("Channel handshake audit for {}: {} serverbound and {} clientbound channel(s) examined, {} missing locally, {} unreachable on the client.", player.getGameProfile().name(), PayloadRegistrar.serverboundTypes().size(), PayloadRegistrar.clientboundTypes().size(), missingLocally.size(), unreachableOnClient.size());
    }
}
