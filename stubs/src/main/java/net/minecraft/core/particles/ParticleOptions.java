// Stand-in for Minecraft's particle description (net.minecraft.core.particles.ParticleOptions).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
