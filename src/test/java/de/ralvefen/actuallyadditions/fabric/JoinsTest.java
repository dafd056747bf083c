/*
 * Runs one full startup against listeners on the mod bus and checks two things: common setup is
 * posted before inter-mod processing, and a payload registered for client-to-server play reaches
 * the server with the joined player as its sender. The listeners are added before
 * Launcher.initialize so they see the events posted during it, and the server is started and a
 * player joined before PacketDistributor.sendToServer so the packet has a player to come from.
 */
package de.ralvefen.actuallyadditions.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;

import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;
import de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle.FMLCommonSetupEvent;
import de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle.InterModProcessEvent;
import de.ralvefen.actuallyadditions.fabric.network.PacketDistributor;
import de.ralvefen.actuallyadditions.fabric.network.RegisterPayloadHandlersEvent;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class JoinsTest {

    /**
     * Minimal payload carrying one int under the id test:ping.
     */
    record Ping(int value) implements CustomPacketPayload {
        static final Type<Ping> TYPE = new Type<>(Identifier.fromNamespaceAndPath("test", "ping"));
        /**
         * Writes and reads the value as a single int, so Ping(7) arrives as 7.
         */
        static final StreamCodec<ByteBuf, Ping> CODEC = StreamCodec.of((buf, ping) -> buf.writeInt(ping.value()), buf -> new Ping(buf.readInt()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    @Test
    void commonSetupIsFollowedByInterModProcessAndClientPayloadsReachTheServer() throws Exception {
        List<String> order = new ArrayList<>();
        Buses.MOD.addListener(FMLCommonSetupEvent.class, e -> order.add("setup"));
        Buses.MOD.addListener(InterModProcessEvent.class, e -> order.add("imc"));
        List<String> received = new ArrayList<>();
        // The handler records the value together with the UUID from its context, which lets the
        // last assertion tie the packet to the joined player.
        Buses.MOD.addListener(RegisterPayloadHandlersEvent.class, e -> e.registrar("test")
                .playToServer(Ping.TYPE, Ping.CODEC, (ping, ctx) -> received.add(ping.value() + " from " + ctx.player().getUUID())));

        Launcher.initialize(true);
        MinecraftServer server = Launcher.startServer(null);
        ServerPlayer player = Launcher.join(server, new GameProfile(UUID.randomUUID(), "Tester"));
        PacketDistributor.sendToServer(new Ping(7));

        // Exactly two entries in this order; a second post of either event would lengthen the
        // list.
        assertEquals(List.of("setup", "imc"), order);
        assertEquals(List.of("7 from " + player.getUUID()), received);
    }
}
