// Stand-in for Minecraft's particle type (net.minecraft.core.particles.ParticleType).
package net.minecraft.core.particles;

public final class ParticleType<T extends ParticleOptions> {
}
