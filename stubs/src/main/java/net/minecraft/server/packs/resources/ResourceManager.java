// Stand-in for Minecraft's resource manager (net.minecraft.server.packs.resources.ResourceManager).
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
    Optional<Resource> getResource(Identifier id);

    Map<Identifier, List<Resource>> listResourceStacks(String directory, Predicate<Identifier> filter);
}
