// Stand-in for Minecraft's damage source (net.minecraft.world.damagesource.DamageSource).
package net.minecraft.world.damagesource;

public class DamageSource {
}
