/*
 * Adds a write-once loot table id slot to each loot context. The setter keeps the first non-null
 * id and ignores later ones, and the getter returns null until one is set.
 */
package de.ralvefen.actuallyadditions.fabric.mixin;

import de.ralvefen.actuallyadditions.fabric.common.loot.LootTableIdCondition;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.loot.LootContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Remembers the first loot table id queried with this context.
 */
@Mixin(LootContext.class)
public abstract class LootContextMixin implements LootTableIdCondition.QueriedLootTableId {
    @Unique
    private Identifier actuallyadditions$queriedLootTableId;

    @Override
    public Identifier actuallyadditions$getQueriedLootTableId() {
        return this.actuallyadditions$queriedLootTableId;
    }

    @Override
    public void actuallyadditions$setQueriedLootTableId(Identifier queriedLootTableId) {
        // Null inputs are ignored, so a null call cannot block a later real id.
        if (this.actuallyadditions$queriedLootTableId == null && queriedLootTableId != null) {
            this.actuallyadditions$queriedLootTableId = queriedLootTableId;
        }
    }
}
