// Stand-in for Fabric's transfer variant (net.fabricmc.fabric.api.transfer.v1.storage.TransferVariant).
package net.fabricmc.fabric.api.transfer.v1.storage;

public interface TransferVariant {
    boolean isBlank();
}
