// Stand-in for Fabric's named reload listener (net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener).
package net.fabricmc.fabric.api.resource;

import net.minecraft.resources.Identifier;

public interface IdentifiableResourceReloadListener {
    Identifier getFabricId();
}
