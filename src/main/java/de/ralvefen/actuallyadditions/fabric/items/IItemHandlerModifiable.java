package de.ralvefen.actuallyadditions.fabric.items;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;

/**
 * An {@link IItemHandler} that may be modified directly, rather than modified
 * indirectly via {@link #insertItem(int, ItemStack, boolean)} and {@link #extractItem(int, int, boolean)}.
 */
public interface IItemHandlerModifiable extends IItemHandler
{
	/**
	 * Sets the {@link ItemStack} in a given slot.
	 *
	 * @param slot  Slot to modify (starting at 0)
	 * @param stack {@link ItemStack} to set
	 */
	void setStackInSlot(int slot, @Nonnull ItemStack stack);
}
