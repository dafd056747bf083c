// Example that plays Fabric Loader's part for this mod on the stand-in host: entry points, registry freeze, one server cycle.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Launcher {
    private static final Logger LOGGER = LoggerFactory.getLogger("launcher");

    private Launcher() {
    }

    // Usage: Launcher [--client] [data-pack folder]
    public static void main(String[] args) throws Exception {
        boolean client = List.of(args).contains("--client");
        Path extraPack = List.of(args).stream().filter(a -> !a.startsWith("--")).findFirst().map(Path::of).orElse(null);
        initialize(client);
        MinecraftServer server = startServer(extraPack);
        join(server, new GameProfile(UUID.randomUUID(), "Player"));
        stopServer(server);
    }

    // Calls the mod's main entry points, then its client or server ones, then freezes the registries.
    public static void initialize(boolean client) throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        loader.setEnvironmentType(client ? EnvType.CLIENT : EnvType.SERVER);
        JsonObject mod;
        try (InputStreamReader reader = new InputStreamReader(modJson().openStream(), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Only this mod's id is registered, so isModLoaded is false for every other id, including
        // built-in ones Fabric Loader reports such as minecraft or java.
        loader.addMod(mod.get("id").getAsString());
        LOGGER.info("Loading {} {} as a {}", mod.get("id").getAsString(), mod.get("version").getAsString(), client ? "client" : "dedicated server");
        if (client) {
            new Minecraft();
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (Object entry : construct(entrypoints, "main")) {
            ((ModInitializer) entry).onInitialize();
        }
        for (Object entry : construct(entrypoints, client ? "client" : "server")) {
            if (client) {
                ((ClientModInitializer) entry).onInitializeClient();
            } else {
                ((DedicatedServerModInitializer) entry).onInitializeServer();
            }
        }

        DefaultItemComponentEvents.fire();
        BuiltInRegistries.ITEM.listElements().forEach(item -> item.bindComponents(item.value().components()));
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            if (registry instanceof MappedRegistry<?> mapped) {
                mapped.freeze();
            }
        }
        ((MappedRegistry<?>) BuiltInRegistries.REGISTRY).freeze();
    }

    // Starts a server on a new world: the mod's own data and the given data-pack folder (may be null) are loaded
    // first, then the server starts; end-of-reload belongs to a later data-pack reload.
    public static MinecraftServer startServer(Path extraPack) throws Exception {
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("world"));
        List<Path> packs = new ArrayList<>(List.of(Path.of(modJson().toURI()).getParent()));
        if (extraPack != null) {
            packs.add(extraPack);
        }
        ResourceManager resources = new MultiPackResourceManager(PackType.SERVER_DATA, packs);
        server.reloadResources(resources);
        for (IdentifiableResourceReloadListener listener : ResourceManagerHelper.get(PackType.SERVER_DATA).getReloadListeners()) {
            if (listener instanceof PreparableReloadListener reloadListener) {
                reloadListener.reload(resources);
            }
        }
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        return server;
    }

    // One player joins the server; in a client environment the local client is that player.
    public static ServerPlayer join(MinecraftServer server, GameProfile profile) {
        Connection connection = new Connection();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null) {
            ClientPacketListener listener = new ClientPacketListener(connection, server.registryAccess());
            minecraft.level = new ClientLevel(listener, Level.OVERWORLD);
            minecraft.player = new LocalPlayer(minecraft.level, profile, listener);
        }
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        new ServerGamePacketListenerImpl(server, connection, player);
        server.runAllTasks();
        return player;
    }

    public static void stopServer(MinecraftServer server) {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        server.saveAll();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        LOGGER.info("Server stopped");
    }

    private static URL modJson() {
        return Launcher.class.getClassLoader().getResource("fabric.mod.json");
    }

    private static List<Object> construct(JsonObject entrypoints, String name) throws ReflectiveOperationException {
        List<Object> entries = new ArrayList<>();
        if (entrypoints.has(name)) {
            for (JsonElement className : entrypoints.getAsJsonArray(name)) {
                // Each entry must be a plain class name with a no-argument constructor; Fabric
                // Loader also accepts object entries naming a language adapter and Class::member
                // references, which fail here.
                entries.add(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return entries;
    }
}
