/*
 * Registers providers for a custom sided block capability and a void item capability on the mod
 * bus, then starts a server and queries them. Block lookups use a provider for the STOVE block and
 * a block-entity provider for FURNACE; item lookups ask the two APPLE providers in registration
 * order and then the fallback set before startup. The rules for registering a provider directly
 * are checked on the capability objects themselves.
 */
package de.ralvefen.actuallyadditions.fabric.capabilities;

import static org.junit.jupiter.api.Assertions.*;

import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;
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
    static final Item APPLE = new Item(new Item.Properties()), STONE = new Item(new Item.Properties());
    static final BlockPos STOVE_POS = new BlockPos(0, 64, 0), FURNACE_POS = new BlockPos(7, 64, 0);
    static ServerLevel level;

    static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("actuallyadditions", path);
    }

    @BeforeAll
    static void start() throws Exception {
        Buses.MOD.addListener(RegisterCapabilitiesEvent.class, event -> {
            // Only the top face of a stove answers; every other side gets null.
            event.registerBlock(HEAT, (lvl, pos, state, be, side) -> side == Direction.UP ? new Heat(200) : null, STOVE);
            // Heat comes from the block entity's x coordinate, so the furnace at x 7 yields
            // Heat(7).
            event.registerBlockEntity(HEAT, FURNACE, (be, side) -> new Heat(be.getBlockPos().getX()));
            // Answers only for stacks of more than one item and otherwise returns null, so the
            // next provider is asked.
            event.registerItem(LABEL, (stack, context) -> stack.getCount() > 1 ? "first" : null, APPLE);
            event.registerItem(LABEL, (stack, context) -> "second", APPLE);
        });
        LABEL.setFallback((stack, context) -> "fallback");
        Launcher.initialize(false);
        level = Launcher.startServer(null).overworld();
    }

    @Test
    void sidedCapabilityFindsTheProvidersRegisteredPerBlock() {
        level.setBlockAndUpdate(STOVE_POS, STOVE.defaultBlockState());
        level.setBlockEntity(new BlockEntity(FURNACE, FURNACE_POS, Blocks.AIR.defaultBlockState()));
        assertEquals(new Heat(200), HEAT.getCapability(level, STOVE_POS, Direction.UP));
        assertNull(HEAT.getCapability(level, STOVE_POS, Direction.DOWN));
        assertEquals(new Heat(7), HEAT.getCapability(level, FURNACE_POS, Direction.DOWN));
        // Nothing is placed at x 2, so no provider applies and the lookup gives null.
        assertNull(HEAT.getCapability(level, new BlockPos(2, 64, 0), Direction.UP));
    }

    @Test
    void registrationWithoutBlocksOrWithoutALookupIsRefused() {
        IBlockCapabilityProvider<Heat, Direction> provider = (lvl, pos, state, be, side) -> new Heat(1);
        // Registering a provider with no blocks is refused, identified here by its message.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> HEAT.registerProvider(provider))
                .getMessage().contains("was given no blocks"));
        // Built through the constructor rather than createSided, this capability has no Fabric
        // lookup, so registering a provider fails.
        BlockCapability<Heat, Direction> bare = new BlockCapability<>(id("bare"), Heat.class) {};
        assertTrue(assertThrows(IllegalStateException.class, () -> bare.registerProvider(provider, STOVE))
                .getMessage().contains("has no Fabric lookup"));
    }

    // The fallback always answers, so a null proves nothing was asked.
    @Test
    void itemCapabilityAsksProvidersInOrderThenTheFallbackAndNeverForAnEmptyStack() {
        assertEquals("first", LABEL.getCapability(new ItemStack(APPLE, 2), null));
        // A single apple makes the first provider return null, so the second one answers.
        assertEquals("second", LABEL.getCapability(new ItemStack(APPLE, 1), null));
        // Stone has no providers, so only the fallback answers.
        assertEquals("fallback", LABEL.getCapability(new ItemStack(STONE, 1), null));
        assertNull(LABEL.getCapability(ItemStack.EMPTY, null));
    }
}
