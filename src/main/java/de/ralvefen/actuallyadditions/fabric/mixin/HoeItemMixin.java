/*
 * Hooks the start of every item's use on a block. When the held stack's block transformer reports
 * a cancelled till, it returns PASS before the vanilla handling runs.
 */
package de.ralvefen.actuallyadditions.fabric.mixin;

import de.ralvefen.actuallyadditions.fabric.common.VanillaTools;

import net.minecraft.core.Holder;
import net.minecraft.core.component.BlockTransformer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Item.class)
public abstract class HoeItemMixin {
    /**
     * Passes on using an item with a block transformer when the tilling is cancelled.
     */
    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private void actuallyadditions$toolModification(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir) {
        // Items without a block transformer component give null here and always fall through to
        // vanilla.
        Holder<BlockTransformer> transformer = context.getItemInHand().get(DataComponents.BLOCK_TRANSFORMER);
        if (transformer != null && VanillaTools.isTillCancelled(transformer, context)) {
            // Setting a return value in a cancellable head injection skips the rest of useOn.
            cir.setReturnValue(InteractionResult.PASS);
        }
    }
}
