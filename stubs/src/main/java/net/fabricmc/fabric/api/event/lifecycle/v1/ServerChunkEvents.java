// Stand-in for Fabric's server chunk events (net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ServerChunkEvents {
    /**
     * Fabric also has CHUNK_LOAD, which this stub lacks.
     */
    public static final Event<Unload> CHUNK_UNLOAD = EventFactory.createArrayBacked(Unload.class, listeners -> (level, chunk) -> {
        for (Unload listener : listeners) {
            listener.onChunkUnload(level, chunk);
        }
    });

    private ServerChunkEvents() {
    }

    public interface Unload {
        void onChunkUnload(ServerLevel level, LevelChunk chunk);
    }
}
