// Stand-in for Minecraft's server (net.minecraft.server.MinecraftServer).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer extends BlockableEventLoop {
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * This manager is not rebuilt by reloadResources, unlike Minecraft, where recipes are loaded
     * from the data packs.
     */
    private final RecipeManager recipeManager = new RecipeManager();
    private ReloadableServerResources resources;

    // The thread that constructs the server is its thread; it has the three vanilla levels and no data loaded.
    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
        reloadResources(new MultiPackResourceManager(PackType.SERVER_DATA, List.of()));
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id()).normalize();
    }

    // Runs the game's reload listeners over the given data and takes the result as the server's resources.
    public ReloadableServerResources reloadResources(ResourceManager manager) {
        ReloadableServerResources loaded = new ReloadableServerResources();
        for (PreparableReloadListener listener : loaded.listeners()) {
            listener.reload(manager);
        }
        resources = loaded;
        return loaded;
    }

    public ReloadableServerRegistries reloadableRegistries() {
        return resources.registries();
    }

    public RegistryAccess registryAccess() {
        // A new access is built from the built-in registries on each call, while Minecraft's also
        // holds the data-driven registries.
        return RegistryAccess.of(BuiltInRegistries.REGISTRY.listElements().map(Holder.Reference::value));
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public void saveAll() {
        for (ServerLevel level : levels.values()) {
            // Only each level's saved data is written here, while Minecraft's saveAll also saves
            // chunks and players.
            level.getDataStorage().save();
        }
    }
}
