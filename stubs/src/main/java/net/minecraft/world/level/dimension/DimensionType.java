// Stand-in for Minecraft's dimension type (net.minecraft.world.level.dimension.DimensionType).
package net.minecraft.world.level.dimension;

import java.nio.file.Path;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class DimensionType {
    public static Path getStorageFolder(ResourceKey<Level> dimension, Path root) {
        // This includes the overworld, which Minecraft stores at root.
        return root.resolve("dimensions").resolve(dimension.identifier().getNamespace()).resolve(dimension.identifier().getPath());
    }
}
