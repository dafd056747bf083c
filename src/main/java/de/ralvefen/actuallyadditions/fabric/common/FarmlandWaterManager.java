/*
 * Tracks server-side box-shaped water tickets, indexed per level and per chunk. addAABBTicket
 * files each ticket under every chunk its box touches and under one owning chunk. It also hands
 * the ticket a runnable that removes it from both indexes. hasBlockWaterTicket checks only the
 * tickets of the block's own chunk. init must be called once so that unloading an owning chunk
 * invalidates the tickets it owns. Levels are weak keys, so a level's maps can be collected once
 * nothing else references that level.
 */
package de.ralvefen.actuallyadditions.fabric.common;

import de.ralvefen.actuallyadditions.fabric.common.ticket.AABBTicket;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class FarmlandWaterManager {
    /**
     * Lookup index: every chunk the box overlaps maps to the ticket, so one chunk's set holds all
     * tickets reaching into it.
     */
    private static final Map<LevelReader, Map<ChunkPos, Set<AABBTicket>>> TICKETS = new WeakHashMap<>();
    /**
     * Unload index: each ticket is listed under its owning chunk only, so addAABBTicket puts it in
     * exactly one set here.
     */
    private static final Map<LevelReader, Map<ChunkPos, Set<AABBTicket>>> BY_MASTER = new WeakHashMap<>();

    private FarmlandWaterManager() {
    }

    public static void init() {
        ServerChunkEvents.CHUNK_UNLOAD.register((level, chunk) -> {
            Map<ChunkPos, Set<AABBTicket>> masters = BY_MASTER.get(level);
            // The chunk's entry is removed before invalidating, and the loop runs over a copy, so
            // it does not depend on whether invalidation changes the original set.
            Set<AABBTicket> owned = masters == null ? null : masters.remove(chunk.getPos());
            if (owned != null)
                new HashSet<>(owned).forEach(AABBTicket::invalidate);
        });
    }

    public static AABBTicket addAABBTicket(Level level, AABB aabb) {
        if (level.isClientSide())
            throw new IllegalArgumentException("Water region is only determined server-side");

        // Floored before the shift, so a negative fraction such as -0.5 maps to chunk -1.
        // Example: minX 40.0 gives chunk 2.
        ChunkPos leftUp = new ChunkPos((int) Math.floor(aabb.minX) >> 4, (int) Math.floor(aabb.minZ) >> 4);
        // maxX is floored too, so a box ending exactly at 48.0 also covers chunk 3.
        ChunkPos rightDown = new ChunkPos((int) Math.floor(aabb.maxX) >> 4, (int) Math.floor(aabb.maxZ) >> 4);
        Set<ChunkPos> chunks = new HashSet<>();
        // Walks the inclusive rectangle of chunks, so a box inside a single chunk gives one entry.
        for (int x = leftUp.x(); x <= rightDown.x(); x++)
            for (int z = leftUp.z(); z <= rightDown.z(); z++)
                chunks.add(new ChunkPos(x, z));

        // The chunk nearest the box centre owns the ticket; unloading it invalidates the ticket
        Vec3 centre = aabb.getCenter();
        ChunkPos master = null;
        double best = Double.MAX_VALUE;
        for (ChunkPos pos : chunks) {
            // Distance is measured to each chunk's middle, block 8 of 16. Example: centre x 40, z
            // 8 over chunks x 2 and 3 gives 0 for chunk 2 (2*16+8=40) and 256 for chunk 3, so
            // chunk 2 wins; on a tie the first chunk seen in set order is kept.
            double dx = pos.x() * 16 + 8 - centre.x;
            double dz = pos.z() * 16 + 8 - centre.z;
            double dist = dx * dx + dz * dz;
            if (dist < best) {
                best = dist;
                master = pos;
            }
        }

        AABBTicket ticket = new AABBTicket(aabb);
        var byChunk = TICKETS.computeIfAbsent(level, l -> new HashMap<>());
        var byMaster = BY_MASTER.computeIfAbsent(level, l -> new HashMap<>());
        for (ChunkPos pos : chunks)
            byChunk.computeIfAbsent(pos, p -> new HashSet<>()).add(ticket);
        // Copied into an effectively final local, because master is reassigned above and the
        // lambdas must capture a fixed value.
        ChunkPos masterPos = master;
        byMaster.computeIfAbsent(masterPos, p -> new HashSet<>()).add(ticket);
        // Dropping a per-chunk set once it becomes empty keeps byChunk from collecting keys for
        // chunks without tickets.
        ticket.validate(() -> {
            for (ChunkPos pos : chunks) {
                var set = byChunk.get(pos);
                if (set != null) {
                    set.remove(ticket);
                    if (set.isEmpty())
                        byChunk.remove(pos);
                }
            }
            var owned = byMaster.get(masterPos);
            if (owned != null)
                owned.remove(ticket);
        });
        return ticket;
    }

    public static boolean hasBlockWaterTicket(LevelReader level, BlockPos pos) {
        Map<ChunkPos, Set<AABBTicket>> byChunk = TICKETS.get(level);
        if (byChunk == null)
            return false;
        // Shifting by 4 turns block coordinates into the chunk keys written by addAABBTicket; for
        // example, x -1 maps to chunk -1.
        Set<AABBTicket> tickets = byChunk.get(new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4));
        if (tickets == null)
            return false;
        // The block's centre point is what each ticket's matches test receives.
        Vec3 point = new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        for (AABBTicket ticket : tickets)
            if (ticket.matches(point))
                return true;
        return false;
    }
}
