package de.ralvefen.actuallyadditions.fabric.mixin;

import de.ralvefen.actuallyadditions.fabric.common.IEntityItemUpdate;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Asks an {@link IEntityItemUpdate} item first on each tick of its dropped entity.
 */
@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin {

    /**
     * Runs at the start of tick, before any of vanilla's tick code. Cancelling skips all of
     * vanilla's tick for that call.
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void actuallyadditions$entityItemUpdate(CallbackInfo ci) {
        // Cast through Object because the mixin class is not declared as an ItemEntity.
        ItemEntity self = (ItemEntity) (Object) this;
        ItemStack stack = self.getItem();
        // True means the item handled the tick, so the rest of vanilla's tick is skipped.
        if (stack.getItem() instanceof IEntityItemUpdate update && update.onEntityItemUpdate(stack, self)) {
            ci.cancel();
        }
    }
}
