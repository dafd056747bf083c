package de.ralvefen.actuallyadditions.fabric.registries;

import com.mojang.datafixers.util.Either;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderOwner;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * A handle that can exist before the object it names does, then delegates to it once its
 * {@link DeferredRegister} has been flushed.
 *
 * Reading the value before the register is flushed throws {@link IllegalStateException}.
 * Entries of a registry that is not a Minecraft registry (attachment types) have no Holder, and
 * the methods that need one throw {@link UnsupportedOperationException}.
 */
public class DeferredHolder<R, T extends R> implements Holder<T>, Supplier<T> {

    private final ResourceKey<T> key;
    private final Identifier id;

    private T value;
    private Holder.Reference<T> holder;

    @SuppressWarnings("unchecked")
    DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
        this.id = id;
        // The key is made on the registry's element type; this entry's type is a subtype of it.
        this.key = (ResourceKey<T>) ResourceKey.create(registryKey, id);
    }

    /** Called by the owning {@link DeferredRegister} once the object has actually been added. */
    void bind(T value, Holder.Reference<T> holder) {
        this.value = value;
        this.holder = holder;
    }

    private T resolvedValue() {
        if (this.value == null) {
            throw new IllegalStateException("DeferredHolder " + this.id + " was read before it was registered. This is a registration-order bug: the DeferredRegister that owns it has not been flushed yet.");
        }
        return this.value;
    }

    /**
     * Holder-backed methods funnel through here; value-only methods use resolvedValue so
     * attachment entries stay readable.
     */
    private Holder.Reference<T> resolved() {
        if (this.holder == null) {
            // Distinguish "not yet flushed" from "registry has no Holder concept".
            resolvedValue();
            throw new UnsupportedOperationException("DeferredHolder " + this.id + " is registered but has no Holder, because its registry is not a Minecraft registry (attachment types). Holder methods are not available on it.");
        }
        return this.holder;
    }

    public DataComponentMap components() {
        return resolved().components();
    }

    /**
     * False both before binding and for entries with no Holder, so this never throws.
     */
    public boolean areComponentsBound() {
        return this.holder != null && this.holder.areComponentsBound();
    }

    public ResourceKey<T> getKey() {
        return this.key;
    }

    public Identifier getId() {
        return this.id;
    }

    @Override
    public T get() {
        return resolvedValue();
    }

    public Holder<T> getDelegate() {
        return resolved();
    }

    @Override
    public T value() {
        return resolvedValue();
    }

    /**
     * Tracks the value, not the holder: attachment entries report bound even though Holder methods
     * still throw.
     */
    public boolean isBound() {
        return this.value != null;
    }

    public boolean is(Identifier other) {
        return this.id.equals(other);
    }

    @Override
    public boolean is(ResourceKey<T> other) {
        return this.key.equals(other);
    }

    public boolean is(Predicate<ResourceKey<T>> predicate) {
        return predicate.test(this.key);
    }

    public boolean is(TagKey<T> tag) {
        return resolved().is(tag);
    }

    public boolean is(Holder<T> other) {
        return resolved().is(other);
    }

    public Stream<TagKey<T>> tags() {
        return resolved().tags();
    }

    /**
     * Always the key side, never the value, so this works before binding.
     */
    public Either<ResourceKey<T>, T> unwrap() {
        return Either.left(this.key);
    }

    @Override
    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.of(this.key);
    }

    /**
     * Reported as REFERENCE even while unbound or without a backing Holder.
     */
    public Holder.Kind kind() {
        return Holder.Kind.REFERENCE;
    }

    public boolean canSerializeIn(HolderOwner<T> owner) {
        return resolved().canSerializeIn(owner);
    }

    @Override
    public String toString() {
        // Must not call get(), so logging an unbound holder does not throw.
        return "DeferredHolder{" + this.id + (this.value == null ? " (unbound)" : "") + "}";
    }
}
