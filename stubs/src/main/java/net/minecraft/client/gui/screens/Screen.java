// Stand-in for Minecraft's GUI screen (net.minecraft.client.gui.screens.Screen).
package net.minecraft.client.gui.screens;

public class Screen {
}
