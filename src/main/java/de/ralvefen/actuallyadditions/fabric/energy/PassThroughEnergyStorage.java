package de.ralvefen.actuallyadditions.fabric.energy;

import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

/**
 * A Fabric {@link team.reborn.energy.api.EnergyStorage} that wraps one of OUR {@link IEnergyStorage}
 * handlers. Charge and drain act DIRECTLY on the wrapped handler, immediately and outside the
 * transaction.
 */
public final class PassThroughEnergyStorage implements team.reborn.energy.api.EnergyStorage {

    private final IEnergyStorage handler;

    public PassThroughEnergyStorage(IEnergyStorage handler) {
        this.handler = handler;
    }

    public IEnergyStorage handler() {
        return this.handler;
    }

    @Override
    public boolean supportsInsertion() {
        return this.handler.canReceive();
    }

    @Override
    public long insert(long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notNegative(maxAmount);
        // Requests above Integer.MAX_VALUE are capped before the cast; the transfer is never
        // simulated and is not undone if the transaction aborts.
        return Math.max(0, this.handler.receiveEnergy((int) Math.min(maxAmount, Integer.MAX_VALUE), false));
    }

    @Override
    public boolean supportsExtraction() {
        return this.handler.canExtract();
    }

    @Override
    public long extract(long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notNegative(maxAmount);
        // Same capping as insert; energy leaves the handler at once, whatever the transaction's
        // outcome.
        return Math.max(0, this.handler.extractEnergy((int) Math.min(maxAmount, Integer.MAX_VALUE), false));
    }

    @Override
    public long getAmount() {
        return this.handler.getEnergyStored();
    }

    @Override
    public long getCapacity() {
        return this.handler.getMaxEnergyStored();
    }
}
