/*
 * Declares the mod's plain items through a deferred item register. Each constant is a DeferredItem
 * made by the simple helper, which registers a bare Item whose properties carry the item's own
 * registry key. The items come into being only after ITEMS is attached to the mod bus, which the
 * ActuallyAdditions constructor does.
 */
package de.ralvefen.actuallyadditions.mod.items;

import de.ralvefen.actuallyadditions.fabric.registries.DeferredItem;
import de.ralvefen.actuallyadditions.fabric.registries.DeferredRegister;
import de.ralvefen.actuallyadditions.mod.ActuallyAdditions;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

/**
 * The mod's items.
 */
public final class ActuallyItems {

    /**
     * ITEMS must stay above the item constants, because static fields initialise in textual order
     * and simple reads ITEMS.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ActuallyAdditions.MODID);

    public static final DeferredItem<Item> TINY_COAL = simple("tiny_coal");
    public static final DeferredItem<Item> TINY_CHARCOAL = simple("tiny_charcoal");
    public static final DeferredItem<Item> CANOLA = simple("canola");
    public static final DeferredItem<Item> CANOLA_SEEDS = simple("canola_seeds");
    public static final DeferredItem<Item> COFFEE_BEANS = simple("coffee_beans");
    public static final DeferredItem<Item> FLAX_SEEDS = simple("flax_seeds");
    public static final DeferredItem<Item> RICE = simple("rice");
    public static final DeferredItem<Item> RICE_SEEDS = simple("rice_seeds");

    private ActuallyItems() {
    }

    /**
     * The supplier receives the full id, for example actuallyadditions:rice, and wraps it as an
     * item resource key through setId. The cast narrows the register's result to
     * DeferredItem<Item>.
     */
    private static DeferredItem<Item> simple(String name) {
        return (DeferredItem<Item>) ITEMS.<Item>register(name, id -> new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
