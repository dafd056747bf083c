/*
 * Tests that ServerLifecycleHooks reports the running server only between start and stop. It also
 * tests that FakePlayerFactory.getMinecraft caches one fake player per level, living in that
 * level, and hands out a new one after the server stops.
 */
package de.ralvefen.actuallyadditions.fabric.server;

import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class ServerHooksTest {

    @Test
    void currentServerAndFakePlayersLiveFromStartToStop() throws Exception {
        Launcher.initialize(false);
        assertNull(ServerLifecycleHooks.getCurrentServer());
        MinecraftServer server = Launcher.startServer(null);
        assertSame(server, ServerLifecycleHooks.getCurrentServer());
        ServerLevel overworld = server.overworld();
        ServerPlayer fake = FakePlayerFactory.getMinecraft(overworld);
        assertSame(fake, FakePlayerFactory.getMinecraft(overworld));
        assertSame(overworld, fake.level());
        assertNotSame(fake, FakePlayerFactory.getMinecraft(server.getLevel(Level.NETHER)));
        Launcher.stopServer(server);
        assertNull(ServerLifecycleHooks.getCurrentServer());
        // After the stop, the same level object must yield a new fake player rather than the
        // cached one.
        assertNotSame(fake, FakePlayerFactory.getMinecraft(overworld));
    }
}
