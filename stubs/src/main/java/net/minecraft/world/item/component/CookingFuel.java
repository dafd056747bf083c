// Stand-in for Minecraft's cooking fuel component (net.minecraft.world.item.component.CookingFuel).
package net.minecraft.world.item.component;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.providers.number.floats.ContextFloatProvider;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.minecraft.world.level.storage.loot.providers.number.ints.ResolvableInt;

public record CookingFuel(ResolvableInt burnTime, ContextFloatProvider speedMultiplier) {
    public CookingFuel(ResourceKey<ContextIntProvider> burnTime, ContextFloatProvider speedMultiplier) {
        this(new ResolvableInt(burnTime), speedMultiplier);
    }
}
