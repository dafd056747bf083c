package de.ralvefen.actuallyadditions.fabric.common.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/**
 * Changes the loot of every loot table it applies to; loaded by {@link GlobalLootModifierManager}.
 */
public interface IGlobalLootModifier {

    /** @return the loot to drop, which may be the given list or a new one */
    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
