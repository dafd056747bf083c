/*
 * Registers two attachment types through a deferred register before startup, then checks how data
 * is kept on a player and a block entity and what settings each type passes to Fabric. MANA has a
 * default of 5 and no codec; SOUL defaults to an empty string, persists with Codec.STRING and is
 * copied on death, so the second test can compare the two.
 */
package de.ralvefen.actuallyadditions.fabric.attachment;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Codec;

import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;
import de.ralvefen.actuallyadditions.fabric.registries.DeferredHolder;
import de.ralvefen.actuallyadditions.fabric.registries.DeferredRegister;
import de.ralvefen.actuallyadditions.fabric.registries.NeoForgeRegistries;

import java.util.UUID;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AttachmentsTest {
    static final DeferredRegister<AttachmentType<?>> TYPES = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "aatest");
    static final DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> MANA =
            TYPES.register("mana", () -> AttachmentType.builder(() -> 5).build());
    static final DeferredHolder<AttachmentType<?>, AttachmentType<String>> SOUL =
            TYPES.register("soul", () -> AttachmentType.builder(() -> "").serialize(Codec.STRING).copyOnDeath().build());
    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        // Hooked to the mod bus before Launcher.initialize so both types are registered during
        // startup.
        TYPES.register(Buses.MOD);
        Launcher.initialize(false);
        player = Launcher.join(Launcher.startServer(null), new GameProfile(UUID.randomUUID(), "Tester"));
    }

    @Test
    void attachmentDataLivesOnEntitiesAndBlockEntities() {
        assertFalse(Attachments.hasData(player, MANA));
        // Reading an absent attachment returns the default and, as the next assertion shows,
        // leaves it stored.
        assertEquals(5, Attachments.getData(player, MANA));
        assertTrue(Attachments.hasData(player, MANA));
        Attachments.setData(player, MANA, 9);
        assertEquals(9, Attachments.getData(player, MANA));

        BlockEntity tile = new BlockEntity(new BlockEntityType<>(), new BlockPos(0, 64, 0), Blocks.AIR.defaultBlockState());
        assertFalse(Attachments.hasData(tile, SOUL));
        Attachments.setData(tile, SOUL, "bound");
        assertTrue(Attachments.hasData(tile, SOUL));
        assertEquals("bound", Attachments.getData(tile, SOUL));
        // Data is kept per type and per holder: setting SOUL on the tile gives it no MANA.
        assertFalse(Attachments.hasData(tile, MANA));
    }

    @Test
    void typesRegisterThroughFabricWithTheirSettingsAndNoHolder() {
        var soul = SOUL.get().fabric();
        assertEquals(Identifier.fromNamespaceAndPath("aatest", "soul"), soul.identifier());
        assertSame(Codec.STRING, soul.persistenceCodec());
        assertTrue(soul.copyOnDeath());
        // A type built without serialize has no persistence codec, and without copyOnDeath the
        // flag stays false.
        assertNull(MANA.get().fabric().persistenceCodec());
        assertFalse(MANA.get().fabric().copyOnDeath());
        assertSame(SOUL.get(), AttachmentType.byId(SOUL.getId()));

        // These holders support get and getId but refuse delegate and tag access.
        assertThrows(UnsupportedOperationException.class, MANA::getDelegate);
        assertThrows(UnsupportedOperationException.class, MANA::tags);
        // MANA is already registered as aatest:mana, so registering it again under another id is
        // rejected.
        assertThrows(IllegalStateException.class, () -> MANA.get().registerAs(Identifier.fromNamespaceAndPath("aatest", "again")));
    }
}
