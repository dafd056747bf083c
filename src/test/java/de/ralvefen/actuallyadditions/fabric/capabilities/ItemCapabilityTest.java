/*
 * Checks the bridge between the mod's IItemHandler and Fabric's item Storage in both directions.
 * An InvWrapper registered for the CHEST block entity is found through ItemStorage.SIDED, and a
 * Fabric storage registered for the FOREIGN block is read back as a StorageItemHandler. Both
 * providers return static fields at lookup time, so each test puts in its own handler or storage
 * before querying.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import static org.junit.jupiter.api.Assertions.*;

import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;
import de.ralvefen.actuallyadditions.fabric.items.IItemHandler;
import de.ralvefen.actuallyadditions.fabric.items.wrapper.InvWrapper;

import net.fabricmc.fabric.api.transfer.v1.item.*;
import net.fabricmc.fabric.api.transfer.v1.item.base.SingleStackStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.junit.jupiter.api.*;

class ItemCapabilityTest {
    static final Item COBBLE = new Item(new Item.Properties()), DIRT = new Item(new Item.Properties());
    static final BlockEntityType<BlockEntity> CHEST = new BlockEntityType<>();
    static final Block FOREIGN = new Block(BlockBehaviour.Properties.of());
    static final BlockPos CHEST_POS = new BlockPos(0, 64, 0), FOREIGN_POS = new BlockPos(1, 64, 0);
    static InvWrapper handler;
    static Storage<ItemVariant> foreign;
    static ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        Buses.MOD.addListener(RegisterCapabilitiesEvent.class, event -> event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK, CHEST, (be, side) -> side == Direction.DOWN ? null : handler));
        ItemStorage.SIDED.registerForBlocks((lvl, pos, state, be, side) -> foreign, FOREIGN);
        Launcher.initialize(false);
        level = Launcher.startServer(null).overworld();
        level.setBlockEntity(new BlockEntity(CHEST, CHEST_POS, Blocks.AIR.defaultBlockState()));
        level.setBlockAndUpdate(FOREIGN_POS, FOREIGN.defaultBlockState());
    }

    /**
     * Wraps one stack in a Fabric single-slot storage whose contents live in the anonymous class's
     * field.
     */
    static Storage<ItemVariant> slot(ItemStack stack) {
        return new SingleStackStorage() {
            ItemStack held = stack;
            protected ItemStack getStack() { return held; }
            protected void setStack(ItemStack stack) { held = stack; }
        };
    }

    /**
     * Looks the chest up from the north side, which the provider answers.
     */
    static Storage<ItemVariant> chest() {
        return ItemStorage.SIDED.find(level, CHEST_POS, Direction.NORTH);
    }

    @Test
    void handlerRegisteredForABlockEntityIsFoundThroughFabricAndBackAndANullHandlerExposesNothing() {
        SimpleContainer container = new SimpleContainer(2);
        handler = new InvWrapper(container);
        try (Transaction tx = Transaction.openOuter()) {
            // Items stack to 64 by default, so 70 cobble fill slot 0 and the other 6 go into slot
            // 1.
            assertEquals(70, chest().insert(ItemVariant.of(new ItemStack(COBBLE, 1)), 70, tx));
            tx.commit();
        }
        assertEquals(64, container.getItem(0).getCount());
        assertEquals(6, container.getItem(1).getCount());
        // Asked through the mod's capability, the lookup returns the registered handler itself,
        // not a wrapper.
        assertSame(handler, Capabilities.ItemHandler.BLOCK.getCapability(level, CHEST_POS, Direction.NORTH));
        assertNull(ItemStorage.SIDED.find(level, CHEST_POS, Direction.DOWN));
    }

    @Test
    void abortRestoresEverySlotAndANoFitInsertTakesNoSnapshot() {
        ItemStack live = new ItemStack(COBBLE, 10);
        SimpleContainer container = new SimpleContainer(live, ItemStack.EMPTY);
        handler = new InvWrapper(container);
        try (Transaction tx = Transaction.openOuter()) {
            // 54 fit on top of the 10 in slot 0 and the other 6 go into slot 1.
            assertEquals(60, chest().insert(ItemVariant.of(live), 60, tx));
        }
        // The abort must put back the very same stack object with its old count and empty slot 1
        // again.
        assertSame(live, container.getItem(0));
        assertEquals(10, live.getCount());
        assertTrue(container.getItem(1).isEmpty());

        handler = new InvWrapper(new SimpleContainer(new ItemStack(COBBLE, 64)));
        ItemStack marker = new ItemStack(DIRT, 1);
        try (Transaction tx = Transaction.openOuter()) {
            // A full slot of cobble takes no dirt, so the insert returns 0; since no snapshot was
            // taken, the direct change made afterwards in the same transaction survives the abort.
            assertEquals(0, chest().insert(ItemVariant.of(marker), 5, tx));
            handler.setStackInSlot(0, marker);
        }
        assertSame(marker, handler.getStackInSlot(0));
    }

    @Test
    void foreignStorageIsReadAsAHandlerAndTheResolverBuildsANewAdapterOnlyWhenTheFoundStorageChanges() {
        foreign = slot(new ItemStack(DIRT, 1));
        IItemHandler read = Capabilities.ItemHandler.BLOCK.getCapability(level, FOREIGN_POS, Direction.UP);
        assertSame(foreign, assertInstanceOf(StorageItemHandler.class, read).storage());
        var resolver = Capabilities.ItemHandler.BLOCK.createResolver(level, FOREIGN_POS);
        IItemHandler up = resolver.apply(Direction.UP), none = resolver.apply(null);
        // While the found storage is unchanged, repeated lookups for the same side return the same
        // adapter.
        assertSame(up, resolver.apply(Direction.UP));
        assertSame(none, resolver.apply(null));
        // Replacing the storage makes the resolver build new adapters for both the UP and the null
        // side.
        foreign = slot(new ItemStack(DIRT, 2));
        assertSame(foreign, ((StorageItemHandler) resolver.apply(Direction.UP)).storage());
        assertSame(foreign, ((StorageItemHandler) resolver.apply(null)).storage());
    }
}
