package de.ralvefen.actuallyadditions.fabric.common;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

/**
 * Repair rules for items. Items opt out of repairing by implementing {@link NoRepair}.
 */
public final class RepairHooks {

    private RepairHooks() {
    }

    /**
     * Whether the stack may be repaired: it has a maximum damage and its item is not a
     * {@link NoRepair} item.
     */
    public static boolean isRepairable(ItemStack stack) {
        // Items without a maximum damage are never repairable, whatever they implement.
        return !(stack.getItem() instanceof NoRepair) && stack.has(DataComponents.MAX_DAMAGE);
    }

    /** Marks items that must not be repaired. */
    public interface NoRepair {
    }
}
