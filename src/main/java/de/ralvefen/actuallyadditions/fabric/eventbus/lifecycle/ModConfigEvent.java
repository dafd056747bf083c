package de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import net.neoforged.fml.config.ModConfig;

/**
 * Posted on the mod bus when one of the mod's configs is loaded or reloaded.
 */
public abstract class ModConfigEvent extends Event {

    private final ModConfig config;

    protected ModConfigEvent(ModConfig config) {
        this.config = config;
    }

    public ModConfig getConfig() {
        return this.config;
    }

    /**
     * Posted the first time a config is loaded.
     */
    public static class Loading extends ModConfigEvent {
        public Loading(ModConfig config) {
            super(config);
        }
    }

    /**
     * Posted when a config that was already loaded is loaded again.
     */
    public static class Reloading extends ModConfigEvent {
        public Reloading(ModConfig config) {
            super(config);
        }
    }
}
