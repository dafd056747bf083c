/*
 * Checks the bridge between the mod's millibucket IFluidHandler and Fabric's droplet-based fluid
 * Storage in both directions, at 81000 droplets per bucket, which is 81 per millibucket. A handler
 * registered for the TANK block entity is found through FluidStorage.SIDED, and a Fabric storage
 * is read as a handler through StorageFluidHandler. The test handlers log each executed move,
 * which shows how commits and aborts reach them. The block-entity provider returns the static tank
 * field at lookup time, so each test installs its own tank first.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;
import de.ralvefen.actuallyadditions.fabric.fluids.*;
import de.ralvefen.actuallyadditions.fabric.fluids.capability.*;
import de.ralvefen.actuallyadditions.fabric.fluids.capability.IFluidHandler.FluidAction;

import java.util.*;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.fluid.*;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.*;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.material.Fluids;
import org.junit.jupiter.api.*;

class FluidCapabilityTest {
    static final FluidVariant WATER = FluidVariant.of(Fluids.WATER);
    static final Item BUCKET = new Item(new Item.Properties()), WATER_BUCKET = new Item(new Item.Properties());
    static final BlockEntityType<BlockEntity> TANK = new BlockEntityType<>();
    static final BlockPos POS = new BlockPos(0, 64, 0);
    static Tanks tank;
    static MinecraftServer server;

    static FluidStack water(int mb) {
        return new FluidStack(Fluids.WATER, mb);
    }

    // Water tanks of 2000 mB: fills and drains go to the first tank, logged when executed.
    static class Tanks implements IFluidHandler {
        final List<String> log = new ArrayList<>();
        /**
         * Amounts in millibuckets; only the first entry is filled or drained.
         */
        final int[] tanks;
        Tanks(int... tanks) { this.tanks = tanks; }
        public int getTanks() { return tanks.length; }
        public FluidStack getFluidInTank(int tank) { return water(tanks[tank]); }
        public int getTankCapacity(int tank) { return 2000; }
        public boolean isFluidValid(int tank, FluidStack stack) { return true; }
        /**
         * Fills at most the free room of the first tank: a 2500 mB request into a tank at 500
         * moves 1500.
         */
        public int fill(FluidStack resource, FluidAction action) { return move(Math.min(resource.getAmount(), 2000 - tanks[0]), action).getAmount(); }
        public FluidStack drain(FluidStack resource, FluidAction action) { return drain(resource.getAmount(), action); }
        /**
         * The delta given to move is negative, yet the returned stack holds the positive drained
         * amount.
         */
        public FluidStack drain(int max, FluidAction action) { return move(-Math.min(max, tanks[0]), action); }

        /**
         * A simulated move changes and logs nothing but reports the same amount an executed one
         * would.
         */
        FluidStack move(int delta, FluidAction action) {
            if (action.execute()) {
                log.add(delta > 0 ? "fill" : "drain");
                tanks[0] += delta;
            }
            return water(Math.abs(delta));
        }
    }

    static final class RestorableTanks extends Tanks implements IRestorableFluidHandler {
        RestorableTanks(int... tanks) { super(tanks); }
        /**
         * Logs the index so the abort test can see which tanks were written back.
         */
        public void restoreTank(int index, FluidStack stack) { log.add("restore " + index); tanks[index] = stack.getAmount(); }
    }

    // A water tank and a lava tank: fills and drains by fluid go to that fluid's tank, an amount-based
    // drain to the first one that holds any.
    static final class WaterAndLava implements IFluidHandler {
        final int[] tanks;
        WaterAndLava(int... tanks) { this.tanks = tanks; }
        /**
         * Any fluid other than water is routed to tank 1.
         */
        static int of(FluidStack stack) { return stack.getFluid() == Fluids.WATER ? 0 : 1; }
        public int getTanks() { return 2; }
        /**
         * Calls move in simulate mode only to build a stack of the tank's fluid and amount.
         */
        public FluidStack getFluidInTank(int tank) { return move(tank, tanks[tank], FluidAction.SIMULATE); }
        public int getTankCapacity(int tank) { return 2000; }
        public boolean isFluidValid(int tank, FluidStack stack) { return true; }
        /**
         * The fill is passed as a negative drain, so the tank grows by the full amount with no
         * capacity check.
         */
        public int fill(FluidStack resource, FluidAction action) { return move(of(resource), -resource.getAmount(), action).getAmount(); }
        public FluidStack drain(FluidStack resource, FluidAction action) { return move(of(resource), Math.min(resource.getAmount(), tanks[of(resource)]), action); }
        public FluidStack drain(int max, FluidAction action) { int tank = tanks[0] > 0 ? 0 : 1; return move(tank, Math.min(max, tanks[tank]), action); }
        FluidStack move(int tank, int drained, FluidAction action) {
            if (action.execute()) tanks[tank] -= drained;
            return new FluidStack(tank == 0 ? Fluids.WATER : Fluids.LAVA, Math.abs(drained));
        }
    }

    // A foreign Fabric tank of up to 300 droplets of water.
    static final class Droplets extends SnapshotParticipant<Long> implements SingleSlotStorage<FluidVariant> {
        long amount;
        Droplets(long amount) { this.amount = amount; }
        public long insert(FluidVariant resource, long max, TransactionContext tx) { return move(Math.min(max, 300 - amount), tx); }
        /**
         * Negates both ways so the extracted amount is returned as a positive number.
         */
        public long extract(FluidVariant resource, long max, TransactionContext tx) { return -move(-Math.min(max, amount), tx); }
        /**
         * updateSnapshots runs before the change, so an aborted transaction restores the amount
         * through readSnapshot.
         */
        long move(long delta, TransactionContext tx) { updateSnapshots(tx); amount += delta; return delta; }
        public boolean isResourceBlank() { return amount == 0; }
        public FluidVariant getResource() { return WATER; }
        public long getAmount() { return amount; }
        public long getCapacity() { return 300; }
        protected Long createSnapshot() { return amount; }
        protected void readSnapshot(Long snapshot) { amount = snapshot; }
    }

    // A bucket holds a bucket of water or none; filling or emptying swaps it for the other bucket.
    record Bucket(ContainerItemContext context) implements SingleSlotStorage<FluidVariant> {
        boolean full() { return context.getItemVariant().getItem() == WATER_BUCKET; }

        /**
         * Nothing moves when the bucket is already in the requested state; otherwise one item is
         * exchanged, and each exchanged bucket counts as 81000 droplets.
         */
        long swap(boolean fill, TransactionContext tx) {
            if (full() == fill) return 0;
            return context.exchange(ItemVariant.of(new ItemStack(fill ? WATER_BUCKET : BUCKET, 1)), 1, tx) * 81000;
        }

        /**
         * The requested maximum is ignored: an insert fills the whole bucket or nothing.
         */
        public long insert(FluidVariant resource, long max, TransactionContext tx) { return swap(true, tx); }
        public long extract(FluidVariant resource, long max, TransactionContext tx) { return swap(false, tx); }
        public boolean isResourceBlank() { return !full(); }
        public FluidVariant getResource() { return full() ? WATER : FluidVariant.blank(); }
        public long getAmount() { return full() ? 81000 : 0; }
        public long getCapacity() { return 81000; }
    }

    @BeforeAll
    static void start() throws Exception {
        Buses.MOD.addListener(RegisterCapabilitiesEvent.class, event -> event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK, TANK, (be, side) -> side == Direction.DOWN ? null : tank));
        // Both bucket items share one provider that wraps the item context.
        FluidStorage.ITEM.registerForItems((stack, context) -> new Bucket(context), BUCKET, WATER_BUCKET);
        Launcher.initialize(false);
        server = Launcher.startServer(null);
        server.overworld().setBlockEntity(new BlockEntity(TANK, POS, Blocks.AIR.defaultBlockState()));
    }

    static Storage<FluidVariant> tankStorage() {
        return FluidStorage.SIDED.find(server.overworld(), POS, Direction.UP);
    }

    @Test
    void handlerRegisteredForABlockEntityTakesFabricFluidAndIsFoundBySide() {
        tank = new Tanks(0);
        try (Transaction tx = Transaction.openOuter()) {
            // 81080 droplets are 1000 mB plus 80 droplets; only whole millibuckets are accepted,
            // so 81000 is reported and the tank gains 1000.
            assertEquals(81000, tankStorage().insert(WATER, 81080, tx));
            tx.commit();
        }
        assertEquals(1000, tank.tanks[0]);
        assertSame(tank, FluidUtil.getFluidHandler(server.overworld(), POS, Direction.UP).orElseThrow());
        assertTrue(FluidUtil.getFluidHandler(server.overworld(), POS, Direction.DOWN).isEmpty());
    }

    @Test
    void partialMillibucketsOfAForeignStorageAreNeverCountedOrLeftMoved() {
        Droplets foreign = new Droplets(200);
        IFluidHandler handler = new StorageFluidHandler(foreign);
        // 200 droplets hold 2 whole mB, or 162 droplets, so draining 10 mB returns 2 and leaves
        // 38.
        assertEquals(2, handler.drain(10, FluidAction.EXECUTE).getAmount());
        assertEquals(38, foreign.amount);
        // The free room of 262 droplets fits 3 whole mB, or 243 droplets, so a 5 mB fill returns 3
        // and raises the storage to 281.
        assertEquals(3, handler.fill(water(5), FluidAction.EXECUTE));
        assertEquals(281, foreign.amount);
    }

    @Test
    void abortRestoresOnlyTanksThatDifferOrDrainsAndRefillsOnlyWhenChanged() {
        tank = new RestorableTanks(500, 300);
        try (Transaction tx = Transaction.openOuter()) {
            // 8100 droplets are 100 mB, taking tank 0 from 500 to 600; on abort only tank 0
            // differs from its start, so only it is restored.
            tankStorage().insert(WATER, 8100, tx);
        }
        assertEquals(List.of("fill", "restore 0"), tank.log);

        tank = new Tanks(500);
        try (Transaction tx = Transaction.openOuter()) {
            tankStorage().insert(WATER, 8100, tx);
            // Filling and then draining the same amount leaves the tank at its start, and the log
            // shows this abort writes nothing back.
            tankStorage().extract(WATER, 8100, tx);
        }
        try (Transaction tx = Transaction.openOuter()) {
            // This time the abort finds the tank changed; as the log shows, a handler without
            // restoreTank is drained and filled again, giving the last drain and fill.
            tankStorage().insert(WATER, 8100, tx);
        }
        assertEquals(List.of("fill", "drain", "fill", "drain", "fill"), tank.log);
        assertEquals(500, tank.tanks[0]);

        WaterAndLava mixed = new WaterAndLava(500, 300);
        try (Transaction tx = Transaction.openOuter()) {
            // With two fluids in play, the abort must still bring each tank back to its start.
            FluidHandlerStorage.of(mixed).insert(WATER, 8100, tx);
        }
        assertArrayEquals(new int[] {500, 300}, mixed.tanks);
    }

    @Test
    void fluidUtilReadsItemsUnchangedBySimulatingAndMovesFluidBetweenAHeldBucketAndATank() {
        ItemStack bucket = new ItemStack(BUCKET, 1);
        IFluidHandlerItem handler = FluidUtil.getFluidHandler(bucket).orElseThrow();
        // Simulating a fill reports 1000 mB but must leave both the original stack and the
        // handler's container as an empty bucket.
        assertEquals(1000, handler.fill(water(1000), FluidAction.SIMULATE));
        assertTrue(ItemStack.matches(new ItemStack(BUCKET, 1), bucket));
        assertTrue(ItemStack.matches(bucket, handler.getContainer()));
        handler.fill(water(1000), FluidAction.EXECUTE);
        assertEquals(1000, FluidUtil.getFluidContained(handler.getContainer()).orElseThrow().getAmount());

        tank = new Tanks(1500);
        ServerPlayer player = Launcher.join(server, new GameProfile(UUID.randomUUID(), "Steve"));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BUCKET, 1));
        // The held empty bucket takes 1000 mB from the tank at 1500, leaving 500, and is swapped
        // in hand for a water bucket.
        assertTrue(FluidUtil.interactWithFluidHandler(player, InteractionHand.MAIN_HAND, server.overworld(), POS, Direction.UP));
        assertEquals(WATER_BUCKET, player.getItemInHand(InteractionHand.MAIN_HAND).getItem());
        assertEquals(500, tank.tanks[0]);
        // Through the overload that takes the handler directly, the full bucket empties back into
        // the tank and the hand holds an empty bucket again.
        assertTrue(FluidUtil.interactWithFluidHandler(player, InteractionHand.MAIN_HAND, tank));
        assertEquals(BUCKET, player.getItemInHand(InteractionHand.MAIN_HAND).getItem());
    }
}
