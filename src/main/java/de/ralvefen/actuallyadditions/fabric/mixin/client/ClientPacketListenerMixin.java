/*
 * Intercepts two client-side block entity sync paths, the block entity data packet and the update
 * tag applied at a position. When the client level's block entity there implements
 * IBlockEntitySync, the mixin hands it the data and cancels the vanilla handling. Both hooks find
 * that block entity through the shared static lookup actuallyadditions$syncAt, which reads the
 * current level from the Minecraft singleton. With no level, or with a block entity that does not
 * implement the interface, the vanilla method runs unchanged.
 */
package de.ralvefen.actuallyadditions.fabric.mixin.client;

import de.ralvefen.actuallyadditions.fabric.block.IBlockEntitySync;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands a block entity's data packet and update tag to a block entity that handles them itself.
 */
@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {

    /**
     * Injected at the head and cancelled on a match, so vanilla processing is skipped entirely and
     * the block entity alone must apply the packet's data.
     */
    @Inject(method = "handleBlockEntityData", at = @At("HEAD"), cancellable = true)
    private void actuallyadditions$onDataPacket(ClientboundBlockEntityDataPacket packet, CallbackInfo ci) {
        // The double cast is needed because the mixin class is not a ClientPacketListener at
        // compile time, while at runtime its code runs inside one.
        ClientPacketListener self = (ClientPacketListener) (Object) this;
        IBlockEntitySync sync = actuallyadditions$syncAt(packet.getPos());
        if (sync != null) {
            // The connection and registry access come from the listener itself, so the handler can
            // decode registry-dependent contents.
            sync.onDataPacket(self.getConnection(), packet, self.registryAccess());
            ci.cancel();
        }
    }

    /**
     * Same pattern as the data packet hook, for tags applied through updateBlockEntityTag.
     */
    @Inject(method = "updateBlockEntityTag", at = @At("HEAD"), cancellable = true)
    private void actuallyadditions$handleUpdateTag(BlockPos pos, CompoundTag tag, CallbackInfo ci) {
        ClientPacketListener self = (ClientPacketListener) (Object) this;
        IBlockEntitySync sync = actuallyadditions$syncAt(pos);
        if (sync != null) {
            sync.handleUpdateTag(tag, self.registryAccess());
            ci.cancel();
        }
    }

    /** The client block entity at the position when it handles its own sync data, else null. */
    @Unique
    private static IBlockEntitySync actuallyadditions$syncAt(BlockPos pos) {
        // The level is null while no world is loaded, and then nothing is intercepted.
        ClientLevel level = Minecraft.getInstance().level;
        // An empty position gives a null block entity, which fails the instanceof test, so the
        // lookup also yields null there.
        return level != null && level.getBlockEntity(pos) instanceof IBlockEntitySync sync ? sync : null;
    }
}
