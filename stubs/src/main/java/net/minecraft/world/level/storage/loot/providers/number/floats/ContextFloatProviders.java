// Stand-in for Minecraft's context float providers (net.minecraft.world.level.storage.loot.providers.number.floats.ContextFloatProviders).
package net.minecraft.world.level.storage.loot.providers.number.floats;

public final class ContextFloatProviders {
    public static final ContextFloatProvider COOKING_DEFAULT_SPEED_MULTIPLIER = context -> 1.0F;

    private ContextFloatProviders() {
    }
}
