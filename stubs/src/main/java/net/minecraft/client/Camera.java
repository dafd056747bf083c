// Stand-in for Minecraft's camera (net.minecraft.client.Camera).
package net.minecraft.client;

public class Camera {
}
