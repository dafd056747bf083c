// Stand-in for Minecraft's client-side play listener (net.minecraft.client.multiplayer.ClientPacketListener).
package net.minecraft.client.multiplayer;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientPacketListener {
    private final Connection connection;
    private final RegistryAccess registryAccess;

    // The local client's end of the connection.
    public ClientPacketListener(Connection connection, RegistryAccess registryAccess) {
        this.connection = connection;
        this.registryAccess = registryAccess;
        connection.clientListener = this;
    }

    public Connection getConnection() {
        return connection;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    // A block entity's data packet: the client block entity at its position loads the tag.
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        // Minecraft's handler first moves onto the client thread; this one loads at once.
        updateBlockEntityTag(packet.getPos(), packet.getTag());
    }

    // A block entity's update tag, as a chunk's data brings it.
    public void updateBlockEntityTag(BlockPos pos, CompoundTag tag) {
        ClientLevel level = Minecraft.getInstance() == null ? null : Minecraft.getInstance().level;
        BlockEntity blockEntity = level == null ? null : level.getBlockEntity(pos);
        if (blockEntity != null) {
            blockEntity.loadWithComponents(tag, registryAccess);
        }
    }

    // The open-screen packet: the client makes its side of the menu from the opening data.
    public void handleOpenScreen(int containerId, ExtendedMenuType<?, ?> type, byte[] data) {
        LocalPlayer player = Minecraft.getInstance() == null ? null : Minecraft.getInstance().player;
        if (player != null) {
            // Only the menu is made; Minecraft also opens the matching screen.
            player.containerMenu = type.create(containerId, player.getInventory(), data, registryAccess);
        }
    }
}
