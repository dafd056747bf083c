/*
 * Tests that PayloadSplitter cuts payloads too big for one packet into chunks that are put back
 * together on the server, and that ClientPacketSender refuses to send from a dedicated-server
 * environment. One serverbound test:blob channel is registered before startup. Its handler records
 * each decoded Blob and its context into two shared lists, which are cleared before each test. The
 * tests read those lists right after sending, so they expect delivery to finish within the send
 * calls. The chunk test feeds one player's parts out of order and slips a full second payload in
 * between, to show that reassembly is kept per player and ordered by index.
 */
package de.ralvefen.actuallyadditions.fabric.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PayloadSplitterTest {

    record Blob(byte[] bytes) implements CustomPacketPayload {
        static final Type<Blob> TYPE = new Type<>(Identifier.fromNamespaceAndPath("test", "blob"));
        /**
         * Written as a length-prefixed byte array, so a 70,000-byte Blob encodes to a VarInt
         * length of 3 bytes plus the 70,000 data bytes.
         */
        static final StreamCodec<ByteBuf, Blob> CODEC = ByteBufCodecs.BYTE_ARRAY.map(Blob::new, Blob::bytes);

        @Override
        public Type<Blob> type() {
            return TYPE;
        }
    }

    static final List<Blob> GOT = new CopyOnWriteArrayList<>();
    static final List<IPayloadContext> CONTEXTS = new CopyOnWriteArrayList<>();
    static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        Buses.MOD.addListener(RegisterPayloadHandlersEvent.class, event -> event.registrar("test")
                .playToServer(Blob.TYPE, Blob.CODEC, (blob, ctx) -> {
                    GOT.add(blob);
                    CONTEXTS.add(ctx);
                }));
        Launcher.initialize(true);
        server = Launcher.startServer(null);
    }

    @BeforeEach
    void clear() {
        GOT.clear();
        CONTEXTS.clear();
    }

    /**
     * Seeding with the size makes the content repeatable for each length across runs, while arrays
     * of different lengths still differ.
     */
    static byte[] bytes(int size) {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    @Test
    void oversizedPayloadArrivesWholeOnceAndSmallOneAsItIs() {
        ServerPlayer player = Launcher.join(server, new GameProfile(UUID.randomUUID(), "Alex"));
        // 70,000 bytes is the oversized case and 100 bytes the ordinary one. Both must arrive byte
        // for byte, once each, in send order.
        byte[] big = bytes(70_000);
        byte[] small = bytes(100);

        ClientPacketSender.sendToServer(new Blob(big));
        ClientPacketSender.sendToServer(new Blob(small));

        assertEquals(2, GOT.size());
        assertArrayEquals(big, GOT.get(0).bytes());
        assertArrayEquals(small, GOT.get(1).bytes());
        // The reassembled payload's context must name the sending server player and the
        // serverbound flow, as if it had come in one packet.
        assertSame(player, CONTEXTS.get(0).player());
        assertEquals(PacketFlow.SERVERBOUND, CONTEXTS.get(0).flow());
    }

    @Test
    void chunksAreGatheredPerPlayerByIndexUntilAllAreIn() {
        ServerPlayer alex = Launcher.join(server, new GameProfile(UUID.randomUUID(), "Alex"));
        ServerPlayer sam = Launcher.join(server, new GameProfile(UUID.randomUUID(), "Sam"));
        byte[] first = bytes(70_000);
        byte[] second = bytes(40_000);
        // Encodes and splits by hand so single chunks can be fed to the server in any order. A
        // 70,000-byte blob must yield exactly three.
        List<PayloadSplitter.Chunk> alexChunks = PayloadSplitter.chunks(Blob.TYPE.id(), PayloadSplitter.encodeIfOversized(new Blob(first), server.registryAccess()));
        assertEquals(3, alexChunks.size());

        // Indexes 2 and 1 arrive first for Alex, so nothing can be delivered yet while index 0 is
        // missing.
        ServerPlayNetworking.receive(alex, alexChunks.get(2));
        ServerPlayNetworking.receive(alex, alexChunks.get(1));
        // A complete 40,000-byte payload goes through the client connection meanwhile. It must be
        // delivered alone, credited to Sam, untouched by Alex's partial set.
        PayloadSplitter.chunks(Blob.TYPE.id(), PayloadSplitter.encodeIfOversized(new Blob(second), server.registryAccess()))
                .forEach(ClientPlayNetworking::send);
        assertEquals(1, GOT.size());
        // Index 0 completes Alex's set, so the first payload is delivered only now, second in the
        // list.
        ServerPlayNetworking.receive(alex, alexChunks.get(0));

        assertEquals(2, GOT.size());
        assertArrayEquals(second, GOT.get(0).bytes());
        assertSame(sam, CONTEXTS.get(0).player());
        assertArrayEquals(first, GOT.get(1).bytes());
        assertSame(alex, CONTEXTS.get(1).player());
    }

    @Test
    void sendToServerOnADedicatedServerIsASideSplitError() {
        // Switches the loader to the server environment. The finally puts CLIENT back so the
        // remaining tests still run as a client.
        FabricLoader.getInstance().setEnvironmentType(EnvType.SERVER);
        try {
            IllegalStateException error = assertThrows(IllegalStateException.class, () -> ClientPacketSender.sendToServer(new Blob(bytes(10))));
            assertTrue(error.getMessage().contains("side-split bug"));
        } finally {
            FabricLoader.getInstance().setEnvironmentType(EnvType.CLIENT);
        }
        // The refused send must not reach the handler.
        assertEquals(List.of(), GOT);
    }
}
