// Stand-in for Minecraft's reload listener (net.minecraft.server.packs.resources.PreparableReloadListener).
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /**
     * Runs at once here; the game's reload is asynchronous.
     */
    void reload(ResourceManager resourceManager);
}
