// Stand-in for Minecraft's potion type (net.minecraft.world.item.alchemy.Potion).
package net.minecraft.world.item.alchemy;

public class Potion {
}
