package de.ralvefen.actuallyadditions.fabric.items;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;

/**
 * A slotted item inventory.
 */
public interface IItemHandler
{
	/**
	 * Returns the number of slots available.
	 *
	 *@return The number of slots available
	 */
	int getSlots();

	/**
	 * Returns the {@link ItemStack} in the given slot.
	 *
	 * @param slot Slot to query
	 * @return The resulting stack
	 */
	@Nonnull
	ItemStack getStackInSlot(int slot);

	/**
	 * Inserts an {@link ItemStack} into the given slot and return the remainder.
	 *
	 * @param slot     Slot to insert into.
	 * @param stack    {@link ItemStack} to insert.
	 * @param simulate If true, the insertion is only simulated
	 * @return The remaining {@link ItemStack} that was not inserted.
	 */
	@Nonnull
	ItemStack insertItem(int slot, @Nonnull ItemStack stack, boolean simulate);

	/**
	 * Extracts an {@link ItemStack} from the given slot.
	 *
	 * @param slot     Slot to extract from.
	 * @param amount   Amount to extract
	 * @param simulate If true, the extraction is only simulated
	 * @return {@link ItemStack} extracted from the slot.
	 */
	@Nonnull
	ItemStack extractItem(int slot, int amount, boolean simulate);

	/**
	 * Retrieves the maximum stack size allowed to exist in the given slot.
	 *
	 * @param slot Slot to query.
	 * @return The maximum stack size allowed in the slot.
	 */
	int getSlotLimit(int slot);

	/**
	 * Returns {@code true} if the stack is valid for the given slot. {@code false} otherwise.
	 *
	 * @param slot  Slot to query for validity
	 * @param stack the stack to test with for validity
	 * @return {@code true} if the slot can insert the {@link ItemStack}, otherwise {@code false}.
	 */
	boolean isItemValid(int slot, @Nonnull ItemStack stack);
}
