// Stand-in for Fabric's fluid storage helpers (net.fabricmc.fabric.api.transfer.v1.fluid.FluidStorageUtil).
package net.fabricmc.fabric.api.transfer.v1.fluid;

import net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public final class FluidStorageUtil {
    private FluidStorageUtil() {
    }

    public static boolean interactWithFluidStorage(Storage<FluidVariant> storage, Player player, InteractionHand hand) {
        Storage<FluidVariant> held = ContainerItemContext.ofPlayerHand(player, hand).find(FluidStorage.ITEM);
        // The held container is emptied before it is filled, with no sound; Fabric fills first and
        // plays a sound.
        return held != null && (move(held, storage) || move(storage, held));
    }

    private static boolean move(Storage<FluidVariant> from, Storage<FluidVariant> to) {
        for (StorageView<FluidVariant> view : from.nonEmptyViews()) {
            FluidVariant fluid = view.getResource();
            try (Transaction transaction = Transaction.openOuter()) {
                long amount;
                try (Transaction probe = transaction.openNested()) {
                    amount = to.insert(fluid, view.getAmount(), probe);
                }
                amount = amount <= 0 ? 0 : from.extract(fluid, amount, transaction);
                if (amount > 0 && to.insert(fluid, amount, transaction) == amount) {
                    transaction.commit();
                    return true;
                }
            }
        }
        return false;
    }
}
