// Stand-in for Minecraft's loot context parameter key (net.minecraft.util.context.ContextKey as used by loot).
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParam<T> {
    private final String name;

    public LootContextParam(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
