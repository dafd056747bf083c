// Stand-in for Minecraft's loot parameters (net.minecraft.world.level.storage.loot.LootParams).
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;

    private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) {
        this.level = level;
        this.params = params;
    }

    public ServerLevel getLevel() {
        return level;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParameter(LootContextParam<T> param) {
        // An absent parameter gives null here, while Minecraft throws NoSuchElementException.
        return (T) params.get(param);
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public LootParams create(LootContextParamSet set) {
            // Checks only the required parameters, while Minecraft also throws for ones the set
            // does not allow.
            for (LootContextParam<?> param : set.required()) {
                if (!params.containsKey(param)) {
                    throw new IllegalArgumentException("Missing required loot parameter " + param.name());
                }
            }
            return new LootParams(level, Map.copyOf(params));
        }
    }
}
