// Stand-in for Minecraft's attribute modifiers component (net.minecraft.world.item.component.ItemAttributeModifiers).
package net.minecraft.world.item.component;

public class ItemAttributeModifiers {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers();
}
