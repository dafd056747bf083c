// Stand-in for Minecraft's loot context parameter sets (net.minecraft.world.level.storage.loot.parameters.LootContextParamSets).
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public final class LootContextParamSets {
    public static final LootContextParamSet CONTAINER_PROCESS = new LootContextParamSet(
            Set.of(LootContextParams.ORIGIN, LootContextParams.CONTAINER));

    private LootContextParamSets() {
    }
}
