/*
 * Makes farmland count as near water on the server when vanilla found no water but the position
 * holds a water ticket.
 */
package de.ralvefen.actuallyadditions.fabric.mixin;

import de.ralvefen.actuallyadditions.fabric.common.FarmlandWaterManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.FarmlandBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FarmlandBlock.class)
public abstract class FarmBlockMixin {

    @Inject(method = "isNearWater", at = @At("RETURN"), cancellable = true)
    private static void actuallyadditions$waterTicket(LevelReader level, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // Vanilla true results and client-side levels are left alone, so the ticket lookup only
        // runs server-side and only when it could change the answer.
        if (!cir.getReturnValueZ() && level instanceof Level l && !l.isClientSide()) {
            if (FarmlandWaterManager.hasBlockWaterTicket(level, pos)) {
                cir.setReturnValue(true);
            }
        }
    }
}
