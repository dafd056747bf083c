package de.ralvefen.actuallyadditions.fabric.energy;

import de.ralvefen.actuallyadditions.mod.ActuallyAdditions;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.base.SingleStackStorage;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A {@link SingleStackStorage} backed by a LIVE inventory stack: reads return the original stack, and
 * written contents are put back into that same {@link ItemStack} (its count and exactly the written
 * data components) instead of replacing it, so the stack keeps its identity. A write that would
 * change the item type is ignored.
 */
public final class LiveStackStorage extends SingleStackStorage {

    /**
     * Shared across all instances so the item-change warning is logged at most once per run.
     */
    private static boolean warnedItemChange;

    private final ItemStack live;
    private final Item item;

    private LiveStackStorage(ItemStack live) {
        this.live = live;
        // The item type is captured at construction, so later writes are compared against the
        // original item.
        this.item = live.getItem();
    }

    /** Single-slot context over {@code live}. */
    public static ContainerItemContext context(ItemStack live) {
        // Each call wraps the stack in a fresh storage, so the returned context writes straight
        // into that stack.
        return ContainerItemContext.ofSingleSlot(new LiveStackStorage(live));
    }

    @Override
    protected ItemStack getStack() {
        return this.live;
    }

    @Override
    protected void setStack(ItemStack stack) {
        if (stack.isEmpty()) {
            // An empty write empties the live stack in place instead of swapping in another stack
            // object.
            this.live.setCount(0);
            return;
        }
        if (stack.getItem() != this.item) {
            // A different item cannot be patched into the live stack in place; leave it untouched
            // and warn once.
            if (!warnedItemChange) {
                warnedItemChange = true;
                ActuallyAdditions.LOGGER.warn("Item energy: {} tried to turn into {} while being charged; the item is left unchanged (its energy API replaced the item, which cannot be done in place)", this.item, stack.getItem());
            }
            return;
        }
        this.live.setCount(stack.getCount());
        // The live stack takes exactly the written stack's component patch, so a component the
        // write lacks is removed; the live stack object and its item stay the same.
        this.live.restorePatch(stack.getComponentsPatch());
    }
}
