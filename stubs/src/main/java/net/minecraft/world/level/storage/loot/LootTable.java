// Stand-in for Minecraft's loot table (net.minecraft.world.level.storage.loot.LootTable).
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final List<ItemStack> items;

    public LootTable(List<ItemStack> items) {
        this.items = List.copyOf(items);
    }

    /**
     * Ignores the context and returns every stack copied, while Minecraft rolls pools.
     */
    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        for (ItemStack stack : items) {
            loot.add(stack.copy());
        }
        return loot;
    }
}
