/*
 * Holds an int energy amount bounded by a capacity and by per-call receive and extract limits,
 * reachable two ways. The int methods receiveEnergy and extractEnergy change the amount at once
 * and run the change callback. The long methods insert and extract go through Fabric transactions:
 * they snapshot the amount before the first change, so a rollback restores it, and they run the
 * callback only on final commit. Only the energy amount is snapshotted; capacity and the limits
 * are not rolled back. NBT holds just the energy, as an int tag.
 */
package de.ralvefen.actuallyadditions.fabric.energy;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.Tag;

/**
 * NeoForge-compatible energy buffer that is also a Fabric transfer-API
 * {@link team.reborn.energy.api.EnergyStorage}. Transfers made through the Fabric transaction API
 * are snapshotted and rolled back with the transaction; the change callback runs on final commit.
 */
public class BaseEnergyStorage extends SnapshotParticipant<Integer> implements IEnergyStorage, team.reborn.energy.api.EnergyStorage {

    /**
     * May be null; changed() checks for that before running it.
     */
    private final Runnable onContentsChanged;
    protected int capacity;
    protected int maxReceive;
    protected int maxExtract;
    protected int energy;

    public BaseEnergyStorage(int capacity, Runnable onContentsChanged) {
        // The capacity also serves as both per-call limits, and the buffer starts empty.
        this(capacity, capacity, capacity, 0, onContentsChanged);
    }

    public BaseEnergyStorage(int capacity, int maxReceive, int maxExtract, Runnable onContentsChanged) {
        this(capacity, maxReceive, maxExtract, 0, onContentsChanged);
    }

    public BaseEnergyStorage(int capacity, int maxReceive, int maxExtract, int energy, Runnable onContentsChanged) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
        this.maxExtract = maxExtract;
        // Clamps the starting energy into [0, capacity]; for example, capacity 1000 with energy
        // 1500 starts at 1000, and -5 starts at 0.
        this.energy = Math.max(0, Math.min(capacity, energy));
        this.onContentsChanged = onContentsChanged;
    }

    /* --- Non-transactional API (immediate) --- */

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        if (!canReceive()) {
            return 0;
        }
        // Takes the smallest of free space, the per-call limit and the request; for example,
        // capacity 1000, energy 900, maxReceive 500 and toReceive 300 give min(100, 300) = 100.
        int received = Math.min(this.capacity - this.energy, Math.min(this.maxReceive, toReceive));
        // A simulated call or a zero result leaves energy as it is and does not run the callback.
        if (!simulate && received != 0) {
            this.energy += received;
            this.changed();
        }
        return received;
    }

    @Override
    public int extractEnergy(int toExtract, boolean simulate) {
        if (!canExtract()) {
            return 0;
        }
        // Takes the smallest of stored energy, the limit and the request; for example, energy 40,
        // maxExtract 100 and toExtract 60 give 40.
        int extracted = Math.min(this.energy, Math.min(this.maxExtract, toExtract));
        if (!simulate && extracted != 0) {
            this.energy -= extracted;
            this.changed();
        }
        return extracted;
    }

    @Override
    public int getEnergyStored() {
        return this.energy;
    }

    @Override
    public int getMaxEnergyStored() {
        return this.capacity;
    }

    @Override
    public boolean canExtract() {
        // A limit of zero or less turns extraction off for both paths, so extractEnergy returns 0
        // and supportsExtraction is false.
        return this.maxExtract > 0;
    }

    @Override
    public boolean canReceive() {
        return this.maxReceive > 0;
    }

    public void setEnergyStored(int energy) {
        this.energy = energy;
        this.changed();
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
        // Shrinking the capacity below the stored amount cuts the energy down to the new capacity.
        if (this.energy > this.capacity) {
            this.energy = this.capacity;
        }
        this.changed();
    }

    private void changed() {
        if (this.onContentsChanged != null) {
            this.onContentsChanged.run();
        }
    }

    /* --- Fabric transaction API (long) --- */

    @Override
    public boolean supportsInsertion() {
        return this.canReceive();
    }

    @Override
    public long insert(long maxAmount, TransactionContext transaction) {
        // The result is never above min(maxReceive, capacity - energy), which fits an int, so the
        // cast keeps the value; for example, capacity 1000, energy 900 and maxAmount 1,000,000
        // give 100.
        int inserted = (int) Math.min(Math.min(this.maxReceive, this.capacity - this.energy), maxAmount);
        if (inserted > 0) {
            // The snapshot has to be taken before the change, so that a rollback restores the
            // amount from before this insert.
            this.updateSnapshots(transaction);
            this.energy += inserted;
        }
        // Keeps a negative minimum from being reported as a transferred amount.
        return Math.max(inserted, 0);
    }

    @Override
    public boolean supportsExtraction() {
        return this.canExtract();
    }

    @Override
    public long extract(long maxAmount, TransactionContext transaction) {
        int extracted = (int) Math.min(Math.min(this.maxExtract, this.energy), maxAmount);
        if (extracted > 0) {
            this.updateSnapshots(transaction);
            this.energy -= extracted;
        }
        return Math.max(extracted, 0);
    }

    @Override
    public long getAmount() {
        return this.energy;
    }

    @Override
    public long getCapacity() {
        return this.capacity;
    }

    @Override
    protected Integer createSnapshot() {
        return this.energy;
    }

    @Override
    protected void readSnapshot(Integer snapshot) {
        this.energy = snapshot;
    }

    @Override
    protected void onFinalCommit() {
        // Runs once, when the outermost transaction that changed this storage commits, rather than
        // after each insert or extract.
        this.changed();
    }

    public Tag serializeNBT(HolderLookup.Provider provider) {
        return IntTag.valueOf(this.energy);
    }

    public void deserializeNBT(HolderLookup.Provider provider, Tag tag) {
        if (tag instanceof IntTag intTag) {
            // Any tag that is not an IntTag leaves the current energy unchanged.
            this.energy = intTag.value();
        }
    }
}
