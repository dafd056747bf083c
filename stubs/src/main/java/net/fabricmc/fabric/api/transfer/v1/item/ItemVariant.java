// Stand-in for Fabric's item variant (net.fabricmc.fabric.api.transfer.v1.item.ItemVariant).
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.transfer.v1.storage.TransferVariant;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemVariant implements TransferVariant {
    private static final ItemVariant BLANK = new ItemVariant(ItemStack.EMPTY);

    private final ItemStack stack;

    private ItemVariant(ItemStack stack) {
        this.stack = stack;
    }

    public static ItemVariant of(ItemStack stack) {
        return stack.isEmpty() ? BLANK : new ItemVariant(stack.copyWithCount(1));
    }

    @Override
    public boolean isBlank() {
        return stack.isEmpty();
    }

    public Item getItem() {
        return stack.getItem();
    }

    public boolean matches(ItemStack other) {
        return isBlank() ? other.isEmpty() : !other.isEmpty() && ItemStack.isSameItemSameComponents(stack, other);
    }

    public ItemStack toStack() {
        return toStack(1);
    }

    public ItemStack toStack(int count) {
        return isBlank() ? ItemStack.EMPTY : stack.copyWithCount(count);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemVariant v && (isBlank() ? v.isBlank() : v.matches(stack));
    }

    @Override
    public int hashCode() {
        return isBlank() ? 0 : getItem().hashCode();
    }
}
