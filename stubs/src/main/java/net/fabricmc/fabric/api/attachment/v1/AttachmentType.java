// Stand-in for Fabric's attachment type (net.fabricmc.fabric.api.attachment.v1.AttachmentType).
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.Identifier;

public record AttachmentType<A>(Identifier identifier, @Nullable Supplier<A> initializer, @Nullable Codec<A> persistenceCodec,
        boolean copyOnDeath) {
}
