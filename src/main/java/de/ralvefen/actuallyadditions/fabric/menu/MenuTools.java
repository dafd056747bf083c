package de.ralvefen.actuallyadditions.fabric.menu;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class MenuTools {
    private MenuTools() {
    }

    /**
     * Writes the extra data into a byte array and opens the menu through an
     * {@link ExtraDataProvider} so the data is sent along with the open-screen packet.
     */
    public static OptionalInt openMenu(Player player, MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        // Only a server player can open a menu; on the client nothing opens and the result is
        // empty.
        if (player instanceof ServerPlayer serverPlayer) {
            var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), serverPlayer.registryAccess());
            try {
                extraData.accept(buf);
                // The bytes are copied out before release, because the buffer is freed in the
                // finally block while the array outlives it.
                var bytes = new byte[buf.readableBytes()];
                // getBytes reads from the reader index without moving it, so every written byte is
                // copied.
                buf.getBytes(buf.readerIndex(), bytes);
                return serverPlayer.openMenu(new ExtraDataProvider(provider, bytes));
            } finally {
                // Released even when the writer or openMenu throws, so the unpooled buffer is
                // never leaked.
                buf.release();
            }
        }
        return OptionalInt.empty();
    }

    /**
     * Convenience overload whose only extra data is the block position, which the client factory
     * must read back first.
     */
    public static OptionalInt openMenu(Player player, MenuProvider provider, BlockPos pos) {
        return openMenu(player, provider, buf -> buf.writeBlockPos(pos));
    }

    /**
     * Carries the pre-serialized bytes alongside the wrapped provider, which it forwards the name
     * and menu creation to.
     */
    private static final class ExtraDataProvider implements ExtendedMenuProvider<byte[]>, IMenuProviderExtension {
        private final MenuProvider delegate;
        private final byte[] data;

        private ExtraDataProvider(MenuProvider delegate, byte[] data) {
            this.delegate = delegate;
            this.data = data;
        }

        @Override
        public byte[] getScreenOpeningData(ServerPlayer player) {
            // The same array is returned for every call, so it must not be changed after
            // construction.
            return data;
        }

        @Override
        public Component getDisplayName() {
            return delegate.getDisplayName();
        }

        @Override
        public @Nullable AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player) {
            return delegate.createMenu(windowId, inventory, player);
        }

        /**
         * Uses the wrapped provider's own preference if it has one, otherwise {@code true}.
         */
        @Override
        public boolean shouldTriggerClientSideContainerClosingOnOpen() {
            // A delegate that does not implement the extension falls back to true, the same
            // default the interface gives.
            return !(delegate instanceof IMenuProviderExtension ext) || ext.shouldTriggerClientSideContainerClosingOnOpen();
        }
    }
}
