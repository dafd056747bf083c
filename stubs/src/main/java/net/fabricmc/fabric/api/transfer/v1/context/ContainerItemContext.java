// Stand-in for Fabric's container item context (net.fabricmc.fabric.api.transfer.v1.context.ContainerItemContext).
package net.fabricmc.fabric.api.transfer.v1.context;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.lookup.v1.item.ItemApiLookup;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.item.base.SingleStackStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ContainerItemContext {
    private final SingleSlotStorage<ItemVariant> mainSlot;
    private final Overflow overflow;

    private ContainerItemContext(SingleSlotStorage<ItemVariant> mainSlot, Overflow overflow) {
        this.mainSlot = mainSlot;
        this.overflow = overflow;
    }

    public static ContainerItemContext ofSingleSlot(SingleSlotStorage<ItemVariant> slot) {
        return new ContainerItemContext(slot, null);
    }

    public static ContainerItemContext withConstant(ItemStack stack) {
        ItemVariant variant = ItemVariant.of(stack);
        long amount = stack.isEmpty() ? 0 : stack.getCount();
        // Inserts and extracts on this slot always move nothing, so exchange on this context
        // always returns 0; Fabric's constant context accepts changes within the transaction and
        // destroys any overflow.
        return new ContainerItemContext(new SingleSlotStorage<>() {
            @Override
            public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
                return 0;
            }

            @Override
            public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
                return 0;
            }

            @Override
            public boolean isResourceBlank() {
                return variant.isBlank();
            }

            @Override
            public ItemVariant getResource() {
                return variant;
            }

            @Override
            public long getAmount() {
                return amount;
            }

            @Override
            public long getCapacity() {
                return amount;
            }
        }, null);
    }

    public static ContainerItemContext ofPlayerHand(Player player, InteractionHand hand) {
        return new ContainerItemContext(new SingleStackStorage() {
            @Override
            protected ItemStack getStack() {
                return player.getItemInHand(hand);
            }

            @Override
            protected void setStack(ItemStack stack) {
                player.setItemInHand(hand, stack);
            }
        }, new Overflow(player));
    }

    public ItemVariant getItemVariant() {
        return mainSlot.getResource();
    }

    public long getAmount() {
        return mainSlot.getAmount();
    }

    public <A> A find(ItemApiLookup<A, ContainerItemContext> lookup) {
        ItemVariant variant = getItemVariant();
        return variant.isBlank() || getAmount() <= 0 ? null : lookup.find(variant.toStack((int) getAmount()), this);
    }

    public long exchange(ItemVariant newVariant, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notBlankNotNegative(newVariant, maxAmount);
        ItemVariant current = getItemVariant();
        if (current.isBlank()) {
            return 0;
        }
        try (Transaction nested = transaction.openNested()) {
            long extracted = mainSlot.extract(current, maxAmount, nested);
            long inserted = mainSlot.insert(newVariant, extracted, nested);
            if (overflow != null && inserted < extracted) {
                inserted += overflow.insert(newVariant, extracted - inserted, nested);
            }
            if (extracted > 0 && inserted == extracted) {
                nested.commit();
                return extracted;
            }
        }
        return 0;
    }

    private static final class Overflow extends SnapshotParticipant<Integer> {
        private final Player player;
        private final List<ItemStack> pending = new ArrayList<>();

        Overflow(Player player) {
            this.player = player;
        }

        long insert(ItemVariant resource, long amount, TransactionContext transaction) {
            updateSnapshots(transaction);
            pending.add(resource.toStack((int) amount));
            return amount;
        }

        @Override
        protected Integer createSnapshot() {
            return pending.size();
        }

        @Override
        protected void readSnapshot(Integer size) {
            pending.subList(size, pending.size()).clear();
        }

        @Override
        protected void onFinalCommit() {
            for (ItemStack stack : pending) {
                player.getInventory().placeItemBackInInventory(stack);
            }
            pending.clear();
        }
    }
}
