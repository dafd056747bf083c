/*
 * Keeps a static registry from particle render type to a factory that builds a particle group for
 * a given engine. create looks up the factory and applies it, or returns null when no factory is
 * registered for that type.
 */
package de.ralvefen.actuallyadditions.fabric.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleGroup;
import net.minecraft.client.particle.ParticleRenderType;

import org.jspecify.annotations.Nullable;

/** Holds custom particle-group factories per particle render type. */
@Environment(EnvType.CLIENT)
public final class CustomParticleGroups {
    /**
     * Insertion-ordered and not synchronized.
     */
    private static final Map<ParticleRenderType, Function<ParticleEngine, ParticleGroup<?>>> FACTORIES =
            new LinkedHashMap<>();

    private CustomParticleGroups() {}

    public static void register(ParticleRenderType type, Function<ParticleEngine, ParticleGroup<?>> factory) {
        // Registering a type again replaces its earlier factory.
        FACTORIES.put(type, factory);
    }

    public static @Nullable ParticleGroup<?> create(ParticleRenderType type, ParticleEngine engine) {
        Function<ParticleEngine, ParticleGroup<?>> factory = FACTORIES.get(type);
        // The factory is invoked on every call; nothing is cached here.
        return factory == null ? null : factory.apply(engine);
    }
}
