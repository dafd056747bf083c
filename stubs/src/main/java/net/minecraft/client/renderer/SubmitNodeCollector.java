// Stand-in for Minecraft's render submission collector (net.minecraft.client.renderer.SubmitNodeCollector).
package net.minecraft.client.renderer;

public class SubmitNodeCollector {
}
