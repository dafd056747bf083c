/*
 * Checks the bridge between the mod's energy storages and the Team Reborn energy API under Fabric
 * transactions. A block entity type and an item are registered on the mod bus before
 * initialization and expose energy through both APIs. The block provider reads the static battery
 * field at each lookup, so a test can set it beforehand. The other tests drive BaseEnergyStorage,
 * PassThroughEnergyStorage and RebornEnergyHandler directly to show their limits, commit-time
 * change callbacks and simulation.
 */
package de.ralvefen.actuallyadditions.fabric.energy;

import static org.junit.jupiter.api.Assertions.*;

import de.ralvefen.actuallyadditions.fabric.capabilities.*;
import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.*;
import org.junit.jupiter.api.*;
import team.reborn.energy.api.EnergyStorage;

class EnergyTest {
    static final DataComponentType<Integer> ENERGY = new DataComponentType<>();
    static final Item CELL = new Item(new Item.Properties());
    static final BlockEntityType<BlockEntity> GENERATOR = new BlockEntityType<>();
    static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * Set by the test that uses it; the provider registered in start returns it for the UP side
     * only.
     */
    static BaseEnergyStorage battery;
    static ServerLevel level;

    // A cell keeps its energy in the stack's ENERGY component.
    static IEnergyStorage cellEnergy(ItemStack stack) {
        // A one-element array lets the change callback reach the storage it is passed to while
        // that storage is still being built. The arguments are capacity 1000, receive and extract
        // limits of 400, the stack's stored energy or 0, and a callback that writes the energy
        // back into ENERGY.
        BaseEnergyStorage[] energy = {null};
        energy[0] = new BaseEnergyStorage(1000, 400, 400, stack.getOrDefault(ENERGY, 0), () -> stack.set(ENERGY, energy[0].getEnergyStored()));
        return energy[0];
    }

    @BeforeAll
    static void start() throws Exception {
        Buses.MOD.addListener(RegisterCapabilitiesEvent.class, event -> {
            // The block provider answers only for Direction.UP and returns null for every other
            // side, which is why the DOWN lookup below finds nothing.
            event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, GENERATOR, (be, side) -> side == Direction.UP ? battery : null);
            event.registerItem(Capabilities.EnergyStorage.ITEM, (stack, context) -> cellEnergy(stack), CELL);
        });
        Launcher.initialize(false);
        level = Launcher.startServer(null).overworld();
        // Places a generator block entity at POS so the sided lookups have something to find.
        level.setBlockEntity(new BlockEntity(GENERATOR, POS, Blocks.AIR.defaultBlockState()));
    }

    @Test
    void blockEnergyRegisteredOnOneSideReachesRebornAndBack() {
        battery = new BaseEnergyStorage(1000, 100, 100, null);
        try (Transaction tx = Transaction.openOuter()) {
            // Offering 500 moves only 100, the amount the battery was built to accept.
            assertEquals(100, EnergyStorage.SIDED.find(level, POS, Direction.UP).insert(500, tx));
            tx.commit();
        }
        assertEquals(100, battery.getEnergyStored());
        assertSame(battery, Capabilities.EnergyStorage.BLOCK.getCapability(level, POS, Direction.UP));
        assertNull(EnergyStorage.SIDED.find(level, POS, Direction.DOWN));
    }

    @Test
    void baseStorageLimitsItsMovesAndReportsOnlyRealChangesOnceOnTheOuterCommit() {
        int[] changes = {0};
        // Capacity 1000 holding 900, receive limit 200, extract limit 150; the callback counts
        // change notifications.
        BaseEnergyStorage storage = new BaseEnergyStorage(1000, 200, 150, 900, () -> changes[0]++);
        // Receiving 500 fits only 100 (full at 1000), and a further 10 fits none and is not
        // reported. A simulated extract of 500 is capped at 150 and is not reported, and a real
        // extract of 40 leaves 960, so there are two changes.
        assertEquals(100, storage.receiveEnergy(500, false));
        assertEquals(0, storage.receiveEnergy(10, false));
        assertEquals(150, storage.extractEnergy(500, true));
        assertEquals(40, storage.extractEnergy(40, false));
        assertEquals(2, changes[0]);
        // The nested extract takes 150 (the cap) and the insert adds 30, so 960 - 150 + 30 = 840,
        // reported as one change when the outer transaction commits.
        try (Transaction outer = Transaction.openOuter()) {
            try (Transaction nested = outer.openNested()) {
                storage.extract(500, nested);
                nested.commit();
            }
            storage.insert(30, outer);
            outer.commit();
        }
        assertEquals(840, storage.getEnergyStored());
        assertEquals(3, changes[0]);
        // An outer transaction closed without a commit rolls the extract back, leaving the energy
        // and the change count as they were.
        try (Transaction outer = Transaction.openOuter()) {
            storage.extract(100, outer);
        }
        assertEquals(840, storage.getEnergyStored());
        assertEquals(3, changes[0]);
    }

    @Test
    void passThroughMovesEnergyOnTheOuterCommitOnlyAndRebornHandlerSimulatesByNotCommitting() {
        BaseEnergyStorage base = new BaseEnergyStorage(1000, 1000, 200, 0, null);
        PassThroughEnergyStorage passThrough = new PassThroughEnergyStorage(base);
        try (Transaction tx = Transaction.openOuter()) {
            // The insert reports 300 inside the transaction, but nothing reaches the base until an
            // outer commit, and this transaction is aborted.
            assertEquals(300, passThrough.insert(300, tx));
        }
        assertEquals(0, base.getEnergyStored());
        try (Transaction tx = Transaction.openOuter()) {
            passThrough.insert(500, tx);
            tx.commit();
        }
        try (Transaction tx = Transaction.openOuter()) {
            // The nested extract gets 200 (the base's extract limit) and is rolled back, so the
            // outer transaction gets 200 again and a third request in it gets 0. After the commit
            // the base holds 500 - 200 = 300.
            try (Transaction nested = tx.openNested()) {
                assertEquals(200, passThrough.extract(300, nested));
            }
            assertEquals(200, passThrough.extract(300, tx));
            assertEquals(0, passThrough.extract(300, tx));
            tx.commit();
        }
        assertEquals(300, base.getEnergyStored());
        RebornEnergyHandler handler = new RebornEnergyHandler(base);
        // A simulated extract reports 200 without changing the base; the real one takes 200 from
        // 300, leaving 100.
        assertEquals(200, handler.extractEnergy(200, true));
        assertEquals(300, base.getEnergyStored());
        handler.extractEnergy(200, false);
        assertEquals(100, base.getEnergyStored());
    }

    @Test
    void itemEnergyChargesAStackThroughRebornsItemLookupAndItsLiveContextKeepsTheStack() {
        ItemStack live = new ItemStack(CELL, 1);
        // The storage is found through Reborn's item lookup on a context wrapping the live stack,
        // so a commit writes into that stack itself.
        EnergyStorage reborn = LiveStackStorage.context(live).find(EnergyStorage.ITEM);
        try (Transaction tx = Transaction.openOuter()) {
            // Only 400, the cell's receive limit, goes in, and after the commit the ENERGY
            // component reads 400.
            assertEquals(400, reborn.insert(1000, tx));
            tx.commit();
        }
        assertEquals(400, live.get(ENERGY));
    }

    @Test
    void anAbortedChargeLeavesTheLiveStackWithoutTheComponentItAdded() {
        ItemStack live = new ItemStack(CELL, 1);
        try (Transaction tx = Transaction.openOuter()) {
            // Without a commit the charge is undone completely: the component, absent before the
            // insert, is not left behind even as 0.
            assertEquals(400, LiveStackStorage.context(live).find(EnergyStorage.ITEM).insert(1000, tx));
        }
        assertFalse(live.has(ENERGY));
    }
}
