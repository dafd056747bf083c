package de.ralvefen.actuallyadditions.fabric.items;

import net.minecraft.world.item.ItemStack;

/**
 * Helpers for moving stacks into {@link IItemHandler}s.
 */
public final class ItemHandlerHelper {

    private ItemHandlerHelper() {
    }

    /**
     * Inserts a stack where it stacks best: a stackable stack first tops up slots holding the same
     * item and components, then fills empty slots; an unstackable one goes into the first slot that
     * takes it.
     *
     * @return the remainder that did not fit
     */
    public static ItemStack insertItemStacked(IItemHandler handler, ItemStack stack, boolean simulate) {
        // A null handler gives the whole stack back as the remainder.
        if (handler == null || stack.isEmpty()) return stack;
        if (!stack.isStackable()) {
            // Each insert returns the remainder, which is offered to the next slot. The loop stops
            // once nothing is left.
            for (int i = 0; i < handler.getSlots() && !stack.isEmpty(); i++) {
                stack = handler.insertItem(i, stack, simulate);
            }
            return stack;
        }
        // Matching slots are topped up first. Example: 20 items offered to a slot holding 60 of
        // the same item and an empty slot, with a limit of 64: 4 go into the first and 16 into the
        // second.
        for (int i = 0; i < handler.getSlots() && !stack.isEmpty(); i++) {
            if (ItemStack.isSameItemSameComponents(handler.getStackInSlot(i), stack)) {
                stack = handler.insertItem(i, stack, simulate);
            }
        }
        // Slot contents are read again here, so this pass sees what the first pass changed.
        for (int i = 0; i < handler.getSlots() && !stack.isEmpty(); i++) {
            if (handler.getStackInSlot(i).isEmpty()) {
                stack = handler.insertItem(i, stack, simulate);
            }
        }
        return stack;
    }
}
