package de.ralvefen.actuallyadditions.fabric.energy;

import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;

/**
 * A Fabric {@link team.reborn.energy.api.EnergyStorage} that wraps one of OUR {@link IEnergyStorage}
 * handlers. The handler has no transactions, so charge and drain are only simulated on it while the
 * transaction is open, kept as pending amounts that roll back with it, and applied to the handler
 * on the outer commit.
 */
public final class PassThroughEnergyStorage extends SnapshotParticipant<long[]> implements team.reborn.energy.api.EnergyStorage {

    private final IEnergyStorage handler;
    private long pendingInsert;
    private long pendingExtract;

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
        // Requests above Integer.MAX_VALUE are capped before the cast; the handler is asked what it
        // would take of everything pending plus this request.
        long inserted = Math.max(0, this.handler.receiveEnergy((int) Math.min(this.pendingInsert + maxAmount, Integer.MAX_VALUE), true) - this.pendingInsert);
        if (inserted > 0) {
            this.updateSnapshots(transaction);
            this.pendingInsert += inserted;
        }
        return inserted;
    }

    @Override
    public boolean supportsExtraction() {
        return this.handler.canExtract();
    }

    @Override
    public long extract(long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notNegative(maxAmount);
        // Same capping as insert; energy leaves the handler only when the outer transaction commits.
        long extracted = Math.max(0, this.handler.extractEnergy((int) Math.min(this.pendingExtract + maxAmount, Integer.MAX_VALUE), true) - this.pendingExtract);
        if (extracted > 0) {
            this.updateSnapshots(transaction);
            this.pendingExtract += extracted;
        }
        return extracted;
    }

    @Override
    public long getAmount() {
        return this.handler.getEnergyStored() + this.pendingInsert - this.pendingExtract;
    }

    @Override
    public long getCapacity() {
        return this.handler.getMaxEnergyStored();
    }

    @Override
    protected long[] createSnapshot() {
        return new long[] {this.pendingInsert, this.pendingExtract};
    }

    @Override
    protected void readSnapshot(long[] snapshot) {
        this.pendingInsert = snapshot[0];
        this.pendingExtract = snapshot[1];
    }

    @Override
    protected void onFinalCommit() {
        // Both amounts were simulated against the handler as it stands now, so charging first
        // leaves the drain still possible.
        this.handler.receiveEnergy((int) this.pendingInsert, false);
        this.handler.extractEnergy((int) this.pendingExtract, false);
        this.pendingInsert = 0;
        this.pendingExtract = 0;
    }
}
