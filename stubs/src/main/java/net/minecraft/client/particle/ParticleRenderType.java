// Stand-in for Minecraft's particle render type (net.minecraft.client.particle.ParticleRenderType).
package net.minecraft.client.particle;

public record ParticleRenderType(String name) {
}
