/*
 * Tests the channel audit logged when a player joins a server started with
 * Launcher.initialize(false). A serverbound test:ping channel is declared through the mod event
 * bus and its receiver is then removed. The first join must log an ERROR naming that channel, a
 * WARN for the fuel_values clientbound channel the player cannot receive, and an INFO summary with
 * the counts. After the receiver is restored, a second join must log no ERROR and a summary
 * showing zero missing. The log is captured from System.err, so the exact message texts are part
 * of what is checked.
 */
package de.ralvefen.actuallyadditions.fabric.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class ChannelHandshakeAuditTest {

    record Ping() implements CustomPacketPayload {
        static final Type<Ping> TYPE = new Type<>(Identifier.fromNamespaceAndPath("test", "ping"));

        @Override
        public Type<Ping> type() {
            return TYPE;
        }
    }

    /**
     * Swaps System.err for an in-memory stream only around the join. The finally restores it even
     * if the join throws, so later output is never captured by accident. Autoflush makes each
     * println reach the buffer before toString reads it.
     */
    static String joinLog(MinecraftServer server, String name) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            Launcher.join(server, new GameProfile(UUID.randomUUID(), name));
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    @Test
    void joinOnADedicatedServerLogsMissingReceiversUnreachableChannelsAndTheSummary() throws Exception {
        // Added before Launcher.initialize and startServer. The codec and handler do nothing
        // because only the channel's presence matters to the audit.
        Buses.MOD.addListener(RegisterPayloadHandlersEvent.class, event -> event.registrar("test")
                .playToServer(Ping.TYPE, StreamCodec.of((buf, ping) -> { }, buf -> new Ping()), (ping, ctx) -> { }));
        Launcher.initialize(false);
        MinecraftServer server = Launcher.startServer(null);
        // Preconditions for the WARN line: fuel_values is a known clientbound payload type, yet no
        // client receiver exists for it in this setup.
        assertTrue(PayloadTypeRegistry.clientboundPlay().contains(FuelValuesPacket.ID.id()));
        assertFalse(ClientPlayNetworking.getGlobalReceivers().contains(FuelValuesPacket.ID.id()));

        // Leaves test:ping with no local receiver, which is the case the ERROR line must report as
        // 1 missing.
        ServerPlayNetworking.unregisterGlobalReceiver(Ping.TYPE.id());
        String log = joinLog(server, "Steve");
        assertTrue(log.contains("ERROR actuallyadditions-handshake - PORT DEFECT: 1 serverbound channel(s) have NO RECEIVER on this server, so every packet sent to them is silently discarded: [test:ping]"), log);
        assertTrue(log.contains("WARN actuallyadditions-handshake - Player Steve cannot receive 1 of our clientbound channel(s): [actuallyadditions:fuel_values]."), log);
        assertTrue(log.contains("INFO actuallyadditions-handshake - Channel handshake audit for Steve: 1 serverbound and 1 clientbound channel(s) examined, 1 missing locally, 1 unreachable on the client."), log);

        ServerPlayNetworking.registerGlobalReceiver(Ping.TYPE, (ping, ctx) -> { });
        log = joinLog(server, "Alex");
        // With the receiver back, the error must vanish, while fuel_values still counts as 1
        // unreachable on the client.
        assertFalse(log.contains("ERROR"), log);
        assertTrue(log.contains("Channel handshake audit for Alex: 1 serverbound and 1 clientbound channel(s) examined, 0 missing locally, 1 unreachable on the client."), log);
    }
}
