/*
 * Tests payload registration and delivery with one client and one server in the same test process.
 * Three test channels (serverbound, clientbound and bidirectional) share one handler. The handler
 * records text, player, flow and thread through enqueueWork, into a list cleared before each test.
 * The tests expect work enqueued on the thread that delivers a packet to run right away on that
 * thread. Work enqueued from another thread must wait until that side's runAllTasks drains it. A
 * separate test sends fuel burn times from the server and checks that the client's burn-time
 * lookup follows them.
 */
package de.ralvefen.actuallyadditions.fabric.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import de.ralvefen.actuallyadditions.fabric.common.VanillaHooks;
import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;
import de.ralvefen.actuallyadditions.mod.items.ActuallyItems;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PayloadsTest {

    /**
     * kind indexes TYPES, so 0 sends on test:up, 1 on test:down and 2 on test:both. Msg(2, "c")
     * thus travels on the bidirectional channel.
     */
    record Msg(int kind, String text) implements CustomPacketPayload {
        static final List<Type<Msg>> TYPES = List.of("up", "down", "both").stream()
                .map(path -> new Type<Msg>(Identifier.fromNamespaceAndPath("test", path))).toList();

        /**
         * kind is not written to the buffer, so decoding stamps the kind this codec was made for.
         * Only the text travels, as UTF-8 bytes.
         */
        static StreamCodec<ByteBuf, Msg> codec(int kind) {
            return ByteBufCodecs.BYTE_ARRAY.map(b -> new Msg(kind, new String(b, StandardCharsets.UTF_8)), m -> m.text().getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public Type<Msg> type() {
            return TYPES.get(kind);
        }
    }

    record Got(String text, Player player, PacketFlow flow, Thread thread) {
    }

    static final List<Got> GOT = new CopyOnWriteArrayList<>();
    static MinecraftServer server;
    static ServerPlayer player;

    static void handle(Msg msg, IPayloadContext ctx) {
        // Records inside enqueueWork rather than directly, so the recorded thread shows where the
        // side actually ran the work.
        ctx.enqueueWork(() -> GOT.add(new Got(msg.text(), ctx.player(), ctx.flow(), Thread.currentThread())));
    }

    @BeforeAll
    static void start() throws Exception {
        // The directional handler is given the client branch first and the server branch second.
        // Each prefixes the text with its side, so the test can tell which branch ran. The
        // listener is added before Launcher.initialize.
        Buses.MOD.addListener(RegisterPayloadHandlersEvent.class, event -> event.registrar("test")
                .playToServer(Msg.TYPES.get(0), Msg.codec(0), PayloadsTest::handle)
                .playToClient(Msg.TYPES.get(1), Msg.codec(1), PayloadsTest::handle)
                .playBidirectional(Msg.TYPES.get(2), Msg.codec(2), new DirectionalPayloadHandler<>(
                        (m, ctx) -> handle(new Msg(2, "client " + m.text()), ctx),
                        (m, ctx) -> handle(new Msg(2, "server " + m.text()), ctx))));
        Launcher.initialize(true);
        server = Launcher.startServer(null);
        player = Launcher.join(server, new GameProfile(UUID.randomUUID(), "Alex"));
    }

    @BeforeEach
    void clear() {
        GOT.clear();
    }

    @Test
    void fuelValuesFromTheServerReplaceTheClientsBurnTimes() {
        // A plain block entity at the same position in each world gives getBurnTime a context on
        // both sides.
        BlockEntity serverFurnace = new BlockEntity(new BlockEntityType<>(), new BlockPos(0, 64, 0), Blocks.AIR.defaultBlockState());
        server.overworld().setBlockEntity(serverFurnace);
        BlockEntity clientFurnace = new BlockEntity(new BlockEntityType<>(), new BlockPos(0, 64, 0), Blocks.AIR.defaultBlockState());
        Minecraft.getInstance().level.setBlockEntity(clientFurnace);

        // The server resolves its burn times into the packet, after which the client must report
        // 200 for tiny coal.
        ServerPlayNetworking.send(player, new FuelValuesPacket(VanillaHooks.resolveBurnTimes(serverFurnace)));
        assertEquals(200, VanillaHooks.getBurnTime(ActuallyItems.TINY_COAL.toStack(), clientFurnace));

        // An empty map must replace the client's values rather than merge with them, so tiny coal
        // falls to 0.
        ServerPlayNetworking.send(player, new FuelValuesPacket(Map.of()));
        assertEquals(0, VanillaHooks.getBurnTime(ActuallyItems.TINY_COAL.toStack(), clientFurnace));
    }

    @Test
    void handlersGetTheirSidesPlayerAndFlowAndBidirectionalRoutesByFlow() {
        ClientPacketSender.sendToServer(new Msg(0, "a"));
        ServerPlayNetworking.send(player, new Msg(1, "b"));
        ClientPacketSender.sendToServer(new Msg(2, "c"));
        ServerPlayNetworking.send(player, new Msg(2, "d"));

        Player local = Minecraft.getInstance().player;
        Thread here = Thread.currentThread();
        // c, sent to the server, must reach the server branch with the server player and
        // SERVERBOUND. d, sent to the client, must reach the client branch with the local player
        // and CLIENTBOUND. All must run on the test thread.
        assertEquals(List.of(
                new Got("a", player, PacketFlow.SERVERBOUND, here),
                new Got("b", local, PacketFlow.CLIENTBOUND, here),
                new Got("server c", player, PacketFlow.SERVERBOUND, here),
                new Got("client d", local, PacketFlow.CLIENTBOUND, here)), GOT);
    }

    @Test
    void workFromAnotherThreadRunsOnItsSidesThread() throws Exception {
        // Sends from a fresh thread, so the enqueued work must wait in each side's task queue, and
        // nothing is recorded by the time join returns.
        Thread network = new Thread(() -> {
            ClientPacketSender.sendToServer(new Msg(0, "e"));
            ServerPlayNetworking.send(player, new Msg(1, "f"));
        });
        network.start();
        network.join();
        assertEquals(List.of(), GOT);

        // Draining only the server's queue must record e alone, on the test thread. f follows only
        // after the client's queue is drained.
        server.runAllTasks();
        assertEquals(List.of(new Got("e", player, PacketFlow.SERVERBOUND, Thread.currentThread())), GOT);
        Minecraft.getInstance().runAllTasks();
        assertEquals(new Got("f", Minecraft.getInstance().player, PacketFlow.CLIENTBOUND, Thread.currentThread()), GOT.get(1));
    }
}
