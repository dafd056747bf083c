/*
 * Checks the vanilla bridging hooks on a started server: fuel burn times on server and client,
 * container slots, dye colours, entity persistent data and the mod id credited for an item. It
 * also covers the tilling event and the repair and shearing rules. The static fields register test
 * items during class initialisation, and so before start launches the server. Some of them use
 * vanilla names and some carry dye tags. The helpers at the end build block entities, holders,
 * components and tagged registrations for the tests.
 */
package de.ralvefen.actuallyadditions.fabric.common;

import static de.ralvefen.actuallyadditions.mod.items.ActuallyItems.*;
import static org.junit.jupiter.api.Assertions.*;
import static de.ralvefen.actuallyadditions.fabric.common.ItemHooks.*;
import static de.ralvefen.actuallyadditions.fabric.common.VanillaHooks.*;
import static net.minecraft.core.component.DataComponents.*;
import static net.minecraft.world.InteractionResult.*;

import com.mojang.authlib.GameProfile;

import de.ralvefen.actuallyadditions.fabric.NeoForge;
import de.ralvefen.actuallyadditions.fabric.event.level.BlockEvent.BlockToolModificationEvent;
import de.ralvefen.actuallyadditions.fabric.mixin.EntityPersistentDataMixin;

import java.util.*;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.multiplayer.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.*;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;

class VanillaHooksTest {

    static final class DataEntity extends Entity implements VanillaHooks.PersistentDataHolder {
        /**
         * Persistent data is delegated to an anonymous instance of the mixin, so the test
         * exercises the mixin's own storage.
         */
        final EntityPersistentDataMixin data = new EntityPersistentDataMixin() {};

        DataEntity(Level level) {
            super(level);
        }

        @Override
        public CompoundTag actuallyadditions$getPersistentData() {
            return data.actuallyadditions$getPersistentData();
        }
    }

    /**
     * A marker item: it must not be repairable even when it is damageable.
     */
    static final class Relic extends Item implements RepairHooks.NoRepair {
        Relic() {
            super(new Item.Properties());
        }
    }

    /**
     * A custom block that opts into shearing through the interface, checked next to the vanilla
     * block types.
     */
    static final class Hedge extends Block implements IShearable {
        Hedge() {
            super(BlockBehaviour.Properties.of());
        }
    }

    static final Item GADGET = register("test:gadget", item());
    /**
     * Tagged as both a green and a white dye, for the dye colour check.
     */
    static final Item MIXED = register("test:mixed", item(), "c:dyes/green", "c:dyes/white");
    static final Item BOOK = register("minecraft:enchanted_book", item());
    static final Item POTION = register("minecraft:potion", new PotionItem(new Item.Properties()));
    static final Item ARROW = register("minecraft:tipped_arrow", new TippedArrowItem(new Item.Properties()));
    /**
     * The egg's entity type is registered in namespace "mobs", which the creator mod id must
     * report.
     */
    static final Item EGG = register("minecraft:walker_spawn_egg", new SpawnEggItem(
            Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.parse("mobs:walker"), new EntityType<>()), new Item.Properties()));
    static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        Launcher.initialize(false);
        server = Launcher.startServer(null);
    }

    @Test
    void burnTimesResolveOnTheServerAndComeFromTheSyncedMapOnTheClient() {
        BlockEntity furnace = machine(server.overworld());
        // On the server the burn time is resolved through the machine's level.
        assertEquals(200, getBurnTime(TINY_COAL.toStack(), furnace));

        BlockEntity clientFurnace = machine(new ClientLevel(new ClientPacketListener(new Connection(), server.registryAccess()), Level.OVERWORLD));
        // A client level has no burn times until a map is handed over.
        assertEquals(0, getBurnTime(TINY_COAL.toStack(), clientFurnace));
        // Resolves the server's map and gives it to the client side, as a sync would.
        setClientBurnTimes(resolveBurnTimes(furnace));
        // After the hand-over, client lookups read that map, and an item absent from it gives 0.
        assertEquals(200, getBurnTime(TINY_CHARCOAL.toStack(), clientFurnace));
        assertEquals(0, getBurnTime(RICE.toStack(), clientFurnace));
    }

    @Test
    void containerSlotsAndDyeColours() {
        ItemContainerContents contents = new ItemContainerContents(List.of(new ItemStack(GADGET, 1), new ItemStack(GADGET, 5)));
        assertEquals(5, getStackInSlot(contents, 1).getCount());
        // Index 2 of two slots lies outside [0,2) and throws with this exact message.
        assertEquals("Slot 2 not in valid range - [0,2)",
                assertThrows(UnsupportedOperationException.class, () -> getStackInSlot(contents, 2)).getMessage());

        assertEquals(DyeColor.RED, getDyeColor(new ItemStack(with(new DyeItem(new Item.Properties()), DYE, DyeColor.RED), 1)));
        // With both green and white tags the expected colour is white, although green is listed
        // first.
        assertEquals(DyeColor.WHITE, getDyeColor(new ItemStack(MIXED, 1)));
        // An item with no dye component or dye tag gives null.
        assertNull(getDyeColor(RICE.toStack()));
    }

    @Test
    void persistentDataAndCreatorModIds() {
        DataEntity entity = new DataEntity(server.overworld());
        // The same tag comes back each time, so writes to it persist.
        assertSame(getPersistentData(entity), getPersistentData(entity));

        // A plain item is credited to its own registry namespace.
        assertEquals("test", getCreatorModId(new ItemStack(GADGET, 1)));
        // A book with a single stored enchantment is credited to that enchantment's namespace.
        assertEquals("magic", getCreatorModId(stack(BOOK, STORED_ENCHANTMENTS, new ItemEnchantments(Map.of(holder("magic:zap", null), 1)))));
        // With two enchantments no single one is credited, and the book's own namespace is used.
        assertEquals("minecraft", getCreatorModId(stack(BOOK, STORED_ENCHANTMENTS,
                new ItemEnchantments(Map.of(holder("magic:zap", null), 1, holder("magic:bolt", null), 2)))));
        PotionContents brew = new PotionContents(Optional.of(holder("brew:swift", null)));
        // Potions and tipped arrows are credited to their potion's namespace.
        assertEquals("brew", getCreatorModId(stack(POTION, POTION_CONTENTS, brew)));
        assertEquals("brew", getCreatorModId(stack(ARROW, POTION_CONTENTS, brew)));
        // A spawn egg is credited to its entity type's namespace.
        assertEquals("mobs", getCreatorModId(new ItemStack(EGG, 1)));
    }

    @Test
    void onlyHoeTransformersPostTheTillingEventAndACancelPasses() {
        int[] posted = {0};
        boolean[] cancel = {false};
        // Counts posts and cancels according to cancel[0]; the listener stays on the global bus
        // after this test.
        NeoForge.EVENT_BUS.addListener(BlockToolModificationEvent.class, event -> {
            posted[0]++;
            event.setCanceled(cancel[0]);
        });
        // The hoe's transformer holder carries the HOE key, and the axe's holder carries a
        // different key. Both functions return SUCCESS, so only the key tells them apart.
        Item hoe = with(item(), BLOCK_TRANSFORMER, new Holder.Reference<BlockTransformer>(null, BlockTransformers.HOE, c -> SUCCESS));
        Item axe = with(item(), BLOCK_TRANSFORMER, holder("minecraft:axe", (BlockTransformer) c -> SUCCESS));
        // A joined player uses the item on the top face of the block below (0,64,0).
        UseOnContext context = new UseOnContext(Launcher.join(server, new GameProfile(UUID.randomUUID(), "Farmer")), InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(0, 64, 0), Direction.UP, new BlockPos(0, 63, 0)));

        assertEquals(SUCCESS, VanillaTools.useOnAs(hoe, context));
        cancel[0] = true;
        // A cancelled event turns the hoe's SUCCESS into PASS.
        assertEquals(PASS, VanillaTools.useOnAs(hoe, context));
        assertEquals(SUCCESS, VanillaTools.useOnAs(axe, context));
        // Only the two hoe uses posted the event; the axe use did not.
        assertEquals(2, posted[0]);
    }

    @Test
    void repairAndShearRules() {
        // A stack with a maximum damage is repairable; one without is not.
        assertTrue(RepairHooks.isRepairable(stack(GADGET, MAX_DAMAGE, 100)));
        assertFalse(RepairHooks.isRepairable(new ItemStack(GADGET, 1)));
        // NoRepair wins even with a maximum damage set.
        assertFalse(RepairHooks.isRepairable(stack(new Relic(), MAX_DAMAGE, 100)));

        BlockBehaviour.Properties p = BlockBehaviour.Properties.of();
        for (Block block : List.of(new LeavesBlock(p), new DryVegetationBlock(p), new SeagrassBlock(p), new TallGrassBlock(p), new VineBlock(p), new WebBlock(p), new Hedge())) {
            assertTrue(IShearable.isShearable(block), block.getClass().getSimpleName());
        }
        // Farmland is neither one of the listed types nor IShearable.
        assertFalse(IShearable.isShearable(new FarmlandBlock(p)));
    }

    private static Item item() {
        return new Item(new Item.Properties());
    }

    private static BlockEntity machine(Level level) {
        BlockEntity machine = new BlockEntity(new BlockEntityType<>(), new BlockPos(0, 64, 0), Blocks.AIR.defaultBlockState());
        // Placed into the level, so the hooks can reach that level through the block entity.
        level.setBlockEntity(machine);
        return machine;
    }

    private static <T> Holder<T> holder(String id, T value) {
        // The holders have no owner and use a scratch registry key; the id's namespace is what the
        // creator mod id checks compare.
        return new Holder.Reference<>(null, ResourceKey.create(ResourceKey.createRegistryKey(Identifier.parse("test:any")), Identifier.parse(id)), value);
    }

    private static <T> Item with(Item item, DataComponentType<T> type, T value) {
        // Rebuilds the item's whole component map with the new entry added and the existing
        // components kept.
        item.setComponents(DataComponentMap.builder().addAll(item.components()).set(type, value).build());
        return item;
    }

    private static <T> ItemStack stack(Item item, DataComponentType<T> type, T value) {
        ItemStack stack = new ItemStack(item, 1);
        stack.set(type, value);
        return stack;
    }

    private static Item register(String id, Item item, String... dyeTags) {
        // Registers for a holder so the given item tags can be bound to it; with no tags the bound
        // list is empty.
        Registry.registerForHolder(BuiltInRegistries.ITEM, Identifier.parse(id), item)
                .bindTags(Arrays.stream(dyeTags).map(tag -> TagKey.create(Registries.ITEM, Identifier.parse(tag))).toList());
        return item;
    }
}
