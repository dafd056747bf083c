/*
 * Runs after every item's vanilla tooltip lines are added. For block items only, it forwards the
 * same arguments to the block, so the block's lines follow the vanilla ones.
 */
package de.ralvefen.actuallyadditions.fabric.mixin;

import de.ralvefen.actuallyadditions.fabric.common.IBlockHoverText;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets blocks implementing {@link IBlockHoverText} add tooltip lines to their block items.
 */
@Mixin(Item.class)
public abstract class ItemBlockTooltipMixin {
    @Inject(method = "appendHoverText", at = @At("RETURN"))
    private void actuallyadditions$blockHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag flag, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a BlockItem at compile
        // time. Items that are not block items, or whose block lacks the interface, get no extra
        // lines.
        if ((Object) this instanceof BlockItem blockItem && blockItem.getBlock() instanceof IBlockHoverText hover) {
            hover.appendBlockHoverText(stack, context, display, builder, flag);
        }
    }
}
