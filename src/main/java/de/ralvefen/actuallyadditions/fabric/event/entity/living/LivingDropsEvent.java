package de.ralvefen.actuallyadditions.fabric.event.entity.living;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import java.util.Collection;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;

/**
 * Posted when a living entity has dropped its death loot; listeners may add drops to
 * {@link #getDrops()}, which are spawned unless the event is cancelled.
 */
public class LivingDropsEvent extends Event {

    private final LivingEntity entity;
    private final DamageSource source;
    /**
     * Returned as received, so drops that listeners add or remove are seen by the code that posted
     * the event.
     */
    private final Collection<ItemEntity> drops;
    private final boolean recentlyHit;

    public LivingDropsEvent(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops, boolean recentlyHit) {
        this.entity = entity;
        this.source = source;
        this.drops = drops;
        this.recentlyHit = recentlyHit;
    }

    public LivingEntity getEntity() {
        return this.entity;
    }

    public DamageSource getSource() {
        return this.source;
    }

    public Collection<ItemEntity> getDrops() {
        return this.drops;
    }

    public boolean isRecentlyHit() {
        return this.recentlyHit;
    }

    /**
     * Cancelling stops every drop in the collection from spawning, the entity's own loot included.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }
}
