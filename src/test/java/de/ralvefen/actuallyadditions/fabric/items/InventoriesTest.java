/*
 * Checks the item-handler wrappers over vanilla containers. The tests cover stacked insertion
 * order, container and item stack limits and placement rules, the player inventory wrapper's
 * equipment slot rule, and how StackCopySlot writes an edited copy back. SWORD is limited to one
 * per stack through its components so it can stand for unstackable items.
 */
package de.ralvefen.actuallyadditions.fabric.items;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import de.ralvefen.actuallyadditions.fabric.items.wrapper.*;

import java.nio.file.Files;
import java.util.UUID;

import net.minecraft.core.component.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.equipment.Equippable;
import org.junit.jupiter.api.Test;

class InventoriesTest {
    static final Item COBBLE = new Item(new Item.Properties()), DIRT = new Item(new Item.Properties());
    static final Item SWORD = new Item(new Item.Properties());

    static {
        // Caps SWORD at one per stack, which the insert tests rely on.
        SWORD.setComponents(DataComponentMap.builder().set(DataComponents.MAX_STACK_SIZE, 1).build());
    }

    @Test
    void insertStackedTopsUpMatchingStacksBeforeEmptySlots() {
        // The slots hold nothing, 60 cobble, 1 dirt and 30 cobble. The 40 cobble top up slot 1 by
        // 4 and slot 3 by 34, and only the last 2 go into the empty slot 0.
        SimpleContainer container = new SimpleContainer(ItemStack.EMPTY, new ItemStack(COBBLE, 60), new ItemStack(DIRT, 1), new ItemStack(COBBLE, 30));
        ItemHandlerHelper.insertItemStacked(new InvWrapper(container), new ItemStack(COBBLE, 40), false);
        assertEquals(64, container.getItem(3).getCount());
        assertEquals(2, container.getItem(0).getCount());

        SimpleContainer swords = new SimpleContainer(new ItemStack(SWORD, 1), new ItemStack(DIRT, 1), ItemStack.EMPTY, ItemStack.EMPTY);
        // The sword slot is already at its limit of one and slot 1 holds dirt, so the sword goes
        // into slot 2, the first empty one.
        ItemHandlerHelper.insertItemStacked(new InvWrapper(swords), new ItemStack(SWORD, 1), false);
        assertEquals(SWORD, swords.getItem(2).getItem());
    }

    @Test
    void invWrapperHonoursContainerAndItemLimitsAndPlacement() {
        // Container capped at 16 per slot that refuses anything in slot 1.
        SimpleContainer container = new SimpleContainer(3) {
            public int getMaxStackSize() { return 16; }
            public boolean canPlaceItem(int slot, ItemStack stack) { return slot != 1; }
        };
        InvWrapper handler = new InvWrapper(container);
        // Each insert returns what did not fit. 20 into slot 0 leaves 4 over the container cap,
        // slot 1 refuses all 20, and 2 swords leave 1 over the item's own limit.
        assertEquals(4, handler.insertItem(0, new ItemStack(COBBLE, 20), false).getCount());
        assertEquals(20, handler.insertItem(1, new ItemStack(COBBLE, 20), false).getCount());
        assertEquals(1, handler.insertItem(2, new ItemStack(SWORD, 2), false).getCount());
    }

    @Test
    void playerWrapperTakesArmourOnlyIntoItsEquipmentSlot() throws Exception {
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("world"));
        Player player = new Player(server.overworld(), new GameProfile(UUID.randomUUID(), "Steve"));
        PlayerInvWrapper handler = new PlayerInvWrapper(player.getInventory());
        // 41 slots. Index 39 maps to the head slot, as the last assertion shows, and index 36
        // refuses a head item.
        assertEquals(41, handler.getSlots());
        ItemStack helmet = new ItemStack(SWORD, 1);
        helmet.set(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.HEAD));
        // The helmet offered to slot 36 comes back whole, and so does cobble offered to slot 39,
        // so the head slot takes only head equipment.
        assertEquals(1, handler.insertItem(36, helmet, false).getCount());
        assertEquals(1, handler.insertItem(39, new ItemStack(COBBLE, 1), false).getCount());
        handler.insertItem(39, helmet, false);
        assertTrue(ItemStack.matches(helmet, player.getItemBySlot(EquipmentSlot.HEAD)));
    }

    @Test
    void stackCopySlotWritesInPlaceEditsBackOnSetChangedButNotAfterRemove() {
        ItemStack[] stored = {new ItemStack(COBBLE, 10)};
        // Slot over a one-element store that hands out copies, so edits reach the store only
        // through setStackCopy.
        StackCopySlot slot = new StackCopySlot(0, 0) {
            protected ItemStack getStackCopy() { return stored[0].copy(); }
            protected void setStackCopy(ItemStack stack) { stored[0] = stack; }
        };
        // Growing the cached item in place and then calling setChanged writes 13 back.
        slot.getItem().grow(3);
        slot.setChanged();
        assertEquals(13, stored[0].getCount());
        // The grow by 20 is never saved. remove(2) takes 2 from the stored 13, and the later
        // setChanged leaves 11 instead of writing back the grown copy.
        slot.getItem().grow(20);
        assertEquals(2, slot.remove(2).getCount());
        slot.setChanged();
        assertEquals(11, stored[0].getCount());
    }
}
