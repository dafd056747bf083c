// Stand-in for Minecraft's frame timing (net.minecraft.client.DeltaTracker).
package net.minecraft.client;

public class DeltaTracker {
}
