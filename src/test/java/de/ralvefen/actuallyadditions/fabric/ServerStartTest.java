/*
 * Starts a server and asks VanillaHooks for the burn time of three shipped items, passing a block
 * entity placed in the overworld as the furnace.
 */
package de.ralvefen.actuallyadditions.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.ralvefen.actuallyadditions.fabric.common.VanillaHooks;
import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;
import de.ralvefen.actuallyadditions.fabric.eventbus.EventBus;
import de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle.FMLCommonSetupEvent;
import de.ralvefen.actuallyadditions.mod.items.ActuallyItems;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.junit.jupiter.api.Test;

class ServerStartTest {

    @Test
    void startedServerBurnsTinyCoalForTheShippedTime() throws Exception {
        Launcher.initialize(false);
        // Initialization alone must already have posted common setup exactly once, before any
        // server exists.
        assertEquals(1, ((EventBus) Buses.MOD).postCount(FMLCommonSetupEvent.class));
        MinecraftServer server = Launcher.startServer(null);
        // A bare block entity with an air state, placed at 0, 64, 0, is what the burn-time calls
        // receive as their furnace argument.
        BlockEntity furnace = new BlockEntity(new BlockEntityType<>(), new BlockPos(0, 64, 0), Blocks.AIR.defaultBlockState());
        server.overworld().setBlockEntity(furnace);

        // Both tiny coal items burn for 200, while rice, which is no fuel, gets 0.
        assertEquals(200, VanillaHooks.getBurnTime(ActuallyItems.TINY_COAL.toStack(), furnace));
        assertEquals(200, VanillaHooks.getBurnTime(ActuallyItems.TINY_CHARCOAL.toStack(), furnace));
        assertEquals(0, VanillaHooks.getBurnTime(ActuallyItems.RICE.toStack(), furnace));
    }
}
