// Stand-in for Minecraft's loot context parameter set (net.minecraft.util.context.ContextKeySet as used by loot).
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public record LootContextParamSet(Set<LootContextParam<?>> required) {
}
