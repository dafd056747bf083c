/*
 * Checks farmland water tickets from FarmlandWaterManager on a started server. A box ticket waters
 * each block whose space it overlaps in its own level and stays valid while other chunks it
 * touches unload. It ends when its owner chunk unloads, and a ticket for a client level is
 * refused.
 */
package de.ralvefen.actuallyadditions.fabric.common;

import static org.junit.jupiter.api.Assertions.*;

import de.ralvefen.actuallyadditions.fabric.common.ticket.AABBTicket;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.multiplayer.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class FarmlandWaterManagerTest {

    @Test
    void ticketWatersEveryChunkItTouchesUntilItsOwnerChunkUnloads() throws Exception {
        Launcher.initialize(false);
        MinecraftServer server = Launcher.startServer(null);
        ServerLevel level = server.overworld();
        // touches chunks -1..2; its centre x 19.75 is nearest chunk 1
        AABBTicket ticket = FarmlandWaterManager.addAABBTicket(level, new AABB(-0.5, 0, 0, 40, 2, 4));

        // Block -1 spans x -1 to 0 and so overlaps the box, which starts at -0.5.
        assertTrue(watered(level, -1, 0, 0));
        assertTrue(watered(level, 39, 0, 0));
        // Block 40 starts where the box ends, so it only touches a face and is not watered.
        assertFalse(watered(level, 40, 0, 0));
        // The same coordinates in another dimension are not covered.
        assertFalse(watered(server.getLevel(Level.NETHER), 5, 0, 0));

        // Chunk 2 also holds part of the box but is not the owner, so the ticket survives.
        unload(level, 39);
        assertTrue(ticket.isValid());
        // x=20 lies in chunk 1, the owner; unloading it ends the ticket and its watering.
        unload(level, 20);
        assertFalse(ticket.isValid());
        assertFalse(watered(level, -1, 0, 0));

        ClientLevel client = new ClientLevel(new ClientPacketListener(new Connection(), server.registryAccess()), Level.OVERWORLD);
        // Tickets are refused for client levels.
        assertThrows(IllegalArgumentException.class, () -> FarmlandWaterManager.addAABBTicket(client, new AABB(0, 0, 0, 1, 1, 1)));
    }

    private static boolean watered(Level level, int x, int y, int z) {
        return FarmlandWaterManager.hasBlockWaterTicket(level, new BlockPos(x, y, z));
    }

    private static void unload(ServerLevel level, int x) {
        // Fires Fabric's unload callback directly for the chunk holding x, without unloading that
        // chunk.
        ServerChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(level, level.getChunkAt(new BlockPos(x, 0, 0)));
    }
}
