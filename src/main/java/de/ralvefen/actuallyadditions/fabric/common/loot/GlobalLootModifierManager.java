/*
 * Loads global loot modifiers in two stages and runs them over generated loot. On each resource
 * reload, the index files are merged into an ordered list of entry ids, and each entry's JSON file
 * is read into the raw list. At server start and after each data pack reload, decode turns that
 * raw JSON into modifier objects, using codecs from the serializer registry and registry-aware
 * ops, and stores them in active. Both lists are immutable and volatile, and each is replaced
 * whole, so decode only sees entries that a reload has already read.
 */
package de.ralvefen.actuallyadditions.fabric.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import de.ralvefen.actuallyadditions.fabric.registries.NeoForgeRegistries;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Re-implementation of NeoForge's global loot modifier loading.
 *
 * Two resource-pack layers:
 * <ul>
 *   <li>{@code data/<ns>/loot_modifiers/global_loot_modifiers.json} — the index,
 *       just a {@code replace} flag and a list of entry ids (any pack can file one).</li>
 *   <li>{@code data/<ns>/loot_modifiers/<path>.json} — each entry's own
 *       {@code {type, ...}} config, decoded by its modifier's MapCodec.</li>
 * </ul>
 *
 * Entries are applied in index order.
 */
public final class GlobalLootModifierManager implements IdentifiableResourceReloadListener, ResourceManagerReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("actuallyadditions-loot");
    private static final Identifier ID = Identifier.fromNamespaceAndPath("actuallyadditions", "global_loot_modifiers");
    private static final String DIR = "loot_modifiers";

    /** Entry ids with their parsed JSON, in index order; decoded once registries are available. */
    private static volatile List<Map.Entry<Identifier, JsonObject>> raw = List.of();
    /**
     * Decoded modifiers in index order; apply iterates whichever list was published last.
     */
    private static volatile List<IGlobalLootModifier> active = List.of();

    /**
     * Registers the index condition, the reload listener and both lifecycle hooks; until a reload
     * and a decode have both run, active stays empty and apply changes nothing.
     */
    public static void init() {
        LootTableIdCondition.register();
        ResourceManagerHelper.get(PackType.SERVER_DATA).registerReloadListener(new GlobalLootModifierManager());
        // Decoding needs the server's registries, so it runs at server start and after each data pack reload.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> decode(server.registryAccess()));
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) -> decode(server.registryAccess()));
    }

    /**
     * Counts modifiers that decoded successfully, which can be fewer than the ids listed in the
     * index.
     */
    public static int loadedCount() {
        return active.size();
    }

    /**
     * Chains the modifiers: each one receives the list returned by the previous one, so index
     * order decides the result; with no modifiers the same list instance is returned.
     */
    public static ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : active) {
            loot = modifier.apply(loot, context);
        }
        return loot;
    }

    /**
     * Each failing entry is logged and skipped without stopping the rest; for example, three raw
     * entries with one unknown type give two active modifiers.
     */
    private static void decode(HolderLookup.Provider registries) {
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, registries);
        List<IGlobalLootModifier> loaded = new ArrayList<>();
        for (Map.Entry<Identifier, JsonObject> entry : raw) {
            try {
                // A missing or non-string "type" field throws here and is caught below.
                Identifier type = Identifier.parse(GsonHelper.getAsString(entry.getValue(), "type"));
                MapCodec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(type);
                if (codec == null) {
                    LOGGER.error("Loot modifier {} has unknown type {}", entry.getKey(), type);
                    continue;
                }
                // getOrThrow turns a codec parse failure into an exception, which lands in the
                // same catch.
                loaded.add(codec.codec().parse(ops, entry.getValue()).getOrThrow());
            } catch (Exception e) {
                LOGGER.error("Could not read loot modifier {}", entry.getKey(), e);
            }
        }
        // Replaces active in one write, so apply never sees a half-built list.
        active = List.copyOf(loaded);
        LOGGER.info("Loaded {} global loot modifier(s).", active.size());
    }

    @Override
    public Identifier getFabricId() {
        return ID;
    }

    @Override
    public void onResourceManagerReload(ResourceManager resourceManager) {
        List<Map.Entry<Identifier, JsonObject>> files = new ArrayList<>();
        for (Identifier id : readIndex(resourceManager)) {
            // Maps an index id to its config file, e.g. "ns:foo/bar" becomes
            // "ns:loot_modifiers/foo/bar.json".
            Identifier file = Identifier.fromNamespaceAndPath(id.getNamespace(), DIR + "/" + id.getPath() + ".json");
            // A listed id with no file is only warned about and does not reach raw.
            resourceManager.getResource(file).ifPresentOrElse(resource -> {
                try (var reader = resource.openAsReader()) {
                    files.add(Map.entry(id, GsonHelper.parse(reader)));
                } catch (Exception e) {
                    LOGGER.error("Could not read loot modifier {}", id, e);
                }
            }, () -> LOGGER.warn("Loot modifier {} is listed but its file is missing", id));
        }
        // Only raw is refreshed here; active keeps the previous modifiers until decode runs again.
        raw = List.copyOf(files);
    }

    /**
     * The LinkedHashSet keeps first-seen order and ignores repeated ids, and replace=true discards
     * everything gathered before it. For example, index A [a,b] then index B [c] with replace
     * gives [c]; without replace it gives [a,b,c].
     */
    private static List<Identifier> readIndex(ResourceManager resourceManager) {
        Set<Identifier> entries = new LinkedHashSet<>();
        // Matches any file in loot_modifiers, in any namespace, whose path ends with
        // global_loot_modifiers.json, and walks every pack's copy of it in the order the resource
        // manager returns them.
        for (var listing : resourceManager.listResourceStacks(DIR, path -> path.getPath().endsWith("global_loot_modifiers.json")).entrySet()) {
            for (Resource resource : listing.getValue()) {
                try (var reader = resource.openAsReader()) {
                    JsonObject json = GsonHelper.parse(reader);
                    if (GsonHelper.getAsBoolean(json, "replace", false)) {
                        entries.clear();
                    }
                    for (JsonElement element : GsonHelper.getAsJsonArray(json, "entries")) {
                        entries.add(Identifier.parse(element.getAsString()));
                    }
                } catch (Exception e) {
                    LOGGER.error("Could not read loot modifier index {}", listing.getKey(), e);
                }
            }
        }
        return List.copyOf(entries);
    }

    /**
     * Keyed by identity, because tables are matched by instance rather than by equals.
     */
    private static Map<LootTable, ResourceKey<LootTable>> reverse = Map.of();
    /**
     * The lookup instance that reverse was built from.
     */
    private static Object reverseOwner;

    /** Lets loot modifiers that need the table's {@link ResourceKey} recover it; the registry
     * is reverse-mapped once and reused, rebuilding only when the lookup instance changes. */
    @Nullable
    public static synchronized ResourceKey<LootTable> lootTableKey(MinecraftServer server, LootTable table) {
        HolderLookup.Provider lookup = server.reloadableRegistries().lookup();
        // A reference comparison: a new lookup instance, such as after a reload, triggers a full
        // rebuild, while repeated calls with the same lookup reuse the map.
        if (lookup != reverseOwner) {
            Map<LootTable, ResourceKey<LootTable>> map = new IdentityHashMap<>();
            lookup.lookupOrThrow(Registries.LOOT_TABLE).listElements().forEach(ref -> map.put(ref.value(), ref.key()));
            reverse = map;
            reverseOwner = lookup;
        }
        // Returns null for a table that is not an element of the current loot table registry.
        return reverse.get(table);
    }
}
