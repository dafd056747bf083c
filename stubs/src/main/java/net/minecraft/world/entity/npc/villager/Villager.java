// Stand-in for Minecraft's villager (net.minecraft.world.entity.npc.villager.Villager).
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Villager extends LivingEntity {
    /**
     * The game's constructor also takes the entity type.
     */
    public Villager(Level level) {
        super(level);
    }
}
