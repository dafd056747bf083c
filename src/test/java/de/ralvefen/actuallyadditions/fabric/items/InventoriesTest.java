package de.ralvefen.actuallyadditions.fabric.items;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import de.ralvefen.actuallyadditions.fabric.items.wrapper.InvWrapper;
import de.ralvefen.actuallyadditions.fabric.items.wrapper.PlayerInvWrapper;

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
        SWORD.setComponents(DataComponentMap.builder().set(DataComponents.MAX_STACK_SIZE, 1).build());
    }

    @Test
    void insertStackedTopsUpMatchingStacksBeforeEmptySlots() {
        SimpleContainer container = new SimpleContainer(ItemStack.EMPTY, new ItemStack(COBBLE, 60), new ItemStack(DIRT, 1), new ItemStack(COBBLE, 30));
        IItemHandler handler = new InvWrapper(container);
        assertEquals(48, ItemHandlerHelper.insertItemStacked(handler, new ItemStack(COBBLE, 150), true).getCount());
        assertEquals(30, container.getItem(3).getCount());
        assertTrue(ItemHandlerHelper.insertItemStacked(handler, new ItemStack(COBBLE, 40), false).isEmpty());
        assertEquals(64, container.getItem(1).getCount());
        assertEquals(64, container.getItem(3).getCount());
        assertEquals(2, container.getItem(0).getCount());

        SimpleContainer swords = new SimpleContainer(new ItemStack(SWORD, 1), new ItemStack(DIRT, 1), ItemStack.EMPTY, ItemStack.EMPTY);
        assertTrue(ItemHandlerHelper.insertItemStacked(new InvWrapper(swords), new ItemStack(SWORD, 1), false).isEmpty());
        assertEquals(SWORD, swords.getItem(2).getItem());
        assertTrue(swords.getItem(3).isEmpty());
    }

    @Test
    void invWrapperHonoursContainerAndItemLimitsAndPlacement() {
        SimpleContainer container = new SimpleContainer(3) {
            public int getMaxStackSize() { return 16; }
            public boolean canPlaceItem(int slot, ItemStack stack) { return slot != 1; }
        };
        InvWrapper handler = new InvWrapper(container);
        assertEquals(4, handler.insertItem(0, new ItemStack(COBBLE, 20), false).getCount());
        assertEquals(16, container.getItem(0).getCount());
        assertEquals(20, handler.insertItem(1, new ItemStack(COBBLE, 20), false).getCount());
        assertEquals(1, handler.insertItem(2, new ItemStack(SWORD, 2), false).getCount());

        SimpleContainer big = new SimpleContainer(new ItemStack(COBBLE, 80));
        assertEquals(64, new InvWrapper(big).extractItem(0, 100, false).getCount());
        assertEquals(16, big.getItem(0).getCount());
    }

    @Test
    void playerWrapperTakesArmourOnlyIntoItsEquipmentSlot() throws Exception {
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("world"));
        Player player = new Player(server.overworld(), new GameProfile(UUID.randomUUID(), "Steve"));
        PlayerInvWrapper handler = new PlayerInvWrapper(player.getInventory());
        assertEquals(41, handler.getSlots());
        ItemStack helmet = new ItemStack(SWORD, 1);
        helmet.set(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.HEAD));
        assertEquals(1, handler.insertItem(36, helmet, false).getCount());
        assertEquals(1, handler.insertItem(39, new ItemStack(COBBLE, 1), false).getCount());
        assertTrue(handler.insertItem(39, helmet, false).isEmpty());
        assertTrue(ItemStack.matches(helmet, player.getItemBySlot(EquipmentSlot.HEAD)));
        assertTrue(handler.insertItem(40, new ItemStack(COBBLE, 5), false).isEmpty());
        assertEquals(5, player.getItemBySlot(EquipmentSlot.OFFHAND).getCount());
        assertTrue(handler.insertItem(0, new ItemStack(DIRT, 5), false).isEmpty());
        assertEquals(DIRT, player.getInventory().getItem(0).getItem());
    }

    @Test
    void stackCopySlotWritesInPlaceEditsBackOnSetChangedButNotAfterRemove() {
        ItemStack[] stored = {new ItemStack(COBBLE, 10)};
        StackCopySlot slot = new StackCopySlot(0, 0) {
            protected ItemStack getStackCopy() { return stored[0].copy(); }
            protected void setStackCopy(ItemStack stack) { stored[0] = stack; }
        };
        slot.getItem().grow(3);
        assertEquals(10, stored[0].getCount());
        slot.setChanged();
        assertEquals(13, stored[0].getCount());
        ItemStack stale = slot.getItem();
        stale.grow(20);
        assertEquals(2, slot.remove(2).getCount());
        slot.setChanged();
        assertEquals(11, stored[0].getCount());
    }
}
