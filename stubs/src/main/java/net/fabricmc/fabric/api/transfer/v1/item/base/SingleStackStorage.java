// Stand-in for Fabric's stack-backed slot storage (net.fabricmc.fabric.api.transfer.v1.item.base.SingleStackStorage).
package net.fabricmc.fabric.api.transfer.v1.item.base;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.world.item.ItemStack;

public abstract class SingleStackStorage extends SnapshotParticipant<ItemStack> implements SingleSlotStorage<ItemVariant> {
    protected abstract ItemStack getStack();

    protected abstract void setStack(ItemStack stack);

    @Override
    public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(resource, maxAmount);
        ItemStack stack = getStack();
        int have = stack.isEmpty() ? 0 : stack.getCount();
        // Fabric also consults an overridable canInsert here, but this stub accepts any matching
        // item.
        if (have > 0 && !resource.matches(stack)) {
            return 0;
        }
        ItemStack result = resource.toStack();
        int added = (int) Math.min(maxAmount, result.getMaxStackSize() - have);
        if (added <= 0) {
            return 0;
        }
        updateSnapshots(transaction);
        result.setCount(have + added);
        setStack(result);
        return added;
    }

    @Override
    public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(resource, maxAmount);
        ItemStack stack = getStack();
        // This stub consults no canExtract hook, unlike Fabric's SingleStackStorage.
        if (!resource.matches(stack)) {
            return 0;
        }
        int taken = (int) Math.min(maxAmount, stack.getCount());
        if (taken <= 0) {
            return 0;
        }
        updateSnapshots(transaction);
        setStack(taken == stack.getCount() ? ItemStack.EMPTY : resource.toStack(stack.getCount() - taken));
        return taken;
    }

    @Override
    public boolean isResourceBlank() {
        return getStack().isEmpty();
    }

    @Override
    public ItemVariant getResource() {
        return ItemVariant.of(getStack());
    }

    @Override
    public long getAmount() {
        return getStack().isEmpty() ? 0 : getStack().getCount();
    }

    @Override
    public long getCapacity() {
        return getStack().getMaxStackSize();
    }

    @Override
    protected ItemStack createSnapshot() {
        return getStack().copy();
    }

    @Override
    protected void readSnapshot(ItemStack snapshot) {
        setStack(snapshot);
    }
}
