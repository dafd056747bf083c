// Stand-in for Minecraft's item repair recipe (net.minecraft.world.item.crafting.RepairItemRecipe).
package net.minecraft.world.item.crafting;

public class RepairItemRecipe {
}
