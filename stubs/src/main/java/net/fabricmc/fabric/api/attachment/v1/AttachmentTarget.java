// Stand-in for Fabric's attachment holder (net.fabricmc.fabric.api.attachment.v1.AttachmentTarget).
package net.fabricmc.fabric.api.attachment.v1;

import java.util.Map;

import javax.annotation.Nullable;

public interface AttachmentTarget {
    Map<AttachmentType<?>, Object> attachments();

    @SuppressWarnings("unchecked")
    default <A> A getAttachedOrCreate(AttachmentType<A> type) {
        if (type.initializer() == null) {
            throw new IllegalArgumentException("Attachment type " + type.identifier() + " has no initializer");
        }
        return (A) attachments().computeIfAbsent(type, t -> type.initializer().get());
    }

    @Nullable
    @SuppressWarnings("unchecked")
    default <A> A setAttached(AttachmentType<A> type, @Nullable A value) {
        return (A) (value == null ? attachments().remove(type) : attachments().put(type, value));
    }

    default boolean hasAttached(AttachmentType<?> type) {
        return attachments().containsKey(type);
    }
}
