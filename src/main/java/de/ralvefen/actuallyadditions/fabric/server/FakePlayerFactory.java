package de.ralvefen.actuallyadditions.fabric.server;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Hands out one fake player per level, for machines that act as a player.
 */
public final class FakePlayerFactory {

    /**
     * All levels' fake players share this one profile, so they carry the same UUID and name.
     */
    private static final GameProfile MINECRAFT = new GameProfile(UUID.fromString("41C82C87-7AfB-4024-BA57-13D2C99CAE77"), "[Minecraft]");
    /**
     * Keyed by level. Concurrent so lookups from several threads need no extra lock.
     */
    private static final Map<ServerLevel, ServerPlayer> FAKE_PLAYERS = new ConcurrentHashMap<>();

    private FakePlayerFactory() {
    }

    public static void init() {
        // The cached players hold their levels, which must not outlive the server.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> FAKE_PLAYERS.clear());
    }

    /** The level's fake player, made on first use. */
    public static ServerPlayer getMinecraft(ServerLevel level) {
        // computeIfAbsent on a ConcurrentHashMap builds at most one player per level, even with
        // concurrent first calls.
        return FAKE_PLAYERS.computeIfAbsent(level, l -> new ServerPlayer(l.getServer(), l, MINECRAFT));
    }
}
