package de.ralvefen.actuallyadditions.fabric.server;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Keeps the running server, known from its start until it has stopped.
 */
public final class ServerLifecycleHooks {

    /**
     * Volatile, so other threads see the value set by the lifecycle callbacks.
     */
    @Nullable
    private static volatile MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    public static void init() {
        // Set at STARTING, so it is already known during startup. Cleared only once the server has
        // fully stopped.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> currentServer = server);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> currentServer = null);
    }

    /** The running server, or null when none runs. */
    @Nullable
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }
}
