// Stand-in for Minecraft's dropped item entity (net.minecraft.world.entity.item.ItemEntity).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        setPos(x, y, z);
        this.item = item;
    }

    // A game tick of the dropped item; the plain stand-in has no motion or pickup to run.
    public void tick() {
    }

    public ItemStack getItem() {
        return item;
    }
}
