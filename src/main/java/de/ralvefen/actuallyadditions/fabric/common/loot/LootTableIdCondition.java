package de.ralvefen.actuallyadditions.fabric.common.loot;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * A loot condition that holds when the context's queried loot table is the given one.
 */
public record LootTableIdCondition(Identifier targetLootTableId) implements LootItemCondition {

    /**
     * Registry id of the condition type; loot data names the condition by this id.
     */
    public static final Identifier ID = Identifier.fromNamespaceAndPath("actuallyadditions", "loot_table_id");

    /**
     * Serialized as a single field, loot_table_id, holding the target table's identifier.
     */
    public static final MapCodec<LootTableIdCondition> CODEC = Identifier.CODEC.fieldOf("loot_table_id")
            .xmap(LootTableIdCondition::new, LootTableIdCondition::targetLootTableId);

    /** Registers the condition type, so loot data can name it. */
    public static void register() {
        // Loot data naming this type can only be decoded after this has run.
        Registry.register(BuiltInRegistries.LOOT_CONDITION_TYPE, ID, CODEC);
    }

    @Override
    public boolean test(LootContext context) {
        // False for a context without the mixin's interface, and for one whose table id was never
        // recorded, since equals(null) is false.
        return context instanceof QueriedLootTableId queried
                && this.targetLootTableId.equals(queried.actuallyadditions$getQueriedLootTableId());
    }

    @Override
    public MapCodec<? extends LootItemCondition> codec() {
        return CODEC;
    }

    /** The loot table id a context was first queried with; implemented on LootContext by a mixin. */
    public interface QueriedLootTableId {

        Identifier actuallyadditions$getQueriedLootTableId();

        void actuallyadditions$setQueriedLootTableId(Identifier queriedLootTableId);
    }
}
