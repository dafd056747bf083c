package de.ralvefen.actuallyadditions.fabric.capabilities;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;
import de.ralvefen.actuallyadditions.fabric.fluids.FluidStack;
import de.ralvefen.actuallyadditions.fabric.fluids.FluidUtil;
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
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import org.junit.jupiter.api.*;

class FluidCapabilityTest {
    static final FluidVariant WATER = FluidVariant.of(Fluids.WATER);
    static final Item BUCKET = new Item(new Item.Properties()), WATER_BUCKET = new Item(new Item.Properties());
    static final BlockEntityType<BlockEntity> TANK = new BlockEntityType<>();
    static final Block FOREIGN = new Block(BlockBehaviour.Properties.of());
    static final BlockPos POS = new BlockPos(0, 64, 0), FOREIGN_POS = new BlockPos(1, 64, 0);
    static Tanks tank;
    static Droplets foreign;
    static MinecraftServer server;

    static FluidStack water(int mb) {
        return new FluidStack(Fluids.WATER, mb);
    }

    // Tanks of 2000 mB: a fill or drain goes to the first tank that takes it, logged when executed.
    static class Tanks implements IFluidHandler {
        final List<String> log = new ArrayList<>();
        final FluidStack[] tanks;
        Tanks(FluidStack... tanks) { this.tanks = tanks; }
        public int getTanks() { return tanks.length; }
        public FluidStack getFluidInTank(int tank) { return tanks[tank]; }
        public int getTankCapacity(int tank) { return 2000; }
        public boolean isFluidValid(int tank, FluidStack stack) { return true; }
        public int fill(FluidStack resource, FluidAction action) { return move(resource, action, 1).getAmount(); }
        public FluidStack drain(FluidStack resource, FluidAction action) { return move(resource, action, -1); }
        public FluidStack drain(int max, FluidAction action) { return drain(new FluidStack(tanks[0].getFluid(), max), action); }

        FluidStack move(FluidStack resource, FluidAction action, int sign) {
            for (int i = 0; i < tanks.length; i++) {
                if (tanks[i].getFluid() == resource.getFluid() || sign > 0 && tanks[i].isEmpty()) {
                    int moved = Math.min(resource.getAmount(), sign > 0 ? 2000 - tanks[i].getAmount() : tanks[i].getAmount());
                    if (action.execute()) {
                        log.add(sign > 0 ? "fill" : "drain");
                        tanks[i] = new FluidStack(resource.getFluid(), tanks[i].getAmount() + sign * moved);
                    }
                    return new FluidStack(resource.getFluid(), moved);
                }
            }
            return FluidStack.EMPTY;
        }
    }

    static final class RestorableTanks extends Tanks implements IRestorableFluidHandler {
        RestorableTanks(FluidStack... tanks) { super(tanks); }
        public void restoreTank(int index, FluidStack stack) { log.add("restore " + index); tanks[index] = stack; }
    }

    // A foreign Fabric tank of water counted in droplets.
    static final class Droplets extends SnapshotParticipant<Long> implements SingleSlotStorage<FluidVariant> {
        long amount, capacity;
        Droplets(long amount, long capacity) { this.amount = amount; this.capacity = capacity; }
        public long insert(FluidVariant resource, long max, TransactionContext tx) { return move(Math.min(max, capacity - amount), tx); }
        public long extract(FluidVariant resource, long max, TransactionContext tx) { return -move(-Math.min(max, amount), tx); }
        long move(long delta, TransactionContext tx) { updateSnapshots(tx); amount += delta; return delta; }
        public boolean isResourceBlank() { return amount == 0; }
        public FluidVariant getResource() { return amount == 0 ? FluidVariant.blank() : WATER; }
        public long getAmount() { return amount; }
        public long getCapacity() { return capacity; }
        protected Long createSnapshot() { return amount; }
        protected void readSnapshot(Long snapshot) { amount = snapshot; }
    }

    // A bucket holds a bucket of water or none; filling or emptying swaps it for the other bucket.
    record Bucket(ContainerItemContext context) implements SingleSlotStorage<FluidVariant> {
        boolean full() { return context.getItemVariant().getItem() == WATER_BUCKET; }

        long swap(boolean fill, FluidVariant resource, long max, TransactionContext tx) {
            if (full() == fill || resource != WATER || max < 81000) return 0;
            return context.exchange(ItemVariant.of(new ItemStack(fill ? WATER_BUCKET : BUCKET, 1)), 1, tx) == 1 ? 81000 : 0;
        }

        public long insert(FluidVariant resource, long max, TransactionContext tx) { return swap(true, resource, max, tx); }
        public long extract(FluidVariant resource, long max, TransactionContext tx) { return swap(false, resource, max, tx); }
        public boolean isResourceBlank() { return !full(); }
        public FluidVariant getResource() { return full() ? WATER : FluidVariant.blank(); }
        public long getAmount() { return full() ? 81000 : 0; }
        public long getCapacity() { return 81000; }
    }

    @BeforeAll
    static void start() throws Exception {
        Buses.MOD.addListener(RegisterCapabilitiesEvent.class, event -> event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK, TANK, (be, side) -> side == Direction.DOWN ? null : tank));
        FluidStorage.SIDED.registerForBlocks((level, pos, state, be, side) -> foreign, FOREIGN);
        FluidStorage.ITEM.registerForItems((stack, context) -> new Bucket(context), BUCKET, WATER_BUCKET);
        Launcher.initialize(false);
        server = Launcher.startServer(null);
        server.overworld().setBlockEntity(new BlockEntity(TANK, POS, Blocks.AIR.defaultBlockState()));
        server.overworld().setBlockAndUpdate(FOREIGN_POS, FOREIGN.defaultBlockState());
    }

    static Storage<FluidVariant> tankStorage() {
        return FluidStorage.SIDED.find(server.overworld(), POS, Direction.UP);
    }

    @Test
    void handlerRegisteredForABlockEntityTakesFabricFluidAndIsFoundBySide() {
        tank = new Tanks(FluidStack.EMPTY);
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(81000, tankStorage().insert(WATER, 81000, tx));
            tx.commit();
        }
        assertTrue(FluidStack.matches(water(1000), tank.tanks[0]));
        assertSame(tank, FluidUtil.getFluidHandler(server.overworld(), POS, Direction.UP).orElseThrow());
        assertTrue(FluidUtil.getFluidHandler(server.overworld(), POS, Direction.DOWN).isEmpty());
    }

    @Test
    void dropletsConvertAt81AMillibucketAndPartialMillibucketsNeverMove() {
        tank = new Tanks(FluidStack.EMPTY);
        try (Transaction tx = Transaction.openOuter()) {
            assertEquals(162, tankStorage().insert(WATER, 200, tx));
            assertEquals(0, tankStorage().insert(WATER, 80, tx));
            tx.commit();
        }
        assertEquals(2, tank.tanks[0].getAmount());

        foreign = new Droplets(200, 300);
        IFluidHandler handler = FluidUtil.getFluidHandler(server.overworld(), FOREIGN_POS, Direction.UP).orElseThrow();
        assertEquals(2, handler.getFluidInTank(0).getAmount());
        assertEquals(2, handler.drain(10, FluidAction.EXECUTE).getAmount());
        assertEquals(38, foreign.amount);
        assertEquals(3, handler.fill(water(5), FluidAction.EXECUTE));
        assertEquals(281, foreign.amount);
    }

    @Test
    void abortRestoresOnlyTanksThatDifferOrDrainsAndRefillsOnlyWhenChanged() {
        RestorableTanks restorable = new RestorableTanks(water(500), new FluidStack(Fluids.LAVA, 300));
        tank = restorable;
        try (Transaction tx = Transaction.openOuter()) {
            tankStorage().insert(WATER, 8100, tx);
        }
        assertEquals(List.of("fill", "restore 0"), restorable.log);

        tank = new Tanks(water(500));
        try (Transaction tx = Transaction.openOuter()) {
            tankStorage().insert(WATER, 8100, tx);
            tankStorage().extract(WATER, 8100, tx);
        }
        assertEquals(List.of("fill", "drain"), tank.log);
        try (Transaction tx = Transaction.openOuter()) {
            tankStorage().insert(WATER, 8100, tx);
        }
        assertEquals(List.of("fill", "drain", "fill", "drain", "fill"), tank.log);
        assertEquals(500, tank.tanks[0].getAmount());
    }

    @Test
    void fluidUtilReadsItemsAndMovesFluidBetweenAHeldBucketAndATank() {
        assertEquals(1000, FluidUtil.getFluidContained(new ItemStack(WATER_BUCKET, 1)).orElseThrow().getAmount());
        tank = new Tanks(water(1500));
        ServerPlayer player = Launcher.join(server, new GameProfile(UUID.randomUUID(), "Steve"));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BUCKET, 1));
        assertTrue(FluidUtil.interactWithFluidHandler(player, InteractionHand.MAIN_HAND, server.overworld(), POS, Direction.UP));
        assertEquals(WATER_BUCKET, player.getItemInHand(InteractionHand.MAIN_HAND).getItem());
        assertEquals(500, tank.tanks[0].getAmount());
        assertTrue(FluidUtil.interactWithFluidHandler(player, InteractionHand.MAIN_HAND, tank));
        assertEquals(BUCKET, player.getItemInHand(InteractionHand.MAIN_HAND).getItem());
        assertEquals(1500, tank.tanks[0].getAmount());
    }

    @Test
    void itemFluidHandlerLeavesTheItemAsItWasWhenSimulating() {
        ItemStack bucket = new ItemStack(BUCKET, 1);
        IFluidHandlerItem handler = FluidUtil.getFluidHandler(bucket).orElseThrow();
        assertEquals(1000, handler.fill(water(1000), FluidAction.SIMULATE));
        assertTrue(ItemStack.matches(new ItemStack(BUCKET, 1), bucket));
        assertTrue(ItemStack.matches(bucket, handler.getContainer()));
        assertEquals(1000, handler.fill(water(1000), FluidAction.EXECUTE));
        assertEquals(WATER_BUCKET, handler.getContainer().getItem());
        assertEquals(1000, handler.getFluidInTank(0).getAmount());
    }
}
