/*
 * Decides which mod namespace to credit for an item stack. Items outside minecraft are credited to
 * their registry namespace. Vanilla items that carry exactly one stored enchantment, a potion, or
 * a spawn egg entity are credited to the namespace of that enchantment, potion or entity type.
 * Anything else falls back to minecraft.
 */
package de.ralvefen.actuallyadditions.fabric.common;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.TippedArrowItem;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemHooks {
    private ItemHooks() {
    }

    public static String getCreatorModId(ItemStack stack) {
        Item item = stack.getItem();
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        // A null registry key gives null, which also fails the minecraft test and is returned as
        // is.
        String modId = id == null ? null : id.getNamespace();
        if (!"minecraft".equals(modId))
            return modId;

        if (stack.has(DataComponents.STORED_ENCHANTMENTS)) {
            Set<Holder<Enchantment>> stored = stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY).keySet();
            // Only a single stored enchantment names one source; a stack with two or more stays
            // credited to minecraft.
            if (stored.size() == 1) {
                Optional<ResourceKey<Enchantment>> key = stored.iterator().next().unwrapKey();
                if (key.isPresent())
                    return key.get().identifier().getNamespace();
            }
        } else if (item instanceof PotionItem || item instanceof TippedArrowItem) {
            Optional<ResourceKey<Potion>> key = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)
                    .potion()
                    .flatMap(Holder::unwrapKey);
            if (key.isPresent())
                return key.get().identifier().getNamespace();
        } else if (item instanceof SpawnEggItem) {
            Optional<ResourceKey<EntityType<?>>> key = BuiltInRegistries.ENTITY_TYPE.getResourceKey(SpawnEggItem.getType(stack));
            if (key.isPresent())
                return key.get().identifier().getNamespace();
        }

        return modId;
    }
}
