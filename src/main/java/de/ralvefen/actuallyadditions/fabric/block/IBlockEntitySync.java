/*
 * Contract for block entities that take their client-side data from a block entity data packet or
 * from an update tag, with registry lookups supplied for decoding.
 */
package de.ralvefen.actuallyadditions.fabric.block;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;

public interface IBlockEntitySync {

    void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet, HolderLookup.Provider lookupProvider);

    void handleUpdateTag(CompoundTag tag, HolderLookup.Provider lookupProvider);
}
