/*
 * Adapts a Reborn energy storage, which counts in longs and moves energy through transactions, to
 * the int-based IEnergyStorage interface. Insert and extract each run inside a fresh transaction
 * that is committed only when not simulating, so a simulated call's change is undone when the
 * transaction closes. Every amount handed back is clamped into the int range.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import de.ralvefen.actuallyadditions.fabric.energy.IEnergyStorage;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;

import team.reborn.energy.api.EnergyStorage;

/** Forge IEnergyStorage wrapper backed by a Reborn EnergyStorage. */
public class RebornEnergyHandler implements IEnergyStorage {
    private final EnergyStorage storage;

    public RebornEnergyHandler(EnergyStorage storage) {
        this.storage = storage;
    }

    public EnergyStorage storage() {
        return storage;
    }

    /**
     * Bounds the value to [0, Integer.MAX_VALUE] before narrowing, e.g. a capacity of
     * 5_000_000_000 reads as 2147483647 and -3 reads as 0.
     */
    private static int clamp(long value) {
        return (int) Math.min(Math.max(value, 0), Integer.MAX_VALUE);
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        // Non-positive requests and storages that refuse insertion return 0 without opening a
        // transaction.
        if (toReceive <= 0 || !this.storage.supportsInsertion()) return 0;
        try (Transaction tx = TransactionScope.open()) {
            long inserted = this.storage.insert(toReceive, tx);
            // Without the commit, closing tx at the end of the try block rolls the insert back, so
            // a simulation reports the amount but keeps nothing.
            if (!simulate) tx.commit();
            return clamp(inserted);
        }
    }

    @Override
    public int extractEnergy(int toExtract, boolean simulate) {
        if (toExtract <= 0 || !this.storage.supportsExtraction()) return 0;
        try (Transaction tx = TransactionScope.open()) {
            long extracted = this.storage.extract(toExtract, tx);
            if (!simulate) tx.commit();
            return clamp(extracted);
        }
    }

    @Override
    public int getEnergyStored() {
        return clamp(this.storage.getAmount());
    }

    @Override
    public int getMaxEnergyStored() {
        return clamp(this.storage.getCapacity());
    }

    @Override
    public boolean canExtract() {
        return this.storage.supportsExtraction();
    }

    @Override
    public boolean canReceive() {
        return this.storage.supportsInsertion();
    }
}
