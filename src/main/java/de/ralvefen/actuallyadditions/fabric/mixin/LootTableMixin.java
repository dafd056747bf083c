/*
 * Hooks both ends of LootTable.getRandomItems. At its start, it looks up the table's key for the
 * context's server and stores the id on the context through QueriedLootTableId. At its return, it
 * swaps the result for what GlobalLootModifierManager.apply gives. The context therefore already
 * carries the id when apply receives it, and LootTableIdCondition reads that id.
 */
package de.ralvefen.actuallyadditions.fabric.mixin;

import de.ralvefen.actuallyadditions.fabric.common.loot.GlobalLootModifierManager;
import de.ralvefen.actuallyadditions.fabric.common.loot.LootTableIdCondition;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Runs the global loot modifiers over the loot a table makes, after telling the context which
 * table it is.
 */
@Mixin(LootTable.class)
public abstract class LootTableMixin {

    @Inject(method = "getRandomItems(Lnet/minecraft/world/level/storage/loot/LootContext;)Lit/unimi/dsi/fastutil/objects/ObjectArrayList;", at = @At("HEAD"))
    private void actuallyadditions$recordTableId(LootContext context, CallbackInfoReturnable<ObjectArrayList<ItemStack>> cir) {
        // Recorded before any loot is made, so the outermost table is the one the context keeps.
        ResourceKey<LootTable> key = GlobalLootModifierManager.lootTableKey(context.getLevel().getServer(), (LootTable) (Object) this);
        // When no key is found, the context's id is left as it was.
        if (key != null) {
            ((LootTableIdCondition.QueriedLootTableId) context).actuallyadditions$setQueriedLootTableId(key.identifier());
        }
    }

    @Inject(method = "getRandomItems(Lnet/minecraft/world/level/storage/loot/LootContext;)Lit/unimi/dsi/fastutil/objects/ObjectArrayList;", at = @At("RETURN"), cancellable = true)
    private void actuallyadditions$applyLootModifiers(LootContext context, CallbackInfoReturnable<ObjectArrayList<ItemStack>> cir) {
        // The returned list replaces the method's result, so every caller of getRandomItems sees
        // the modified loot.
        cir.setReturnValue(GlobalLootModifierManager.apply(cir.getReturnValue(), context));
    }
}
