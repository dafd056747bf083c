// Stand-in for Minecraft's client tooltip component (net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent).
package net.minecraft.client.gui.screens.inventory.tooltip;

public interface ClientTooltipComponent {
}
