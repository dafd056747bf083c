// Stand-in for Minecraft's server player (net.minecraft.server.level.ServerPlayer).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
        if (level.getServer() != server) {
            throw new IllegalArgumentException("The level belongs to another server");
        }
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    // Makes the provider's menu under the next container id (1 to 100), makes it the open one and tells the client.
    public OptionalInt openMenu(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        // The previous menu is not closed first here, unlike Minecraft, which closes an open
        // container before opening the new one.
        containerMenu = menu;
        if (connection != null) {
            connection.openScreen(menu, provider);
        }
        return OptionalInt.of(containerCounter);
    }
}
