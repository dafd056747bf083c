// Stand-in for Team Reborn Energy's energy storage (team.reborn.energy.api.EnergyStorage).
package team.reborn.energy.api;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.lookup.v1.item.ItemApiLookup;
import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;

public interface EnergyStorage {
    BlockApiLookup<EnergyStorage, Direction> SIDED =
            BlockApiLookup.get(Identifier.fromNamespaceAndPath("teamreborn", "sided_energy"), EnergyStorage.class, Direction.class);
    ItemApiLookup<EnergyStorage, ContainerItemContext> ITEM =
            ItemApiLookup.get(Identifier.fromNamespaceAndPath("teamreborn", "energy"), EnergyStorage.class, ContainerItemContext.class);

    /**
     * Abstract here, while Team Reborn Energy defaults this and supportsExtraction to true.
     */
    boolean supportsInsertion();

    long insert(long maxAmount, TransactionContext transaction);

    boolean supportsExtraction();

    long extract(long maxAmount, TransactionContext transaction);

    long getAmount();

    long getCapacity();
}
