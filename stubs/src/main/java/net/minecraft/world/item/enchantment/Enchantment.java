// Stand-in for Minecraft's enchantment (net.minecraft.world.item.enchantment.Enchantment).
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
