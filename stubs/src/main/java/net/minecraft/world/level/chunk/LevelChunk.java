// Stand-in for Minecraft's level chunk (net.minecraft.world.level.chunk.LevelChunk).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

/**
 * Holds only its position.
 */
public class LevelChunk {
    private final ChunkPos pos;

    public LevelChunk(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }
}
