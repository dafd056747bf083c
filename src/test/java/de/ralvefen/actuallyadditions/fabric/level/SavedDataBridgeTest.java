/*
 * Checks that SavedDataBridge imports saved data from legacy files into a level's data storage.
 * For the nether it reads the old DIM-1 folder in preference to the current layout, loads the
 * file's 'data' compound with the given loader, marks the result dirty and stores it. After a
 * save, later reads ignore the legacy file. A file without the compound, or one that cannot be
 * read, is logged and yields the type's default.
 */
package de.ralvefen.actuallyadditions.fabric.level;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SavedDataBridgeTest {

    static final class Counter extends SavedData {
        final int value;

        Counter(int value) {
            this.value = value;
        }
    }

    /**
     * Reads the 'n' int and throws if it is missing; it serves both as the type's loader and for
     * the legacy import.
     */
    static final Function<CompoundTag, Counter> LOAD = tag -> new Counter(tag.getInt("n").orElseThrow());
    /**
     * Saved-data type for actuallyadditions:counter; an absent entry defaults to Counter(-1), and
     * saving writes the value under 'n'.
     */
    static final SavedDataType<Counter> TYPE = SavedDataBridge.type(Identifier.fromNamespaceAndPath("actuallyadditions", "counter"),
            () -> new Counter(-1), LOAD, counter -> {
                CompoundTag tag = new CompoundTag();
                tag.putInt("n", counter.value);
                return tag;
            });

    /**
     * A fresh world folder for each test, because the field is not static.
     */
    @TempDir
    Path world;

    @Test
    void legacyFileFromTheOldDimensionFolderThenTheCurrentOneIsImportedOnce() throws Exception {
        // The nether has both an old DIM-1 file (1) and a current-layout file (2). The end has
        // only DIM1 (3), and the modded moon dimension and the overworld have only the current
        // layout (4 and 5).
        write("DIM-1/data/counter.dat", "{\"data\":{\"n\":1}}");
        write("dimensions/minecraft/the_nether/data/counter.dat", "{\"data\":{\"n\":2}}");
        write("DIM1/data/counter.dat", "{\"data\":{\"n\":3}}");
        write("dimensions/mymod/moon/data/counter.dat", "{\"data\":{\"n\":4}}");
        write("dimensions/minecraft/overworld/data/counter.dat", "{\"data\":{\"n\":5}}");
        MinecraftServer server = new MinecraftServer(world);

        // The nether gets 1, so the old folder wins over the current one.
        assertEquals(1, migrate(server.getLevel(Level.NETHER)).value);
        assertEquals(3, migrate(server.getLevel(Level.END)).value);
        ResourceKey<Level> moon = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("mymod", "moon"));
        assertEquals(4, migrate(new ServerLevel(server, moon)).value);
        Counter imported = migrate(server.overworld());
        assertEquals(5, imported.value);
        // The imported value is dirty, so the next save writes it, and it is the same instance the
        // level's data storage now holds.
        assertTrue(imported.isDirty());
        assertSame(imported, server.overworld().getDataStorage().get(TYPE));
        server.saveAll();

        // After saveAll, changing the legacy file to 9 has no effect on a new server over the same
        // world, because the saved 5 is read instead of importing again.
        write("dimensions/minecraft/overworld/data/counter.dat", "{\"data\":{\"n\":9}}");
        assertEquals(5, migrate(new MinecraftServer(world).overworld()).value);
    }

    @Test
    void legacyFileWithoutDataOrUnreadableIsLoggedAndGivesTheDefault() throws Exception {
        // The overworld's file under data lacks the 'data' wrapper and the nether's is cut off
        // mid-JSON; both give the default -1 and a log line.
        write("data/counter.dat", "{\"n\":5}");
        write("DIM-1/data/counter.dat", "{\"data\":");
        MinecraftServer server = new MinecraftServer(world);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            assertEquals(-1, migrate(server.overworld()).value);
            assertEquals(-1, migrate(server.getLevel(Level.NETHER)).value);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Pre-26.x saved data 'counter' has no 'data' compound"));
        assertTrue(log.toString().contains("Could not read pre-26.x saved data 'counter'"));
    }

    private static Counter migrate(ServerLevel level) {
        // The legacy name 'counter' matches the counter.dat files written under each data folder,
        // and LOAD decodes them.
        return SavedDataBridge.getOrMigrate(level, TYPE, "counter", LOAD);
    }

    private void write(String path, String json) throws Exception {
        Path file = world.resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }
}
