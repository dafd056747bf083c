/*
 * Takes capability registrations and forwards them to the lookup registries. registerItem collects
 * the given items into a set and rejects an empty set. It registers a provider that answers only
 * for stacks of those items, and it also exposes energy items through Reborn's item lookup.
 * registerBlockEntity sends the item, fluid and energy block capabilities into
 * CapabilityRegistration maps, casting what the provider returns, and passes any other capability
 * to the capability object itself. The remaining methods forward straight to their registry.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import de.ralvefen.actuallyadditions.fabric.energy.IEnergyStorage;
import de.ralvefen.actuallyadditions.fabric.energy.ProviderItemEnergyStorage;
import de.ralvefen.actuallyadditions.fabric.eventbus.Event;
import de.ralvefen.actuallyadditions.fabric.fluids.capability.IFluidHandler;
import de.ralvefen.actuallyadditions.fabric.items.IItemHandler;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import team.reborn.energy.api.EnergyStorage;

/**
 * Registers {@link ICapabilityProvider}s into the Fabric {@link CapabilityRegistration} maps,
 * bridging NeoForge's {@code (object, context)} provider signature to the Fabric lookups.
 */
public class RegisterCapabilitiesEvent extends Event {

    public final <T, C> void registerItem(ItemCapability<T, C> capability, ICapabilityProvider<ItemStack, C, T> provider, ItemLike... items) {
        // A set drops duplicates, so passing the same item twice yields one target.
        Set<Item> targets = new HashSet<>();
        for (ItemLike item : items) {
            targets.add(item.asItem());
        }
        // Registering with no items throws rather than adding a provider that can never match.
        if (targets.isEmpty()) {
            throw new IllegalArgumentException("registerItem(" + capability.name() + ") was given no items.");
        }
        // The lambda returns null for any stack whose item is not in targets, so the provider only
        // answers for the registered items.
        capability.registerProvider((stack, ctx) -> targets.contains(stack.getItem()) ? provider.getCapability(stack, ctx) : null);
        // Matched by reference against the ITEM constant. When it matches, the same provider is
        // cast to an energy provider with a Void context and wrapped per stack in
        // ProviderItemEnergyStorage, so Reborn energy lookups reach it too.
        if (capability == Capabilities.EnergyStorage.ITEM) {
            @SuppressWarnings("unchecked")
            ICapabilityProvider<ItemStack, Void, IEnergyStorage> energyProvider = (ICapabilityProvider) provider;
            EnergyStorage.ITEM.registerForItems((stack, context) -> new ProviderItemEnergyStorage(context, energyProvider),
                    targets.toArray(new Item[0]));
        }
    }

    /**
     * For the three routed channels, the side is passed through as the provider's context by an
     * unchecked cast, and the result is cast to that channel's handler type. This assumes C is
     * Direction and that the provider returns the matching handler.
     */
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability,
                                                                   BlockEntityType<BE> type,
                                                                   ICapabilityProvider<? super BE, C, T> provider) {
        // Route the common Fabric-representable channels to the lookup maps Forge capability queries check.
        if (capability == Capabilities.ItemHandler.BLOCK) {
            CapabilityRegistration.registerItemHandler(type, (be, side) -> (IItemHandler) provider.getCapability(be, (C) side));
        } else if (capability == Capabilities.FluidHandler.BLOCK) {
            CapabilityRegistration.registerFluidHandler(type, (be, side) -> (IFluidHandler) provider.getCapability(be, (C) side));
        } else if (capability == Capabilities.EnergyStorage.BLOCK) {
            CapabilityRegistration.registerEnergy(type, (be, side) -> (IEnergyStorage) provider.getCapability(be, (C) side));
        } else {
            // Capabilities outside the three channels register on the capability itself, with the
            // provider's method as the lookup.
            capability.registerForBlockEntity(provider::getCapability, type);
        }
    }

    @SafeVarargs
    public final <T, C> void registerBlock(BlockCapability<T, C> capability,
                                           IBlockCapabilityProvider<T, C> provider,
                                           Block... blocks) {
        // No item-style filtering happens here; the block list is handed to the capability as is.
        capability.registerProvider(provider, blocks);
    }

    /**
     * Takes a plain (entity, side) factory and registers it as the item handler for the type,
     * without any capability object.
     */
    public <T extends BlockEntity> void registerBlockEntity(BlockEntityType<T> type,
                                                            BiFunction<T, Direction, IItemHandler> factory) {
        CapabilityRegistration.registerItemHandler(type, factory);
    }

    public <T extends BlockEntity> void registerBlockEntityFluid(BlockEntityType<T> type,
                                                                 BiFunction<T, Direction, IFluidHandler> factory) {
        CapabilityRegistration.registerFluidHandler(type, factory);
    }

    public <T extends BlockEntity> void registerBlockEntityEnergy(BlockEntityType<T> type,
                                                                  BiFunction<T, Direction, IEnergyStorage> factory) {
        CapabilityRegistration.registerEnergy(type, factory);
    }
}
