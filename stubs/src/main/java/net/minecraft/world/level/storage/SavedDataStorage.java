// Stand-in for Minecraft's saved data storage (net.minecraft.world.level.storage.SavedDataStorage), keeping JSON files.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.SharedConstants;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class SavedDataStorage {
    private final Path folder;
    private final Map<Identifier, SavedData> cache = new LinkedHashMap<>();
    private final Map<Identifier, SavedDataType<?>> types = new LinkedHashMap<>();

    public SavedDataStorage(Path folder) {
        this.folder = folder;
    }

    // The stored data: cached, else read from its file; null when neither exists.
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedDataType<T> type) {
        SavedData data = cache.get(type.id());
        if (data == null) {
            Path file = file(type.id());
            // A missing file is not remembered, so each later call checks the disk again, while
            // Minecraft caches the absence.
            if (!Files.isRegularFile(file)) {
                return null;
            }
            // A read or parse failure throws here, while Minecraft logs it and treats the data as
            // absent.
            try {
                data = type.codec().parse(JsonOps.INSTANCE, read(file).get("data")).getOrThrow();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            set(type, (T) data);
        }
        return (T) data;
    }

    public <T extends SavedData> void set(SavedDataType<T> type, T data) {
        cache.put(type.id(), data);
        types.put(type.id(), type);
    }

    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T data = get(type);
        if (data == null) {
            data = type.constructor().get();
            set(type, data);
        }
        return data;
    }

    // Reads a whole stored file (its "DataVersion" and "data"); no fixers exist, so the tag is returned as written.
    public CompoundTag readTagFromDisk(Path file, DataFixTypes fixType, int version) throws IOException {
        return CompoundTag.CODEC.parse(JsonOps.INSTANCE, read(file)).getOrThrow();
    }

    // Writes every dirty entry to its file and marks it clean.
    @SuppressWarnings("unchecked")
    public void save() {
        cache.forEach((id, data) -> {
            if (!data.isDirty()) {
                return;
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("DataVersion", SharedConstants.getCurrentVersion().dataVersion().version());
            envelope.add("data", ((SavedDataType<SavedData>) types.get(id)).codec().encodeStart(JsonOps.INSTANCE, data).getOrThrow());
            try {
                Path file = file(id);
                Files.createDirectories(file.getParent());
                Files.writeString(file, envelope.toString(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }

    private Path file(Identifier id) {
        return folder.resolve(id.getNamespace()).resolve(id.getPath() + ".dat");
    }

    private static JsonObject read(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonElement json = JsonParser.parseReader(reader);
            return json.getAsJsonObject();
        }
    }
}
