// Stand-in for Minecraft's particle engine (net.minecraft.client.particle.ParticleEngine).
package net.minecraft.client.particle;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParticleEngine {
    private final Map<ParticleRenderType, ParticleGroup<?>> groups = new LinkedHashMap<>();

    public ParticleGroup<?> getGroup(ParticleRenderType type) {
        return groups.computeIfAbsent(type, this::createParticleGroup);
    }

    private ParticleGroup<?> createParticleGroup(ParticleRenderType type) {
        // The render type is ignored and every type gets a plain group; the game picks a group
        // class by render type.
        return new ParticleGroup<>(this);
    }
}
