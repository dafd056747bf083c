// Stand-in for Minecraft's menu type (net.minecraft.world.inventory.MenuType).
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
