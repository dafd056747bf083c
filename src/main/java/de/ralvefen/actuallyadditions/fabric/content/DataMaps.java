/*
 * Registers a default-component hook that adds a cooking-fuel component to tiny coal and tiny
 * charcoal, and a compostable component to six crop and seed items. The burn time is not a number
 * in code. It is a key into the context int provider registry, so its value comes from that
 * registry entry.
 */
package de.ralvefen.actuallyadditions.fabric.content;

import de.ralvefen.actuallyadditions.mod.ActuallyAdditions;
import de.ralvefen.actuallyadditions.mod.items.ActuallyItems;

import net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.Compostable;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.level.storage.loot.providers.number.floats.ContextFloatProviders;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

/**
 * Replacement for NeoForge data maps: fuel and compost values are attached to items
 * directly through DataComponents.COOKING_FUEL and DataComponents.COMPOSTABLE.
 */
public final class DataMaps {
    /**
     * Registry key under the mod's namespace at cooking/time_tiny_coal; changing the burn time
     * means changing that registry entry, not this line.
     */
    private static final ResourceKey<ContextIntProvider> TINY_COAL_BURN_TIME =
            ResourceKey.create(Registries.CONTEXT_INT_PROVIDER, ActuallyAdditions.modLoc("cooking/time_tiny_coal"));

    private DataMaps() {
    }

    public static void register() {
        DefaultItemComponentEvents.MODIFY.register(context -> {
            // One component instance is shared by both tiny fuels, with the default cooking speed
            // multiplier.
            CookingFuel tinyFuel = new CookingFuel(TINY_COAL_BURN_TIME, ContextFloatProviders.COOKING_DEFAULT_SPEED_MULTIPLIER);
            context.modify(ActuallyItems.TINY_COAL.get(), builder -> builder.set(DataComponents.COOKING_FUEL, tinyFuel));
            context.modify(ActuallyItems.TINY_CHARCOAL.get(), builder -> builder.set(DataComponents.COOKING_FUEL, tinyFuel));

            compost(context, ActuallyItems.CANOLA.get(), ContextIntProviders.COMPOSTABLE_MEDIUM);
            // Seeds get the low compost chance; the crops themselves get medium, except coffee
            // beans and flax seeds, which are also medium.
            compost(context, ActuallyItems.CANOLA_SEEDS.get(), ContextIntProviders.COMPOSTABLE_LOW);
            compost(context, ActuallyItems.COFFEE_BEANS.get(), ContextIntProviders.COMPOSTABLE_MEDIUM);
            compost(context, ActuallyItems.FLAX_SEEDS.get(), ContextIntProviders.COMPOSTABLE_MEDIUM);
            compost(context, ActuallyItems.RICE.get(), ContextIntProviders.COMPOSTABLE_MEDIUM);
            compost(context, ActuallyItems.RICE_SEEDS.get(), ContextIntProviders.COMPOSTABLE_LOW);
        });
    }

    /**
     * Wraps a compost-chance provider key in a Compostable and sets it as the item's default
     * component.
     */
    private static void compost(DefaultItemComponentEvents.ModifyContext context, Item item, ResourceKey<ContextIntProvider> chance) {
        context.modify(item, builder -> builder.set(DataComponents.COMPOSTABLE, new Compostable(chance)));
    }
}
