// Stand-in for Fabric's menu type with opening data (net.fabricmc.fabric.api.menu.v1.ExtendedMenuType).
package net.fabricmc.fabric.api.menu.v1;

import io.netty.buffer.Unpooled;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {
    private final ExtendedFactory<T, D> factory;
    private final StreamCodec<? super RegistryFriendlyByteBuf, D> codec;

    public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> codec) {
        this.factory = factory;
        this.codec = codec;
    }

    // Server side of opening: the provider's opening data as the bytes sent to the client.
    @SuppressWarnings("unchecked")
    public byte[] writeOpeningData(MenuProvider provider, ServerPlayer player) {
        if (!(provider instanceof ExtendedMenuProvider<?> extended)) {
            throw new IllegalArgumentException("A menu type with opening data needs an ExtendedMenuProvider");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess());
        try {
            codec.encode(buf, (D) extended.getScreenOpeningData(player));
            byte[] bytes = new byte[buf.readableBytes()];
            buf.readBytes(bytes);
            return bytes;
        } finally {
            buf.release();
        }
    }

    // Client side of opening: the bytes decoded and handed to the factory.
    public T create(int containerId, Inventory inventory, byte[] data, RegistryAccess registryAccess) {
        return factory.create(containerId, inventory, codec.decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(data), registryAccess)));
    }

    @FunctionalInterface
    public interface ExtendedFactory<T extends AbstractContainerMenu, D> {
        T create(int containerId, Inventory inventory, D data);
    }
}
