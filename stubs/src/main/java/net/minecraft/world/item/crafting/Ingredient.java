// Stand-in for Minecraft's recipe ingredient (net.minecraft.world.item.crafting.Ingredient).
package net.minecraft.world.item.crafting;

public class Ingredient {
    public boolean requiresTesting() {
        return false;
    }
}
