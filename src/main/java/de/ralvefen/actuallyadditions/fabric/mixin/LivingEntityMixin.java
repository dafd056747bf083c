/*
 * Hooks the end of dropAllDeathLoot, after vanilla loot has already been dropped. It hands event
 * handlers an empty list to fill, then spawns each entity in that list into the server level.
 */
package de.ralvefen.actuallyadditions.fabric.mixin;

import de.ralvefen.actuallyadditions.fabric.NeoForge;
import de.ralvefen.actuallyadditions.fabric.event.entity.living.LivingDropsEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Posts a {@link LivingDropsEvent} after the death loot has been dropped and spawns
 * any extra drops its handlers added, unless the event was cancelled.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    @Shadow
    protected int lastHurtByPlayerMemoryTime;

    @Inject(method = "dropAllDeathLoot", at = @At("TAIL"))
    private void actuallyadditions$livingDrops(ServerLevel level, DamageSource source, CallbackInfo ci) {
        var self = (LivingEntity) (Object) this;
        // The list starts empty, so only entities added by handlers are spawned here.
        List<ItemEntity> drops = new ArrayList<>();
        var event = NeoForge.EVENT_BUS.post(new LivingDropsEvent(self, source, drops,
                this.lastHurtByPlayerMemoryTime > 0));
        // A cancelled event discards every handler-added entity, and this hook leaves the vanilla
        // drops untouched.
        if (!event.isCanceled()) {
            drops.forEach(level::addFreshEntity);
        }
    }
}
