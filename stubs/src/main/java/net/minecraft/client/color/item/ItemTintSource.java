// Stand-in for Minecraft's item tint source (net.minecraft.client.color.item.ItemTintSource).
package net.minecraft.client.color.item;

public interface ItemTintSource {
}
