package de.ralvefen.actuallyadditions.fabric.mixin;

import de.ralvefen.actuallyadditions.fabric.common.IStackAttributeModifiers;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets an {@link IStackAttributeModifiers} item give the modifiers of a stack that has none of
 * its own.
 */
@Mixin(ItemStack.class)
public abstract class ItemStackMixin {

    /**
     * Sets the result at HEAD, so for such items vanilla's lookup runs only when the stack carries
     * its own modifiers component.
     */
    @Inject(method = "getAttributeModifiers", at = @At("HEAD"), cancellable = true)
    private void actuallyadditions$stackAttributeModifiers(CallbackInfoReturnable<ItemAttributeModifiers> cir) {
        ItemStack self = (ItemStack) (Object) this;
        // A modifiers component set on the stack itself still wins over the item's answer.
        if (self.getItem() instanceof IStackAttributeModifiers item && !self.getComponentsPatch().has(DataComponents.ATTRIBUTE_MODIFIERS)) {
            // The stack itself is passed, so the modifiers may depend on its other components.
            cir.setReturnValue(item.getDefaultAttributeModifiers(self));
        }
    }
}
