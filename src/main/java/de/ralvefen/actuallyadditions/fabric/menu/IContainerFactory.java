/*
 * Callback that builds a menu from its window id, the player's inventory and the extra data buffer
 * sent on opening.
 */
package de.ralvefen.actuallyadditions.fabric.menu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

@FunctionalInterface
public interface IContainerFactory<T extends AbstractContainerMenu> {
    T create(int windowId, Inventory inventory, RegistryFriendlyByteBuf data);
}
