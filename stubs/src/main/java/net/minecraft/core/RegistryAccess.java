// Stand-in for Minecraft's access to all registries (net.minecraft.core.RegistryAccess).
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    static RegistryAccess of(Stream<? extends HolderLookup.RegistryLookup<?>> lookups) {
        Map<ResourceKey<?>, HolderLookup.RegistryLookup<?>> byKey = new LinkedHashMap<>();
        lookups.forEach(lookup -> byKey.put(lookup.key(), lookup));
        return new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                return Optional.ofNullable((HolderLookup.RegistryLookup<T>) byKey.get(key));
            }
        };
    }
}
