package de.ralvefen.actuallyadditions.fabric.common.util;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;

/** Replacement for NeoForge's INBTSerializable on common-side code. */
public interface INBTSerializable<T extends Tag> {
    /**
     * The provider gives registry access for encoding entries that refer to registry contents.
     */
    T serializeNBT(HolderLookup.Provider provider);

    void deserializeNBT(HolderLookup.Provider provider, T tag);
}
