package de.ralvefen.actuallyadditions.fabric.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.providers.number.ints.ResolvableInt;
import net.minecraft.world.phys.Vec3;

/**
 * Helpers around vanilla data: fuel burn times, container contents, dye colors,
 * entity persistent data and the client level for tooltips.
 */
public final class VanillaHooks {

    private VanillaHooks() {
    }

    // --- burn time ---------------------------------------------------------

    /**
     * The ticks {@code stack} burns for, 0 when it is not fuel. Server-side the
     * {@link DataComponents#COOKING_FUEL} burn time is resolved with a loot context built
     * from the machine; client-side the time comes from the synced map set by
     * {@link #setClientBurnTimes}.
     *
     * @param machine the machine evaluating the fuel
     */
    public static int getBurnTime(ItemStack stack, BlockEntity machine) {
        // Checked first so empty stacks and non-fuel never build a loot context.
        if (stack.isEmpty() || !stack.has(DataComponents.COOKING_FUEL)) {
            return 0;
        }
        // Only a server level can resolve a provider, since resolving needs a loot context built
        // on the server.
        if (machine.getLevel() instanceof ServerLevel level) {
            LootContext context = new LootContext.Builder(new LootParams.Builder(level)
                    .withParameter(LootContextParams.BLOCK_STATE, machine.getBlockState())
                    .withParameter(LootContextParams.BLOCK_ENTITY, machine)
                    .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(machine.getBlockPos()))
                    .withParameter(LootContextParams.CONTAINER, new SimpleContainer(stack))
                    .create(LootContextParamSets.CONTAINER_PROCESS))
                    .create(Optional.empty());
            // Resolved against a one-slot container holding this stack, so the result may vary
            // with the machine and its position.
            return ResolvableInt.getFromItem(stack, DataComponents.COOKING_FUEL, CookingFuel::burnTime, context, 0);
        }
        // Client lookup is keyed by the provider object, so it finds only providers equal to those
        // the server resolved; anything else gives 0.
        return clientBurnTimes.getOrDefault(stack.get(DataComponents.COOKING_FUEL).burnTime(), 0);
    }

    /** Client-side burn times keyed by fuel provider — see {@link #getBurnTime}. */
    private static volatile Map<ResolvableInt, Integer> clientBurnTimes = Map.of();

    /** Replaces the client-side burn times. */
    public static void setClientBurnTimes(Map<ResolvableInt, Integer> burnTimes) {
        clientBurnTimes = Map.copyOf(burnTimes);
    }

    /**
     * Server-side: resolves a burn time per fuel provider used by any item, keeping only
     * positive times.
     */
    public static Map<ResolvableInt, Integer> resolveBurnTimes(BlockEntity machine) {
        Map<ResolvableInt, Integer> out = new HashMap<>();
        for (Item item : BuiltInRegistries.ITEM) {
            CookingFuel fuel = item.components().get(DataComponents.COOKING_FUEL);
            // Providers shared by many items are resolved only once, from the first item found
            // with each.
            if (fuel != null && !out.containsKey(fuel.burnTime())) {
                int time = getBurnTime(item.getDefaultInstance(), machine);
                // Zero or negative times are left out, and getBurnTime already returns 0 for
                // providers missing from the map.
                if (time > 0) {
                    out.put(fuel.burnTime(), time);
                }
            }
        }
        return out;
    }

    /** Whether {@code stack} carries the cooking fuel component. */
    public static boolean isFuel(ItemStack stack) {
        return stack.has(DataComponents.COOKING_FUEL);
    }

    // --- item handlers -----------------------------------------------------

    /** The number of slots in {@code contents}. */
    public static int getSlots(ItemContainerContents contents) {
        return contents.size();
    }

    /** A copy of the stack in {@code slot}; throws when the slot is out of range. */
    public static ItemStack getStackInSlot(ItemContainerContents contents, int slot) {
        int size = getSlots(contents);
        // Checked here because reading past the end would otherwise quietly give an empty stack
        // instead of an error.
        if (slot < 0 || slot >= size) {
            throw new UnsupportedOperationException("Slot " + slot + " not in valid range - [0," + size + ")");
        }
        // Streams the copies and skips to the slot, so each call costs time linear in the slot
        // index.
        return contents.itemCopies().skip(slot).findFirst().orElse(ItemStack.EMPTY);
    }

    // --- items -------------------------------------------------------------

    /**
     * The color of a dye: the {@link DataComponents#DYE} component on dye items, or the
     * matching {@code c:dyes/<color>} tag for any other item; null when neither applies.
     */
    @Nullable
    public static DyeColor getDyeColor(ItemStack stack) {
        if (stack.getItem() instanceof DyeItem) {
            // A dye item lacking the DYE component yields null here; tags are not consulted for
            // dye items.
            return stack.get(DataComponents.DYE);
        }
        // Walks ids from 0 up to BLACK's id, taken as the highest dye id, and the first matching
        // tag wins when an item carries several.
        for (int x = 0; x <= DyeColor.BLACK.getId(); x++) {
            DyeColor color = DyeColor.byId(x);
            TagKey<Item> tag = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "dyes/" + color.getName()));
            if (stack.is(tag)) {
                return color;
            }
        }
        return null;
    }

    // --- entity persistent data -------------------------------------------

    /** The persistent data stored on {@code entity} through {@link PersistentDataHolder}. */
    public static CompoundTag getPersistentData(Entity entity) {
        // The cast throws unless a mixin has made every Entity implement PersistentDataHolder.
        return ((PersistentDataHolder) entity).actuallyadditions$getPersistentData();
    }

    /** Accessor for an entity's persistent data. */
    public interface PersistentDataHolder {
        CompoundTag actuallyadditions$getPersistentData();
    }

    /** The client level during tooltip rendering, null on the server or without a level; never loads the client class on a dedicated server. */
    @Nullable
    public static Level tooltipLevel() {
        // The environment is checked first so the ClientAccess class is never loaded on a
        // dedicated server.
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT ? ClientAccess.level() : null;
    }

    /** Client-only indirection: resolved lazily, so the server never loads it. */
    private static final class ClientAccess {
        private static Level level() {
            // May be null on the client when no world is loaded.
            return Minecraft.getInstance().level;
        }
    }
}
