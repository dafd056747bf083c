// Stand-in for Minecraft's tooltip display component (net.minecraft.world.item.component.TooltipDisplay).
package net.minecraft.world.item.component;

public class TooltipDisplay {
}
