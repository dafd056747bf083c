// Stand-in for Fabric's registry builder (net.fabricmc.fabric.api.event.registry.FabricRegistryBuilder).
package net.fabricmc.fabric.api.event.registry;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public final class FabricRegistryBuilder<T> {
    private final ResourceKey<Registry<T>> key;

    private FabricRegistryBuilder(ResourceKey<Registry<T>> key) {
        this.key = key;
    }

    public static <T> FabricRegistryBuilder<T> create(ResourceKey<Registry<T>> key) {
        return new FabricRegistryBuilder<>(key);
    }

    public MappedRegistry<T> buildAndRegister() {
        return BuiltInRegistries.register(new MappedRegistry<>(key));
    }
}
