package de.ralvefen.actuallyadditions.fabric.menu;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class IMenuTypeExtension {
    private IMenuTypeExtension() {
    }

    /**
     * Wraps the raw open-screen bytes in a {@link RegistryFriendlyByteBuf} bound to
     * the player's registry access before handing them to the factory.
     */
    public static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        // The extra data travels as a plain byte array, so registry-aware reads only work after it
        // is rewrapped below.
        return new ExtendedMenuType<T, byte[]>(
                (windowId, inventory, data) -> {
                    // Binding to the player's registry access lets the factory decode
                    // registry-backed values such as items or components.
                    var buffer = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(data), inventory.player.registryAccess());
                    return factory.create(windowId, inventory, buffer);
                },
                ByteBufCodecs.BYTE_ARRAY
        );
    }
}
