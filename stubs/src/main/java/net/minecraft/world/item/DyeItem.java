// Stand-in for Minecraft's dye item (net.minecraft.world.item.DyeItem).
package net.minecraft.world.item;

public class DyeItem extends Item {
    public DyeItem(Properties properties) {
        super(properties);
    }
}
