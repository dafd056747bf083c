// Stand-in for Minecraft's player inventory (net.minecraft.world.entity.player.Inventory).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class Inventory implements Container {
    // Container slots after the 36 main ones: the four armour pieces, then the offhand.
    private static final EquipmentSlot[] EQUIPMENT = {
            EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};

    public final Player player;
    private final List<ItemStack> items;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        ItemStack[] main = new ItemStack[36];
        Arrays.fill(main, ItemStack.EMPTY);
        this.items = Arrays.asList(main);
    }

    public List<ItemStack> getNonEquipmentItems() {
        return items;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    @Override
    public int getContainerSize() {
        return items.size() + EQUIPMENT.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot < 0 || slot >= getContainerSize()) {
            return ItemStack.EMPTY;
        }
        return slot < items.size() ? items.get(slot) : player.getItemBySlot(EQUIPMENT[slot - items.size()]);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < items.size()) {
            items.set(slot, stack);
        } else {
            player.setItemSlot(EQUIPMENT[slot - items.size()], stack);
        }
    }

    @Override
    public void setChanged() {
    }

    // Tops up matching stacks, then fills empty main slots; what is left is dropped at the player.
    public void placeItemBackInInventory(ItemStack stack) {
        // The game tries the selected slot and offhand first; here main slots are scanned in index
        // order and the offhand is never topped up.
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack held = items.get(i);
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
                int moved = Math.min(stack.getCount(), getMaxStackSize(held) - held.getCount());
                if (moved > 0) {
                    held.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(getMaxStackSize(stack)));
            }
        }
        // Leftovers become an item entity at the player's position, where the game passes them to
        // the player's drop.
        if (!stack.isEmpty() && player.level() instanceof ServerLevel level) {
            Vec3 pos = player.position();
            level.addFreshEntity(new ItemEntity(level, pos.x, pos.y, pos.z, stack.split(stack.getCount())));
        }
    }
}
