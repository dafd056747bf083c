// Stand-in for Minecraft's client level (net.minecraft.client.multiplayer.ClientLevel).
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ClientPacketListener connection;
    private final ClientRecipeContainer recipes = new ClientRecipeContainer();

    public ClientLevel(ClientPacketListener connection, ResourceKey<Level> dimension) {
        super(dimension, true);
        this.connection = connection;
    }

    @Override
    public RegistryAccess registryAccess() {
        return connection.registryAccess();
    }

    @Override
    public ClientRecipeContainer recipeAccess() {
        return recipes;
    }
}
