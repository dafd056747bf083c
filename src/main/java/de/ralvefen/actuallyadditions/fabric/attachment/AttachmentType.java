/*
 * Wraps a Fabric data attachment type so it can be described first and registered later under an
 * id. The nested Builder collects an initializer, an optional codec and a copy-on-death flag, and
 * build() fixes them into an instance. registerAs turns those settings into a Fabric attachment
 * type, stores the id and adds the instance to a static map searched by byId. fabric() and getId()
 * throw until registerAs has run on that instance.
 */
package de.ralvefen.actuallyadditions.fabric.attachment;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.minecraft.resources.Identifier;

public class AttachmentType<T> {
    private final Supplier<T> initializer;
    private final Codec<T> codec;
    private final boolean copyOnDeath;
    /**
     * Null until registerAs succeeds; isRegistered, fabric and registerAs all use this field as
     * the registered flag.
     */
    private net.fabricmc.fabric.api.attachment.v1.AttachmentType<T> delegate;
    private Identifier id;

    /**
     * Keyed by id: if a different instance registers under an id already present, it replaces the
     * earlier entry.
     */
    private static final Map<Identifier, AttachmentType<?>> BY_ID = new ConcurrentHashMap<>();

    private AttachmentType(Supplier<T> initializer, Codec<T> codec, boolean copyOnDeath) {
        this.initializer = initializer;
        this.codec = codec;
        this.copyOnDeath = copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> initializer) {
        return new Builder<>(initializer);
    }

    public net.fabricmc.fabric.api.attachment.v1.AttachmentType<T> registerAs(Identifier id) {
        // A second registerAs on the same instance throws before the Fabric registry is touched,
        // so one wrapper never produces two Fabric types.
        if (this.delegate != null) {
            throw new IllegalStateException("AttachmentType " + id + " registered twice");
        }
        AttachmentRegistry.Builder<T> builder = AttachmentRegistry.builder();
        if (this.initializer != null) {
            builder.initializer(this.initializer);
        }
        // Only a codec given through serialize() makes the attachment persistent; without one its
        // data is not saved.
        if (this.codec != null) {
            builder.persistent(this.codec);
        }
        if (this.copyOnDeath) {
            builder.copyOnDeath();
        }
        // delegate, id and the map entry are set only after buildAndRegister returns, so if it
        // throws the instance stays unregistered.
        this.delegate = builder.buildAndRegister(id);
        this.id = id;
        BY_ID.put(id, this);
        return this.delegate;
    }

    public net.fabricmc.fabric.api.attachment.v1.AttachmentType<T> fabric() {
        if (this.delegate == null) {
            throw new IllegalStateException("AttachmentType used before its DeferredRegister was flushed.");
        }
        return this.delegate;
    }

    public boolean isRegistered() {
        return this.delegate != null;
    }

    public Identifier getId() {
        if (this.id == null) {
            throw new IllegalStateException("AttachmentType has no id: it was used before its DeferredRegister was flushed.");
        }
        return this.id;
    }

    public static AttachmentType<?> byId(Identifier id) {
        return BY_ID.get(id);
    }

    public static class Builder<T> {
        private final Supplier<T> initializer;
        private Codec<T> codec;
        private boolean copyOnDeath;

        private Builder(Supplier<T> initializer) {
            this.initializer = initializer;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this.initializer, this.codec, this.copyOnDeath);
        }
    }
}
