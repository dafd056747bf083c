// Stand-in for Minecraft's network connection (net.minecraft.network.Connection), here an in-process link between a player's server and client ends.
package net.minecraft.network;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class Connection {
    public ServerGamePacketListenerImpl serverListener;
    public ClientPacketListener clientListener;
    private boolean connected = true;

    /**
     * Ignores the reason and closes nothing, unlike Minecraft's.
     */
    public void disconnect(Component reason) {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
