/*
 * Static helpers that read, write and test attachment data on any object by casting it to Fabric's
 * AttachmentTarget and passing the registered Fabric type from AttachmentType.fabric(). Each
 * operation has an overload taking a Supplier, which is resolved on every call.
 */
package de.ralvefen.actuallyadditions.fabric.attachment;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;

public final class Attachments {

    private Attachments() {
    }

    /**
     * A target that is not an AttachmentTarget fails with ClassCastException, and an unregistered
     * type throws from fabric().
     */
    public static <T> T getData(Object target, AttachmentType<T> type) {
        return ((AttachmentTarget) target).getAttachedOrCreate(type.fabric());
    }

    public static <T> T getData(Object target, Supplier<AttachmentType<T>> type) {
        return getData(target, type.get());
    }

    public static <T> void setData(Object target, AttachmentType<T> type, T value) {
        ((AttachmentTarget) target).setAttached(type.fabric(), value);
    }

    public static <T> void setData(Object target, Supplier<AttachmentType<T>> type, T value) {
        setData(target, type.get(), value);
    }

    public static <T> boolean hasData(Object target, AttachmentType<T> type) {
        return ((AttachmentTarget) target).hasAttached(type.fabric());
    }

    public static <T> boolean hasData(Object target, Supplier<AttachmentType<T>> type) {
        return hasData(target, type.get());
    }
}
