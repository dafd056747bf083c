package de.ralvefen.actuallyadditions.fabric.event.entity.player;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Posted on the game bus when an item's tooltip is built; lines added to {@link #getToolTip()}
 * show in the tooltip.
 */
public class ItemTooltipEvent extends Event {

    private final ItemStack itemStack;
    @Nullable
    private final Player player;
    /**
     * Returned as received, so lines that listeners add or remove change the tooltip that is
     * shown.
     */
    private final List<Component> toolTip;
    private final TooltipFlag flags;

    public ItemTooltipEvent(ItemStack itemStack, @Nullable Player player, List<Component> toolTip, TooltipFlag flags) {
        this.itemStack = itemStack;
        this.player = player;
        this.toolTip = toolTip;
        this.flags = flags;
    }

    public ItemStack getItemStack() {
        return this.itemStack;
    }

    /** Null when the tooltip is built without a player, for example before a world is joined. */
    @Nullable
    public Player getEntity() {
        return this.player;
    }

    public List<Component> getToolTip() {
        return this.toolTip;
    }

    /**
     * Lets listeners check whether advanced tooltips are on before adding detail lines.
     */
    public TooltipFlag getFlags() {
        return this.flags;
    }
}
