/*
 * Narrows which stacks the repair recipe may combine: a pair that vanilla accepts is rejected when
 * either stack fails the repairable check.
 */
package de.ralvefen.actuallyadditions.fabric.mixin;

import de.ralvefen.actuallyadditions.fabric.common.RepairHooks;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RepairItemRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(RepairItemRecipe.class)
public abstract class RepairItemRecipeMixin {

    @Inject(method = "canCombine", at = @At("RETURN"), cancellable = true)
    private static void actuallyadditions$isRepairable(ItemStack stack1, ItemStack stack2, CallbackInfoReturnable<Boolean> cir) {
        // A vanilla false is kept, so this hook can only remove combinations, never add them.
        if (cir.getReturnValueZ()) {
            if (!RepairHooks.isRepairable(stack1) || !RepairHooks.isRepairable(stack2)) {
                cir.setReturnValue(false);
            }
        }
    }
}
