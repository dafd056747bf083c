// Stand-in for Minecraft's context int provider keys (net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders).
package net.minecraft.world.level.storage.loot.providers.number.ints;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class ContextIntProviders {
    public static final ResourceKey<ContextIntProvider> COMPOSTABLE_LOW = key("compostable/low");
    public static final ResourceKey<ContextIntProvider> COMPOSTABLE_MEDIUM = key("compostable/medium");

    private ContextIntProviders() {
    }

    private static ResourceKey<ContextIntProvider> key(String path) {
        return ResourceKey.create(Registries.CONTEXT_INT_PROVIDER, Identifier.withDefaultNamespace(path));
    }
}
