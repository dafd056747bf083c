// Stand-in for Minecraft's tipped arrow item (net.minecraft.world.item.TippedArrowItem).
package net.minecraft.world.item;

public class TippedArrowItem extends Item {
    public TippedArrowItem(Properties properties) {
        super(properties);
    }
}
