/*
 * Maps item-handler calls straight onto a Container's slots. An insert must pass the container's
 * placement check and must match the slot's contents. It is bounded by the smaller of the
 * container's stack limit and the item's own. Real inserts and extracts call setChanged; simulated
 * ones compute the same result without touching the container.
 */
package de.ralvefen.actuallyadditions.fabric.items.wrapper;

import de.ralvefen.actuallyadditions.fabric.items.IItemHandlerModifiable;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * An item handler over a vanilla {@link Container}.
 */
public class InvWrapper implements IItemHandlerModifiable {

    private final Container inv;

    public InvWrapper(Container inv) {
        this.inv = inv;
    }

    public Container getInv() {
        return this.inv;
    }

    @Override
    public int getSlots() {
        return this.inv.getContainerSize();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return this.inv.getItem(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty() || !this.inv.canPlaceItem(slot, stack)) return stack;
        ItemStack existing = this.inv.getItem(slot);
        if (!existing.isEmpty() && !ItemStack.isSameItemSameComponents(existing, stack)) return stack;
        // The container's limit and the item's own stack size both bound the slot.
        int limit = Math.min(this.getSlotLimit(slot), stack.getMaxStackSize());
        // Example: with a limit of 64 and a slot holding 50, offering 20 accepts 14 and leaves a
        // remainder of 6.
        int accepted = Math.min(stack.getCount(), limit - existing.getCount());
        if (accepted <= 0) return stack;
        if (!simulate) {
            // An empty slot gets a new copy sized to the accepted count, so the caller's stack is
            // never stored.
            if (existing.isEmpty()) {
                this.inv.setItem(slot, stack.copyWithCount(accepted));
            } else {
                existing.grow(accepted);
            }
            this.inv.setChanged();
        }
        return accepted == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - accepted);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = this.inv.getItem(slot);
        if (amount <= 0 || existing.isEmpty()) return ItemStack.EMPTY;
        // Capped by the amount asked, the slot's count and the item's max stack size, so asking
        // 100 from a slot of 32 takes 32.
        int taken = Math.min(amount, Math.min(existing.getCount(), existing.getMaxStackSize()));
        // The simulated result is a copy, so the slot keeps its contents.
        if (simulate) return existing.copyWithCount(taken);
        ItemStack result = this.inv.removeItem(slot, taken);
        this.inv.setChanged();
        return result;
    }

    @Override
    public int getSlotLimit(int slot) {
        return this.inv.getMaxStackSize();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return this.inv.canPlaceItem(slot, stack);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        this.inv.setItem(slot, stack);
    }
}
