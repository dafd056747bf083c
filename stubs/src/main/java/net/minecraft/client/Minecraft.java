// Stand-in for Minecraft's client (net.minecraft.client.Minecraft).
package net.minecraft.client;

import net.minecraft.client.gui.Hud;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.phys.HitResult;

public class Minecraft extends BlockableEventLoop {
    private static Minecraft instance;

    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final ModelManager modelManager = new ModelManager();
    public final Hud gui = new Hud();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;

    // The thread that makes the client is its client thread.
    public Minecraft() {
        // This only records the instance; the game's constructor takes a launch configuration and
        // sets up the whole client.
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }
}
