/*
 * Tests that MenuTools.openMenu, given a server player, opens a menu whose client copy is built by
 * the menu type's factory from the extra data the caller writes, and that, given the client
 * player, it returns an empty id and leaves the open menu alone. One server and one joined player
 * are set up once and shared by both tests. Each test reads the client player's containerMenu
 * right after the call, so it expects the client menu to be open by the time openMenu returns.
 */
package de.ralvefen.actuallyadditions.fabric.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.fail;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;
import java.util.UUID;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MenuToolsTest {

    /**
     * Records what the client factory decoded. The provider's own instance gets a null position,
     * zero and null access, so any matching values in the client menu can only have come through
     * the buffer.
     */
    static final class Probe extends AbstractContainerMenu {
        final BlockPos pos;
        final int extra;
        final RegistryAccess access;

        Probe(int id, BlockPos pos, int extra, RegistryAccess access) {
            super(TYPE, id);
            this.pos = pos;
            this.extra = extra;
            this.access = access;
        }
    }

    /**
     * Reads a position, then an int only if bytes remain, else -1. So the BlockPos form of
     * openMenu, which writes only a position, yields extra -1, as the second test expects.
     */
    static final MenuType<Probe> TYPE = IMenuTypeExtension.create((id, inventory, data) ->
            new Probe(id, data.readBlockPos(), data.isReadable() ? data.readInt() : -1, data.registryAccess()));

    static final MenuProvider PROVIDER = new MenuProvider() {
        @Override
        public Component getDisplayName() {
            return Component.literal("Probe");
        }

        @Override
        public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
            return new Probe(id, null, 0, null);
        }
    };

    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        Launcher.initialize(true);
        player = Launcher.join(Launcher.startServer(null), new GameProfile(UUID.randomUUID(), "Alex"));
    }

    @Test
    void openMenuHandsTheExtraDataToTheClientFactory() {
        OptionalInt id = MenuTools.openMenu(player, PROVIDER, buf -> buf.writeBlockPos(new BlockPos(1, 2, 3)).writeInt(42));

        Probe client = (Probe) Minecraft.getInstance().player.containerMenu;
        // The id handed back on the server side must equal the containerId of the client's menu.
        assertEquals(id.getAsInt(), client.containerId);
        assertEquals(new BlockPos(1, 2, 3), client.pos);
        assertEquals(42, client.extra);
        // The client factory must get the client player's registry access, not a separate one.
        assertSame(Minecraft.getInstance().player.registryAccess(), client.access);
    }

    @Test
    void blockPositionFormSendsThePositionAndTheClientSideOpensNothing() {
        MenuTools.openMenu(player, PROVIDER, new BlockPos(4, 5, 6));
        Probe client = (Probe) Minecraft.getInstance().player.containerMenu;
        assertEquals(new BlockPos(4, 5, 6), client.pos);
        assertEquals(-1, client.extra);

        // Called with the client-side player, openMenu must return empty without running the data
        // writer, which would fail the test if invoked.
        assertEquals(OptionalInt.empty(), MenuTools.openMenu(Minecraft.getInstance().player, PROVIDER, buf -> fail("no data on the client")));
        // The menu opened by the earlier call must still be the one open on the client.
        assertSame(client, Minecraft.getInstance().player.containerMenu);
    }
}
