// Stand-in for Minecraft's server-side play listener of a player (net.minecraft.server.network.ServerGamePacketListenerImpl).
package net.minecraft.server.network;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final Connection connection;

    // A player joining: it becomes the connection's server end, joins the server's players, and Fabric's JOIN fires.
    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.player = player;
        this.connection = connection;
        connection.serverListener = this;
        player.connection = this;
        server.getPlayers().add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(this, payload -> ServerPlayNetworking.send(player, payload), server);
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public Connection getConnection() {
        return connection;
    }

    public void disconnect(Component reason) {
        connection.disconnect(reason);
    }

    // The open-screen packet of a menu the player opened: an extended type's opening data goes to the client end as bytes.
    public void openScreen(AbstractContainerMenu menu, MenuProvider provider) {
        // Only extended menu types reach the client here; the game sends an open-screen packet for
        // every menu.
        if (menu.getType() instanceof ExtendedMenuType<?, ?> type) {
            byte[] data = type.writeOpeningData(provider, player);
            if (connection.isConnected() && connection.clientListener != null) {
                connection.clientListener.handleOpenScreen(menu.containerId, type, data);
            }
        }
    }
}
