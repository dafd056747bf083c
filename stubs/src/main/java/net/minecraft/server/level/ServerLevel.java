// Stand-in for Minecraft's server level (net.minecraft.server.level.ServerLevel).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.SavedDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final SavedDataStorage dataStorage;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new SavedDataStorage(
                DimensionType.getStorageFolder(dimension, server.getWorldPath(LevelResource.ROOT)).resolve("data"));
    }

    public MinecraftServer getServer() {
        return server;
    }

    public SavedDataStorage getDataStorage() {
        return dataStorage;
    }

    // Particles go to the players in this level; the count is how many they went to.
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        int sent = 0;
        // No packet is sent and distance is ignored here, while Minecraft sends only to players
        // within 32 blocks, or 512 when forced.
        for (ServerPlayer player : server.getPlayers()) {
            if (player.level() == this) {
                sent++;
            }
        }
        return sent;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    @Override
    public RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    public boolean addFreshEntity(Entity entity) {
        // This is always true here, with no duplicate-UUID check, unlike Minecraft, which refuses
        // an entity whose UUID is already present.
        return entities.add(entity);
    }
}
