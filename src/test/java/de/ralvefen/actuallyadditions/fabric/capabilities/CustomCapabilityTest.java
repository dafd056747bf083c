package de.ralvefen.actuallyadditions.fabric.capabilities;

import static org.junit.jupiter.api.Assertions.*;

import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;

import java.util.*;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.*;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.junit.jupiter.api.*;

class CustomCapabilityTest {
    record Heat(int degrees) {}

    static final BlockCapability<Heat, Direction> HEAT = BlockCapability.createSided(id("heat"), Heat.class);
    static final ItemCapability<String, Void> LABEL = ItemCapability.createVoid(id("label"), String.class);
    static final Block STOVE = new Block(BlockBehaviour.Properties.of());
    static final BlockEntityType<BlockEntity> FURNACE = new BlockEntityType<>();
    static final Item APPLE = new Item(new Item.Properties()), PEAR = new Item(new Item.Properties()), STONE = new Item(new Item.Properties());
    static final List<String> asked = new ArrayList<>();
    static ServerLevel level;

    static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("actuallyadditions", path);
    }

    static String ask(String provider, boolean answers) {
        asked.add(provider);
        return answers ? provider : null;
    }

    @BeforeAll
    static void start() throws Exception {
        Buses.MOD.addListener(RegisterCapabilitiesEvent.class, event -> {
            event.registerBlock(HEAT, (lvl, pos, state, be, side) -> side == Direction.UP ? new Heat(200) : null, STOVE);
            event.registerBlockEntity(HEAT, FURNACE, (be, side) -> new Heat(be.getBlockPos().getX()));
            event.registerItem(LABEL, (stack, context) -> ask("first", stack.getCount() > 1), APPLE);
            event.registerItem(LABEL, (stack, context) -> ask("second", true), APPLE, PEAR);
        });
        LABEL.setFallback((stack, context) -> ask("fallback", true));
        Launcher.initialize(false);
        level = Launcher.startServer(null).overworld();
    }

    @Test
    void sidedCapabilityFindsTheProvidersRegisteredPerBlock() {
        level.setBlockAndUpdate(new BlockPos(0, 64, 0), STOVE.defaultBlockState());
        level.setBlockEntity(new BlockEntity(FURNACE, new BlockPos(7, 64, 0), Blocks.AIR.defaultBlockState()));
        assertEquals(new Heat(200), HEAT.getCapability(level, new BlockPos(0, 64, 0), Direction.UP));
        assertNull(HEAT.getCapability(level, new BlockPos(0, 64, 0), Direction.DOWN));
        assertEquals(new Heat(7), HEAT.getCapability(level, new BlockPos(7, 64, 0), Direction.DOWN));
        assertNull(HEAT.getCapability(level, new BlockPos(2, 64, 0), Direction.UP));
    }

    @Test
    void registrationWithoutBlocksOrWithoutALookupIsRefused() {
        IBlockCapabilityProvider<Heat, Direction> provider = (lvl, pos, state, be, side) -> new Heat(1);
        assertTrue(assertThrows(IllegalArgumentException.class, () -> HEAT.registerProvider(provider))
                .getMessage().contains("was given no blocks"));
        BlockCapability<Heat, Direction> bare = new BlockCapability<>(id("bare"), Heat.class) {};
        assertTrue(assertThrows(IllegalStateException.class, () -> bare.registerProvider(provider, STOVE))
                .getMessage().contains("has no Fabric lookup"));
        assertThrows(UnsupportedOperationException.class, () -> bare.getCapability(level, new BlockPos(0, 64, 0), Direction.UP));
        assertThrows(UnsupportedOperationException.class, () -> new RegisterCapabilitiesEvent().registerBlockEntity(bare, FURNACE, (be, side) -> null));
        assertTrue(assertThrows(IllegalArgumentException.class, () -> new RegisterCapabilitiesEvent().registerItem(LABEL, (stack, context) -> "x"))
                .getMessage().contains("was given no items"));
    }

    @Test
    void itemCapabilityAsksProvidersInOrderThenTheFallbackAndNeverForAnEmptyStack() {
        assertEquals("first", LABEL.getCapability(new ItemStack(APPLE, 2), null));
        assertEquals("second", LABEL.getCapability(new ItemStack(APPLE, 1), null));
        assertEquals("second", LABEL.getCapability(new ItemStack(PEAR, 2), null));
        assertEquals("fallback", LABEL.getCapability(new ItemStack(STONE, 1), null));
        assertNull(LABEL.getCapability(ItemStack.EMPTY, null));
        assertEquals(List.of("first", "first", "second", "second", "fallback"), asked);
    }
}
