// Stand-in for Minecraft's data-pack resources of a server (net.minecraft.server.ReloadableServerResources).
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.packs.resources.PreparableReloadListener;

public class ReloadableServerResources {
    private ReloadableServerRegistries registries;

    // The game's own listeners, run in order over the loaded packs.
    public List<PreparableReloadListener> listeners() {
        return List.of(manager -> registries = new ReloadableServerRegistries(manager));
    }

    public ReloadableServerRegistries registries() {
        return registries;
    }
}
