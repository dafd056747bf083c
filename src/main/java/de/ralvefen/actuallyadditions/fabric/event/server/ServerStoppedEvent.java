/*
 * Holds the MinecraftServer for listeners in one final field, and cannot be cancelled since it
 * keeps Event's default.
 */
package de.ralvefen.actuallyadditions.fabric.event.server;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import net.minecraft.server.MinecraftServer;

public class ServerStoppedEvent extends Event {

    private final MinecraftServer server;

    public ServerStoppedEvent(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return this.server;
    }
}
