package de.ralvefen.actuallyadditions.fabric.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks what is currently being constructed by a {@link DeferredRegister}, so a block or item
 * can resolve its own identity before it has a registry entry.
 *
 * Thread-local, and scopes nest: {@link #exit(ResourceKey)} restores the key that was current
 * before the matching {@link #enter(ResourceKey)}.
 */
public final class RegistrationContext {

    /**
     * Per thread, so registers flushed on separate threads do not see each other's keys.
     */
    private static final ThreadLocal<ResourceKey<?>> CURRENT = new ThreadLocal<>();

    private RegistrationContext() {
    }

    /**
     * Pushes {@code key} as the object currently being built, returning whatever this one shadows.
     * Pair with {@link #exit(ResourceKey)} in a {@code finally}.
     */
    @Nullable
    static ResourceKey<?> enter(ResourceKey<?> key) {
        ResourceKey<?> previous = CURRENT.get();
        CURRENT.set(key);
        return previous;
    }

    static void exit(@Nullable ResourceKey<?> previous) {
        // Removing rather than storing null leaves no entry behind on the thread when the
        // outermost scope closes.
        if (previous == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(previous);
        }
    }

    /**
     * @return The key of the object being constructed, or {@code null} when this is not within a
     *         {@link DeferredRegister} flush or the object belongs to a different registry.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> ResourceKey<T> currentKey(ResourceKey<? extends Registry<T>> registry) {
        ResourceKey<?> key = CURRENT.get();
        // Compares the key's registry name, so a block lookup during item construction gets null
        // rather than a wrongly typed key.
        if (key == null || !key.registry().equals(registry.identifier())) {
            return null;
        }
        return (ResourceKey<T>) key;
    }
}
