// Stand-in for Minecraft's vanilla particle types (net.minecraft.core.particles.ParticleTypes).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleType<ItemParticleOption> ITEM = new ParticleType<>();

    private ParticleTypes() {
    }
}
