// Stand-in for Minecraft's data-loaded server registries (net.minecraft.server.ReloadableServerRegistries).
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Loot tables (data/<ns>/loot_table/<path>.json: {"items": [{"id": "<item>", "count": n}]}) and context int
// providers (data/<ns>/context_int_provider/<path>.json: a constant int) read from the loaded data.
public class ReloadableServerRegistries {
    private static final Logger LOGGER = LoggerFactory.getLogger("ReloadableServerRegistries");

    private final HolderLookup.Provider lookup;

    /**
     * Loading runs synchronously in this constructor, unlike Minecraft, which loads these
     * registries asynchronously on an executor during a reload.
     */
    public ReloadableServerRegistries(ResourceManager manager) {
        lookup = RegistryAccess.of(Stream.of(
                load(manager, Registries.CONTEXT_INT_PROVIDER, ReloadableServerRegistries::constantInt),
                load(manager, Registries.LOOT_TABLE, ReloadableServerRegistries::lootTable)));
    }

    public HolderLookup.Provider lookup() {
        return lookup;
    }

    private static ContextIntProvider constantInt(JsonElement json) {
        if (!json.isJsonPrimitive() || !json.getAsJsonPrimitive().isNumber()) {
            throw new IllegalArgumentException("Not an int: " + json);
        }
        int value = json.getAsInt();
        return context -> value;
    }

    /**
     * Minecraft's loot table JSON is a list of pools read by its codec, a shape this parser does
     * not accept.
     */
    private static LootTable lootTable(JsonElement json) {
        List<ItemStack> items = new ArrayList<>();
        for (JsonElement element : GsonHelper.getAsJsonArray(json.getAsJsonObject(), "items")) {
            JsonObject entry = element.getAsJsonObject();
            Identifier id = Identifier.parse(GsonHelper.getAsString(entry, "id"));
            Item item = BuiltInRegistries.ITEM.getValue(id);
            if (item == null) {
                throw new IllegalArgumentException("Unknown item " + id);
            }
            items.add(new ItemStack(item, entry.has("count") ? entry.get("count").getAsInt() : 1));
        }
        return new LootTable(items);
    }

    private static <T> Registry<T> load(ResourceManager manager, ResourceKey<Registry<T>> key, Function<JsonElement, T> parser) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        String dir = key.identifier().getPath();
        manager.listResourceStacks(dir, id -> id.getPath().endsWith(".json")).forEach((file, stack) -> {
            String path = file.getPath().substring(dir.length() + 1, file.getPath().length() - ".json".length());
            try (Reader reader = stack.get(stack.size() - 1).openAsReader()) {
                registry.register(ResourceKey.create(key, Identifier.fromNamespaceAndPath(file.getNamespace(), path)),
                        parser.apply(JsonParser.parseReader(reader)));
            } catch (Exception e) {
                LOGGER.error("Could not load {} {}", dir, file, e);
            }
        });
        registry.freeze();
        return registry;
    }
}
