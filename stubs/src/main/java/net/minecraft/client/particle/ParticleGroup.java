// Stand-in for Minecraft's particle group (net.minecraft.client.particle.ParticleGroup).
package net.minecraft.client.particle;

public class ParticleGroup<P> {
    protected final ParticleEngine engine;

    public ParticleGroup(ParticleEngine engine) {
        this.engine = engine;
    }
}
