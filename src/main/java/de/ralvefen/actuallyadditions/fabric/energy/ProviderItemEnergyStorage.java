package de.ralvefen.actuallyadditions.fabric.energy;

import de.ralvefen.actuallyadditions.fabric.capabilities.ICapabilityProvider;

import java.util.function.IntBinaryOperator;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.world.item.ItemStack;

/**
 * Exposes a NeoForge-style {@link IEnergyStorage} through the FABRIC item energy API. Every operation
 * re-fetches a one-item copy of the stack currently in the context, moves energy through the handler
 * the provider supplies for that copy, and then exchanges the slot's item for the modified copy.
 */
public final class ProviderItemEnergyStorage implements team.reborn.energy.api.EnergyStorage {

    private final ContainerItemContext context;
    private final ICapabilityProvider<ItemStack, Void, IEnergyStorage> provider;

    public ProviderItemEnergyStorage(ContainerItemContext context, ICapabilityProvider<ItemStack, Void, IEnergyStorage> provider) {
        this.context = context;
        this.provider = provider;
    }

    /** One-item copy of the stack currently in the context, or EMPTY if the context holds nothing. */
    private ItemStack current() {
        ItemVariant variant = this.context.getItemVariant();
        // A blank variant or zero amount counts as no item, so every query then reports zero or
        // unsupported.
        return variant.isBlank() || this.context.getAmount() <= 0 ? ItemStack.EMPTY : variant.toStack(1);
    }

    private IEnergyStorage view(ItemStack stack) {
        // The provider receives a null context argument; an empty stack short-circuits to no
        // handler.
        return stack.isEmpty() ? null : this.provider.getCapability(stack, null);
    }

    /** Returns the amount actually moved (insert when {@code insert} is true, else extract). */
    private long move(long maxAmount, TransactionContext transaction, boolean insert) {
        StoragePreconditions.notNegative(maxAmount);
        ItemStack stack = this.current();
        IEnergyStorage energy = this.view(stack);
        if (energy == null) {
            return 0;
        }
        int want = (int) Math.min(maxAmount, Integer.MAX_VALUE);
        // Second argument: non-zero means simulate.
        IntBinaryOperator op = insert
                ? (amount, simulate) -> energy.receiveEnergy(amount, simulate != 0)
                : (amount, simulate) -> energy.extractEnergy(amount, simulate != 0);
        // A simulated pass first, so nothing is touched when the handler would move no energy.
        int moved = op.applyAsInt(want, 1);
        if (moved <= 0) {
            return 0;
        }
        // The real pass asks only for what the simulation allowed, which may still come out
        // smaller.
        moved = op.applyAsInt(moved, 0);
        if (moved <= 0) {
            return 0;
        }
        // Write the modified copy back into the slot.
        long exchanged = this.context.exchange(ItemVariant.of(stack), 1, transaction);
        // If the swap fails, 0 is reported, though the copy's energy has already changed; only the
        // slot contents follow the transaction.
        return exchanged == 1 ? moved : 0;
    }

    @Override
    public boolean supportsInsertion() {
        IEnergyStorage energy = this.view(this.current());
        return energy != null && energy.canReceive();
    }

    @Override
    public long insert(long maxAmount, TransactionContext transaction) {
        return this.move(maxAmount, transaction, true);
    }

    @Override
    public boolean supportsExtraction() {
        IEnergyStorage energy = this.view(this.current());
        return energy != null && energy.canExtract();
    }

    @Override
    public long extract(long maxAmount, TransactionContext transaction) {
        return this.move(maxAmount, transaction, false);
    }

    @Override
    public long getAmount() {
        IEnergyStorage energy = this.view(this.current());
        return energy == null ? 0 : energy.getEnergyStored();
    }

    @Override
    public long getCapacity() {
        IEnergyStorage energy = this.view(this.current());
        return energy == null ? 0 : energy.getMaxEnergyStored();
    }
}
