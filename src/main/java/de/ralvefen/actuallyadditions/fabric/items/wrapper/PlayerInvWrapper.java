/*
 * Adapts a player's Inventory to IItemHandlerModifiable by delegating to an InvWrapper over the
 * same inventory. Slots are laid out as the main slots, then four armor slots, then one final
 * slot. An armor slot accepts a non-empty stack only when the player reports that stack's
 * equipment slot as the one matching the index. Inserts that take items into a main slot set a pop
 * animation on the client or broadcast menu changes on the server. shared hands out one wrapper
 * per inventory, held weakly.
 */
package de.ralvefen.actuallyadditions.fabric.items.wrapper;

import de.ralvefen.actuallyadditions.fabric.items.IItemHandlerModifiable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class PlayerInvWrapper implements IItemHandlerModifiable {
	private final Inventory inventory;
	private final InvWrapper all;
	private final int mainSize;
	private final int armorSize;

	/**
	 * Keys are weak and values are WeakReferences, so entries keep neither the inventory nor the
	 * wrapper alive; shared builds a new wrapper once the old one is collected.
	 */
	private static final Map<Inventory, WeakReference<PlayerInvWrapper>> SHARED = new WeakHashMap<>();

	/**
	 * Returns the wrapper shared for the given inventory, creating it if needed.
	 */
	public static PlayerInvWrapper shared(Inventory inv) {
		synchronized (SHARED) {
			WeakReference<PlayerInvWrapper> ref = SHARED.get(inv);
			PlayerInvWrapper ret = ref == null ? null : ref.get();
			if (ret == null) {
				ret = new PlayerInvWrapper(inv);
				SHARED.put(inv, new WeakReference<>(ret));
			}
			return ret;
		}
	}

	public PlayerInvWrapper(Inventory playerInventory) {
		this.inventory = playerInventory;
		this.all = new InvWrapper(playerInventory);
		this.mainSize = playerInventory.getNonEquipmentItems().size();
		this.armorSize = 4;
	}

	@Override
	public int getSlots() {
		return mainSize + armorSize + 1;
	}

	@Override
	public ItemStack getStackInSlot(int slot) {
		return all.getStackInSlot(slot);
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		if (slot >= mainSize) {
			if (slot < mainSize + armorSize) {
				// first get the actual index from our fake index by subtracting mainSize
				final int armorIndex = slot - mainSize;
				// get the equipment slot by looping through types with the correct index
				EquipmentSlot equipmentslot = null;
				// Finds the HUMANOID_ARMOR EquipmentSlot whose getIndex equals the 0-based armor
				// index; for example, slot mainSize+2 gives armorIndex 2.
				for (EquipmentSlot e : EquipmentSlot.values()) {
					if (e.getType() == EquipmentSlot.Type.HUMANOID_ARMOR && e.getIndex() == armorIndex) {
						equipmentslot = e;
						break;
					}
				}
				// Every rejection returns the original stack unchanged, which tells the caller
				// that nothing was inserted.
				return (equipmentslot != null && armorIndex < 4
						&& !stack.isEmpty()
						&& inventory.player.getEquipmentSlotForItem(stack) == equipmentslot)
						? all.insertItem(slot, stack, simulate) : stack;
			} else {
				return all.insertItem(slot, stack, simulate);
			}
		} else {
			ItemStack ret = all.insertItem(slot, stack, simulate);

			// A changed count means at least part of the stack went in; for example, inserting 16
			// and getting 10 back means 6 moved.
			if (ret.getCount() != stack.getCount()) {
				ItemStack stackInSlot = getStackInSlot(slot);
				if (!stackInSlot.isEmpty()) {
					if (inventory.player.level().isClientSide())
						stackInSlot.setPopTime(5);
					else if (inventory.player instanceof ServerPlayer)
						inventory.player.containerMenu.broadcastChanges();
				}
			}
			return ret;
		}
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		return all.extractItem(slot, amount, simulate);
	}

	@Override
	public int getSlotLimit(int slot) {
		return all.getSlotLimit(slot);
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		return all.isItemValid(slot, stack);
	}

	@Override
	public void setStackInSlot(int slot, ItemStack stack) {
		all.setStackInSlot(slot, stack);
	}
}
