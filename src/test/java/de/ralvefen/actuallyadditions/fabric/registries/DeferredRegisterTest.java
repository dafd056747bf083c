/*
 * Tests deferred registration. Registers for items, blocks, data components, loot modifier
 * serializers and attachment types queue entries in a static setup, each is bound to the mod event
 * bus, and they are filled when Launcher.initialize runs. The factories append to ORDER and write
 * into SEEN. The tests then read these to check the registry fill order, that each factory runs
 * once, and which registration key is current while a factory runs. The tests also check that a
 * filled register refuses new entries, and that every accessor of a holder from a never-filled
 * register throws.
 */
package de.ralvefen.actuallyadditions.fabric.registries;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.serialization.MapCodec;

import de.ralvefen.actuallyadditions.fabric.attachment.AttachmentType;
import de.ralvefen.actuallyadditions.fabric.common.loot.IGlobalLootModifier;
import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DeferredRegisterTest {
    /**
     * ORDER and SEEN are written only by factories during initialize and read afterwards by the
     * tests.
     */
    static final List<String> ORDER = new ArrayList<>();
    static final Map<String, Object> SEEN = new HashMap<>();
    static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("aatest");
    static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("aatest");
    static final DeferredRegister.DataComponents COMPONENTS = DeferredRegister.createDataComponents("aatest");
    static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT =
            DeferredRegister.create(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "aatest");
    static final DeferredRegister<AttachmentType<?>> ATTACHMENTS = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "aatest");
    static DeferredItem<Item> gem;
    static DeferredItem<BlockItem> oreItem;
    static DeferredBlock<Block> ore;
    static DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> charge;
    static DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<IGlobalLootModifier>> drop;

    @BeforeAll
    static void start() throws Exception {
        gem = ITEMS.register("gem", () -> {
            ORDER.add("item");
            return new Item(new Item.Properties());
        });
        // Calls ore.get() although ore is assigned only below. This works because factories run
        // later, at initialize, and blocks are filled before items, as ORDER confirms.
        oreItem = ITEMS.register("ore", () -> new BlockItem(ore.get(), new Item.Properties()));
        // This register's factory receives the entry's identifier, here aatest:ore. The cast
        // narrows the returned holder to DeferredBlock<Block>.
        ore = (DeferredBlock<Block>) BLOCKS.<Block>register("ore", id -> {
            ORDER.add("block");
            SEEN.put("id", id);
            // While a block factory runs, the BLOCK key must be this entry's key and the ITEM key
            // must be null.
            SEEN.put("block", RegistrationContext.currentKey(Registries.BLOCK));
            SEEN.put("item", RegistrationContext.currentKey(Registries.ITEM));
            // A nested item register is flushed inside the block factory. Its failing factory must
            // see its own ITEM key, flush must rethrow, and the BLOCK key afterwards must again be
            // the ore's. So the outer context has to survive a failing inner run.
            DeferredRegister.Items inner = DeferredRegister.createItems("aatest");
            inner.register("broken", () -> {
                SEEN.put("inner", RegistrationContext.currentKey(Registries.ITEM));
                throw new IllegalArgumentException("broken");
            });
            assertThrows(IllegalArgumentException.class, inner::flush);
            SEEN.put("after", RegistrationContext.currentKey(Registries.BLOCK));
            return new Block(BlockBehaviour.Properties.of());
        });
        charge = COMPONENTS.register("charge", () -> new DataComponentType<Integer>());
        drop = LOOT.register("drop", () -> {
            ORDER.add("loot");
            return MapCodec.unit((IGlobalLootModifier) (loot, context) -> loot);
        });
        ATTACHMENTS.register("mana", () -> {
            ORDER.add("attachment");
            return AttachmentType.builder(() -> 0).build();
        });
        // Bound in a different order from the expected fill order of block, item, loot,
        // attachment. ORDER therefore shows that registry order wins, not binding order.
        ATTACHMENTS.register(Buses.MOD);
        LOOT.register(Buses.MOD);
        ITEMS.register(Buses.MOD);
        // A second binding of ITEMS, after which the gem factory must still have added item only
        // once.
        ITEMS.register(Buses.MOD);
        BLOCKS.register(Buses.MOD);
        COMPONENTS.register(Buses.MOD);
        Launcher.initialize(false);
    }

    @Test
    void queuedRegistersAreFilledAtModStart() {
        // The holder, the built-in registry lookup and the delegate must all give the same
        // instance.
        assertSame(gem.get(), BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("aatest", "gem")));
        ItemStack stack = gem.toStack(3);
        assertSame(gem.get(), stack.getItem());
        assertEquals(3, stack.getCount());
        // ore.asItem() must find the BlockItem registered under the same name.
        assertSame(oreItem.get(), ore.asItem());
        assertSame(ore.get(), BuiltInRegistries.BLOCK.getValue(ore.getId()));
        assertSame(charge.get(), BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(charge.getId()));
        assertSame(drop.get(), NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(drop.getId()));
        assertSame(gem.get(), gem.getDelegate().value());
    }

    @Test
    void flushRunsInRegistryOrderOnceAndClosesTheRegister() {
        assertEquals(List.of("block", "item", "loot", "attachment"), ORDER);
        // Once filled, the register rejects new entries with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ITEMS.register("late", () -> new Item(new Item.Properties())));
        // This register is never bound to the bus, so it stays unfilled. Each accessor of its
        // holder must throw instead of returning a value.
        DeferredItem<Item> unflushed = DeferredRegister.createItems("aatest").register("unflushed", () -> new Item(new Item.Properties()));
        assertThrows(IllegalStateException.class, unflushed::get);
        assertThrows(IllegalStateException.class, unflushed::asItem);
        assertThrows(IllegalStateException.class, () -> unflushed.toStack(1));
        assertThrows(IllegalStateException.class, unflushed::getDelegate);
    }

    @Test
    void factoryByNameSeesItsOwnKeyOnlyWhileBuilding() {
        assertEquals(Identifier.fromNamespaceAndPath("aatest", "ore"), SEEN.get("id"));
        assertSame(ore.getKey(), SEEN.get("block"));
        assertNull(SEEN.get("item"));
        assertSame(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("aatest", "broken")), SEEN.get("inner"));
        assertSame(ore.getKey(), SEEN.get("after"));
        // Outside any factory, no key is current.
        assertNull(RegistrationContext.currentKey(Registries.BLOCK));
    }
}
