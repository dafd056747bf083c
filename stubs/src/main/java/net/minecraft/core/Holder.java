// Stand-in for Minecraft's registry entry handle (net.minecraft.core.Holder).
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(ResourceKey<T> key);

    Optional<ResourceKey<T>> unwrapKey();

    /**
     * Minecraft's Holder.Kind also has DIRECT.
     */
    enum Kind {
        REFERENCE
    }

    final class Reference<T> implements Holder<T> {
        private final HolderOwner<T> owner;
        private final ResourceKey<T> key;
        private final T value;
        /**
         * Empty until bound, so is(TagKey) gives false, where Minecraft's throws before bindTags.
         */
        private Set<TagKey<T>> tags = Set.of();
        private DataComponentMap components;

        /**
         * Value is bound at construction, where Minecraft's can start unbound and throw from
         * value().
         */
        public Reference(HolderOwner<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public boolean is(ResourceKey<T> other) {
            return key == other;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }

        public boolean is(Holder<T> other) {
            return other == this || other.is(key);
        }

        public Stream<TagKey<T>> tags() {
            return tags.stream();
        }

        public void bindTags(Collection<TagKey<T>> tags) {
            this.tags = Set.copyOf(tags);
        }

        public boolean canSerializeIn(HolderOwner<T> other) {
            return owner.canSerializeIn(other);
        }

        public DataComponentMap components() {
            if (components == null) {
                throw new IllegalStateException("Components not bound yet: " + key.identifier());
            }
            return components;
        }

        public boolean areComponentsBound() {
            return components != null;
        }

        public void bindComponents(DataComponentMap components) {
            this.components = components;
        }
    }
}
