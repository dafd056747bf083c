package de.ralvefen.actuallyadditions.fabric.level;

import de.ralvefen.actuallyadditions.mod.ActuallyAdditions;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.SharedConstants;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.SavedDataStorage;

public final class SavedDataBridge {
    public static final DataFixTypes DATA_FIX_TYPE = DataFixTypes.SAVED_DATA_RANDOM_SEQUENCES;

    private SavedDataBridge() {}

    /** Builds a SavedDataType from plain (de)serialisation functions, bridged through CompoundTag codecs. */
    public static <T extends SavedData> SavedDataType<T> type(final Identifier id, final Supplier<T> fresh,
            final Function<CompoundTag, T> load, final Function<T, CompoundTag> save) {
        // The CompoundTag codec is mapped through load and save, so the type reads and writes
        // whole tags.
        return new SavedDataType<>(id, fresh, CompoundTag.CODEC.xmap(load, save), DATA_FIX_TYPE);
    }

    /**
     * Fetches the data for a SavedDataType, importing a pre-26.x file on first access.
     *
     * <p>When the new-format data does not exist, any legacy file is read, handed to the
     * {@code load} function and marked dirty so it is saved in the new format. Worlds without
     * legacy data fall through to the type's plain default.
     */
    public static <T extends SavedData> T getOrMigrate(final ServerLevel level, final SavedDataType<T> type,
            final String legacyName, final Function<CompoundTag, T> load) {
        final SavedDataStorage storage = level.getDataStorage();
        // Stored data in the new format takes precedence, so migration only runs when none exists.
        final T existing = storage.get(type);
        if(existing != null)
            return existing;

        final CompoundTag legacy = readLegacy(level, storage, legacyName);
        if(legacy != null) {
            final T migrated = load.apply(legacy);
            // stamp it into the storage and mark it dirty so it hits disk on the next save
            storage.set(type, migrated);
            // Without marking it dirty, the imported data would not be written and would be read
            // from the old file again next time.
            migrated.setDirty();
            ActuallyAdditions.LOGGER.info("Imported pre-26.x saved data '{}' of {} into {}", legacyName, level.dimension().identifier(), type.id());
            return migrated;
        }

        // Reached when neither format exists; creates the type's default instance.
        return storage.computeIfAbsent(type);
    }

    @Nullable
    private static CompoundTag readLegacy(final ServerLevel level, final SavedDataStorage storage, final String legacyName) {
        // Any read failure is logged and treated as no legacy data, so the level still loads with
        // defaults.
        try {
            final Path root = level.getServer().getWorldPath(LevelResource.ROOT);
            // look in the legacy dimension folder first, then in the current one
            Path file = legacyStorageFolder(level.dimension(), root).resolve("data").resolve(legacyName + ".dat");
            if(!Files.isRegularFile(file))
                file = DimensionType.getStorageFolder(level.dimension(), root).resolve("data").resolve(legacyName + ".dat");
            if(!Files.isRegularFile(file))
                return null;

            // The file is read with the current data version and the same fix type used for the
            // new format.
            final CompoundTag envelope = storage.readTagFromDisk(file, DATA_FIX_TYPE, SharedConstants.getCurrentVersion().dataVersion().version());
            // Legacy files keep their payload under "data"; a file without it is skipped and null
            // is returned.
            final CompoundTag data = envelope.getCompound("data").orElse(null);
            if(data == null)
                ActuallyAdditions.LOGGER.error("Pre-26.x saved data '{}' has no 'data' compound - not imported", legacyName);
            return data;
        } catch(final Exception e) {
            ActuallyAdditions.LOGGER.error("Could not read pre-26.x saved data '{}'", legacyName, e);
            return null;
        }
    }

    /** Where the pre-26 storage folder for a dimension lived. */
    static Path legacyStorageFolder(final ResourceKey<Level> dimension, final Path root) {
        // The overworld used the world root, the nether DIM-1, the end DIM1, and other dimensions
        // dimensions/namespace/path.
        if(dimension == Level.OVERWORLD)
            return root;
        if(dimension == Level.NETHER)
            return root.resolve("DIM-1");
        if(dimension == Level.END)
            return root.resolve("DIM1");
        return root.resolve("dimensions").resolve(dimension.identifier().getNamespace()).resolve(dimension.identifier().getPath());
    }
}
