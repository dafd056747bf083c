package de.ralvefen.actuallyadditions.fabric.event.entity.player;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import net.minecraft.world.entity.player.Player;

/**
 * Base of the events that concern one player.
 */
public abstract class PlayerEvent extends Event {

    private final Player player;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    /**
     * The player is fixed at construction and is shared by every subclass.
     */
    public Player getEntity() {
        return this.player;
    }

    /** Posted on the game bus when a player joins the server. */
    public static class PlayerLoggedInEvent extends PlayerEvent {
        /**
         * Not cancelable, because the isCancelable inherited from Event returns false.
         */
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }
}
