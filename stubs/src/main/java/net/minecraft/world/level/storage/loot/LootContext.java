// Stand-in for Minecraft's loot context (net.minecraft.world.level.storage.loot.LootContext).
package net.minecraft.world.level.storage.loot;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final LootParams params;

    protected LootContext(LootParams params) {
        this.params = params;
    }

    public ServerLevel getLevel() {
        return params.getLevel();
    }

    public <T> T getParameter(LootContextParam<T> param) {
        return params.getParameter(param);
    }

    public static class Builder {
        private final LootParams params;

        public Builder(LootParams params) {
            this.params = params;
        }

        public LootContext create(Optional<Identifier> randomSequence) {
            // Ignores randomSequence, while Minecraft seeds the context's random from it.
            return new LootContext(params);
        }
    }
}
