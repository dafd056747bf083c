/*
 * Checks the Fabric item storage that an item interface exposes: a capability listener wraps each
 * interface tile, and ItemStorage.SIDED is expected to find that storage at the tile's position.
 * Each test builds a tile joined to a relay at x=1, with one-slot containers as targets behind
 * further relays. It moves items through Fabric transactions, then reads both the containers and
 * the tile's event log. The log records setChanged calls and particle moves, and the tests require
 * these to appear only once the outermost transaction commits.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import static org.junit.jupiter.api.Assertions.*;

import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;
import de.ralvefen.actuallyadditions.fabric.items.wrapper.InvWrapper;
import de.ralvefen.actuallyadditions.mod.tile.TileEntityItemInterface;
import de.ralvefen.actuallyadditions.mod.tile.TileEntityItemInterface.IItemHandlerInfo;

import java.util.*;

import net.fabricmc.fabric.api.transfer.v1.item.*;
import net.fabricmc.fabric.api.transfer.v1.storage.*;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.*;
import org.junit.jupiter.api.*;

class ItemInterfaceStorageTest {
    /**
     * Two distinct items, so that the filters in the second test can accept one and refuse the
     * other; the Fabric calls take the variants.
     */
    static final Item COBBLE = new Item(new Item.Properties()), DIRT = new Item(new Item.Properties());
    static final ItemVariant COBBLES = ItemVariant.of(new ItemStack(COBBLE, 1)), DIRTS = ItemVariant.of(new ItemStack(DIRT, 1));
    static final BlockEntityType<Tile> INTERFACE = new BlockEntityType<>();
    static final BlockEntityType<BlockEntity> RELAY = new BlockEntityType<>();
    static ServerLevel level;

    static final class Tile extends TileEntityItemInterface {
        /**
         * Records side effects in call order: "changed" for setChanged and "from>to" with the x
         * coordinates of the particle ends, so relays at x=1 and x=2 show up as "1>2" or "2>1".
         */
        final List<String> events = new ArrayList<>();
        Tile() { super(INTERFACE, new BlockPos(0, 64, 0), Blocks.AIR.defaultBlockState()); }
        public void setChanged() { events.add("changed"); }
        public void doItemParticle(ItemStack stack, BlockPos from, BlockPos to) { events.add(from.getX() + ">" + to.getX()); }
    }

    static final class Exposed extends StorageItemHandler implements StorageBackedItemHandler {
        Exposed(Tile tile) { super(new ItemInterfaceStorage(tile, null)); }
        /**
         * Returns the ItemInterfaceStorage this handler was built around.
         */
        public Storage<ItemVariant> fabricStorage() { return storage(); }
    }

    @BeforeAll
    static void start() throws Exception {
        // The listener is added before the launcher initialises, so it is in place for start-up.
        // All tests share the one server's overworld.
        Buses.MOD.addListener(RegisterCapabilitiesEvent.class, event ->
                event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, INTERFACE, (tile, side) -> new Exposed(tile)));
        Launcher.initialize(false);
        level = Launcher.startServer(null).overworld();
    }

    // The tile at x=0 is connected to the relay at x=1; target i is reached through the relay at x=i+2.
    static Tile tile(SimpleContainer... targets) {
        Tile tile = new Tile();
        level.setBlockEntity(tile);
        tile.connectedRelay = relay(1);
        for (SimpleContainer target : targets) {
            tile.handlerInfos.add(new IItemHandlerInfo(new InvWrapper(target), 0, relay(tile.handlerInfos.size() + 2)));
        }
        return tile;
    }

    // A relay far away (x >= 1000) stands in an unloaded chunk.
    static BlockEntity relay(int x) {
        BlockEntity relay = new BlockEntity(RELAY, new BlockPos(x, 64, 0), Blocks.AIR.defaultBlockState());
        relay.setLevel(level);
        // Every relay gets a level, but only those below x=1000 are placed in it, so a far relay's
        // position holds no block entity.
        if (x < 1000) level.setBlockEntity(relay);
        return relay;
    }

    static Storage<ItemVariant> storage() {
        // Goes through Fabric's sided lookup from the UP face rather than through the tile, so
        // each call also exercises the capability bridge.
        return ItemStorage.SIDED.find(level, new BlockPos(0, 64, 0), Direction.UP);
    }

    @Test
    void insertThroughFabricFillsTheNetworkAndShowsEachMoveOnCommit() {
        SimpleContainer a = new SimpleContainer(1), b = new SimpleContainer(1);
        Tile tile = tile(a, b);
        try (Transaction tx = Transaction.openOuter()) {
            // 100 cobble are split across two one-slot containers: the first fills to 64 and the
            // remaining 36 land in the second.
            assertEquals(100, storage().insert(COBBLES, 100, tx));
            tx.commit();
        }
        assertEquals(64, a.getItem(0).getCount());
        assertEquals(36, b.getItem(0).getCount());
        // Each target touched gives one setChanged and one particle, in target order. For an
        // insert the particle runs from the target's relay (x=2, then x=3) to the connected relay
        // at x=1.
        assertEquals(List.of("changed", "2>1", "changed", "3>1"), tile.events);
    }

    @Test
    void movesReachOnlyLoadedTargetsTheFiltersAllowNeverPastTheAmountAlsoThroughIteration() {
        SimpleContainer unloaded = new SimpleContainer(1), a = new SimpleContainer(1);
        SimpleContainer b = new SimpleContainer(new ItemStack(DIRT, 3)), c = new SimpleContainer(new ItemStack(DIRT, 3));
        Tile tile = tile(a, b, c);
        // Inserted at index 0, so the unloaded target is the first one listed; it must still
        // receive nothing.
        tile.handlerInfos.add(0, new IItemHandlerInfo(new InvWrapper(unloaded), 0, relay(1000)));
        tile.inputFilter = stack -> stack.getItem() == COBBLE;
        tile.outputFilter = stack -> stack.getItem() == DIRT;
        List<StorageView<ItemVariant>> views = new ArrayList<>();
        try (Transaction tx = Transaction.openOuter()) {
            // Dirt fails the input filter, so nothing goes in.
            assertEquals(0, storage().insert(DIRTS, 5, tx));
            // All 5 cobble go to a, the first target behind a loaded relay.
            assertEquals(5, storage().insert(COBBLES, 5, tx));
            // Cobble fails the output filter, so none can come back out.
            assertEquals(0, storage().extract(COBBLES, 5, tx));
            // 5 dirt come out of b (3) and c (2), stopping at the requested amount and leaving 1
            // in c.
            assertEquals(5, storage().extract(DIRTS, 5, tx));
            storage().forEach(views::add);
            // Takes 1 from each view: a's cobble is still blocked by the output filter, b is
            // already empty, and c gives up its last dirt.
            views.forEach(view -> view.extract(view.getResource(), 1, tx));
            tx.commit();
        }
        // Three views come from four listed targets; the one behind the unloaded relay gives none.
        assertEquals(3, views.size());
        assertTrue(unloaded.getItem(0).isEmpty());
        assertEquals(5, a.getItem(0).getCount());
        assertTrue(b.getItem(0).isEmpty() && c.getItem(0).isEmpty());
    }

    @Test
    void effectsRunOnlyWhenTheOuterTransactionCommitsWithTheRelayConnected() {
        SimpleContainer a = new SimpleContainer(new ItemStack(COBBLE, 10));
        Tile tile = tile(a);
        try (Transaction outer = Transaction.openOuter()) {
            try (Transaction nested = outer.openNested()) {
                // The nested commit alone is not enough: the outer transaction closes without a
                // commit, so this extract and its effects are undone.
                storage().extract(COBBLES, 4, nested);
                nested.commit();
            }
        }
        try (Transaction outer = Transaction.openOuter()) {
            try (Transaction nested = outer.openNested()) {
                // The nested transaction closes without a commit, so these 4 are undone; only the
                // 2 taken in the outer transaction stay.
                storage().extract(COBBLES, 4, nested);
            }
            storage().extract(COBBLES, 2, outer);
            outer.commit();
        }
        // Only the committed extract of 2 left its effects, once: setChanged, then a particle from
        // the connected relay at x=1 to the target's relay at x=2.
        assertEquals(List.of("changed", "1>2"), tile.events);
        try (Transaction outer = Transaction.openOuter()) {
            storage().extract(COBBLES, 2, outer);
            // The relay is cleared after the extract but before the commit, and the test requires
            // that no new event is logged when no relay is connected at commit time.
            tile.connectedRelay = null;
            outer.commit();
        }
        assertEquals(2, tile.events.size());
    }
}
