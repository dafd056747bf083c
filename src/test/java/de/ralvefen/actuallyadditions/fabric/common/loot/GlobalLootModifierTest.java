/*
 * Checks that global loot modifiers are read from data packs and applied, and that a loot
 * condition matches on the table id a context recorded. The first test starts a server on a pack
 * with two namespaced modifier indexes and captures stderr to check the warnings. It then runs the
 * static apply over a chest's loot and restarts on a second pack without modifiers, to show that
 * the loaded set and the table-to-key lookup follow the newest load. The second test parses the
 * condition through its registered codec and tests it against a context whose queried id was set
 * twice.
 */
package de.ralvefen.actuallyadditions.fabric.common.loot;

import static de.ralvefen.actuallyadditions.mod.items.ActuallyItems.*;
import static org.junit.jupiter.api.Assertions.*;
import static de.ralvefen.actuallyadditions.fabric.common.loot.GlobalLootModifierManager.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.*;

import de.ralvefen.actuallyadditions.fabric.mixin.LootContextMixin;
import de.ralvefen.actuallyadditions.fabric.registries.NeoForgeRegistries;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.*;
import net.minecraft.world.level.storage.loot.*;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class GlobalLootModifierTest {

    /**
     * Minimal modifier for the packs below. Its codec reads a single 'item' id, and apply returns
     * a new list with one stack of that registry item appended, leaving the input list as it was.
     */
    record AddItem(Identifier item) implements IGlobalLootModifier {
        static final MapCodec<AddItem> CODEC = Identifier.CODEC.fieldOf("item").xmap(AddItem::new, AddItem::item);

        @Override
        public ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
            ObjectArrayList<ItemStack> out = new ObjectArrayList<>(loot);
            out.add(new ItemStack(BuiltInRegistries.ITEM.getValue(item), 1));
            return out;
        }
    }

    /**
     * Loot context that exposes the queried-table-id accessors by forwarding both to a private
     * anonymous LootContextMixin instance, so LootTableIdCondition can read the id from it.
     */
    static final class QueriedContext extends LootContext implements LootTableIdCondition.QueriedLootTableId {
        private final LootContextMixin queried = new LootContextMixin() {};

        QueriedContext(LootParams params) {
            super(params);
        }

        @Override
        public Identifier actuallyadditions$getQueriedLootTableId() {
            return queried.actuallyadditions$getQueriedLootTableId();
        }

        @Override
        public void actuallyadditions$setQueriedLootTableId(Identifier id) {
            queried.actuallyadditions$setQueriedLootTableId(id);
        }
    }

    /**
     * Key of the table the first test reads back; CHEST_JSON is the content written to
     * t/loot_table/chest.json in both packs.
     */
    static final ResourceKey<LootTable> CHEST = ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse("t:chest"));
    static final String CHEST_JSON = "{\"items\":[{\"id\":\"actuallyadditions:coffee_beans\"}]}";

    /**
     * Static, so one folder is shared by every test in the class; each pack gets its own subfolder
     * under it.
     */
    @TempDir
    static Path packs;

    @BeforeAll
    static void start() throws Exception {
        // The test:add codec is registered before initialization, so it is in the serializer
        // registry when the packs' modifier files of that type are decoded.
        Registry.register(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS, Identifier.parse("test:add"), AddItem.CODEC);
        Launcher.initialize(false);
    }

    @Test
    void indexedModifiersApplyInOrderAndFollowEachDataPackLoad() throws Exception {
        Path first = packs.resolve("first");
        write(first, "a/loot_modifiers/global_loot_modifiers.json", "{\"entries\":[\"a:coal\"]}");
        write(first, "a/loot_modifiers/coal.json", add("tiny_coal"));
        // b's index sets replace, lists rice twice, and lists one entry with an unregistered type
        // and one with no file. The expected result below is coffee beans, rice once, then canola,
        // so a:coal's tiny coal is dropped and both bad entries are skipped.
        write(first, "b/loot_modifiers/global_loot_modifiers.json",
                "{\"replace\":true,\"entries\":[\"b:rice\",\"b:odd\",\"b:missing\",\"b:canola\",\"b:rice\"]}");
        write(first, "b/loot_modifiers/rice.json", add("rice"));
        write(first, "b/loot_modifiers/odd.json", "{\"type\":\"test:unknown\"}");
        write(first, "b/loot_modifiers/canola.json", add("canola"));
        write(first, "t/loot_table/chest.json", CHEST_JSON);
        // stderr is swapped for a buffer only while the server loads, and it is restored in
        // finally so a failing start cannot leave it redirected.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        MinecraftServer server;
        try {
            server = Launcher.startServer(first);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("b:missing is listed but its file is missing"));
        assertTrue(log.toString().contains("b:odd has unknown type test:unknown"));

        LootTable chest = table(server);
        LootContext context = new LootContext.Builder(params(server)).create(Optional.empty());
        List<Item> items = apply(ObjectArrayList.of(COFFEE_BEANS.toStack()), context).stream().map(ItemStack::getItem).toList();
        assertEquals(List.of(COFFEE_BEANS.get(), RICE.get(), CANOLA.get()), items);
        // lootTableKey maps the loaded table object back to its registry key.
        assertEquals(CHEST, lootTableKey(server, chest));

        Path second = packs.resolve("second");
        write(second, "t/loot_table/chest.json", CHEST_JSON);
        // Restarting on a pack without modifier files replaces the loaded set. The same context
        // now gets its empty input back unchanged, the first server's table object is unknown to
        // the new server, and the new server's table resolves to CHEST again.
        MinecraftServer reloaded = Launcher.startServer(second);
        assertTrue(apply(new ObjectArrayList<>(), context).isEmpty());
        assertNull(lootTableKey(reloaded, chest));
        assertEquals(CHEST, lootTableKey(reloaded, table(reloaded)));
    }

    @Test
    void lootTableIdConditionMatchesTheTableTheContextQueriedFirst() throws Exception {
        LootItemCondition chest = BuiltInRegistries.LOOT_CONDITION_TYPE.getValue(LootTableIdCondition.ID).codec()
                .parse(JsonOps.INSTANCE, JsonParser.parseString("{\"loot_table_id\":\"t:chest\"}")).getOrThrow();
        MinecraftServer server = Launcher.startServer(null);
        QueriedContext context = new QueriedContext(params(server));
        // The id is set to t:chest and then to t:barrel. The chest condition still passes and a
        // barrel one fails, so the id the context reports to the condition is the first one set.
        context.actuallyadditions$setQueriedLootTableId(Identifier.parse("t:chest"));
        context.actuallyadditions$setQueriedLootTableId(Identifier.parse("t:barrel"));

        assertTrue(chest.test(context));
        assertFalse(new LootTableIdCondition(Identifier.parse("t:barrel")).test(context));
    }

    private static LootParams params(MinecraftServer server) {
        // Overworld parameters with an empty required-parameter set.
        return new LootParams.Builder(server.overworld()).create(new LootContextParamSet(Set.of()));
    }

    private static LootTable table(MinecraftServer server) {
        // Looks CHEST up in the server's reloadable registries and throws if the loaded packs have
        // no such table.
        return server.reloadableRegistries().lookup().<LootTable>lookupOrThrow(Registries.LOOT_TABLE)
                .get(CHEST).orElseThrow().value();
    }

    private static String add(String item) {
        // Modifier JSON of type test:add, decoded by AddItem.CODEC, naming an item in the
        // actuallyadditions namespace.
        return "{\"type\":\"test:add\",\"item\":\"actuallyadditions:" + item + "\"}";
    }

    private static void write(Path pack, String path, String json) throws Exception {
        // Files go under the pack's data folder, and parent folders are created first because the
        // paths are nested.
        Path file = pack.resolve("data").resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }
}
