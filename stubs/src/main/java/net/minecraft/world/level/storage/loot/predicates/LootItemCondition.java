// Stand-in for Minecraft's loot condition (net.minecraft.world.level.storage.loot.predicates.LootItemCondition).
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition {
    boolean test(LootContext context);

    MapCodec<? extends LootItemCondition> codec();
}
