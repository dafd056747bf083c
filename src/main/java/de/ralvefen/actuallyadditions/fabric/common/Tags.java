/*
 * Builds named tag keys in the shared "c" namespace for the item, block and biome registries, so
 * other code can test membership without repeating identifiers. Each nested holder class creates
 * its constants through a small factory when the holder is first initialized, and nothing here
 * fills a tag; the tag contents come from loaded data. The holders and the outer class have
 * private constructors and are used only through their static fields.
 */
package de.ralvefen.actuallyadditions.fabric.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

/**
 * Common ({@code c:}) tag keys used by the code, grouped by registry.
 */
public final class Tags {

    /**
     * Private so the class serves only as a namespace for its nested holders.
     */
    private Tags() {
    }

    /**
     * Wraps the path in the "c" namespace of the item registry; a path with slashes is kept whole,
     * so "ingots/iron" yields the key c:ingots/iron.
     */
    private static TagKey<Item> item(String path) {
        return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", path));
    }

    /**
     * Field initializers run in declaration order on first access to this class, each calling the
     * outer factory.
     */
    public static final class Items {
        private Items() {
        }

        public static final TagKey<Item> CHESTS = item("chests");
        public static final TagKey<Item> COBBLESTONES = item("cobblestones");
        public static final TagKey<Item> CROPS = item("crops");
        public static final TagKey<Item> ENDER_PEARLS = item("ender_pearls");
        public static final TagKey<Item> END_STONES = item("end_stones");
        public static final TagKey<Item> GLASS_BLOCKS = item("glass_blocks");
        public static final TagKey<Item> GLASS_PANES = item("glass_panes");
        public static final TagKey<Item> GRAVELS = item("gravels");
        public static final TagKey<Item> INGOTS_IRON = item("ingots/iron");
        public static final TagKey<Item> NETHERRACKS = item("netherracks");
        public static final TagKey<Item> OBSIDIANS = item("obsidians");
        public static final TagKey<Item> SANDS = item("sands");
        public static final TagKey<Item> STONES = item("stones");
        public static final TagKey<Item> ORES_COAL = item("ores/coal");
        public static final TagKey<Item> ORES_DIAMOND = item("ores/diamond");
        public static final TagKey<Item> ORES_EMERALD = item("ores/emerald");
        public static final TagKey<Item> ORES_GOLD = item("ores/gold");
        public static final TagKey<Item> ORES_IRON = item("ores/iron");
        public static final TagKey<Item> ORES_LAPIS = item("ores/lapis");
        public static final TagKey<Item> ORES_QUARTZ = item("ores/quartz");
        public static final TagKey<Item> ORES_REDSTONE = item("ores/redstone");
        public static final TagKey<Item> STORAGE_BLOCKS_COAL = item("storage_blocks/coal");
        public static final TagKey<Item> STORAGE_BLOCKS_DIAMOND = item("storage_blocks/diamond");
        public static final TagKey<Item> STORAGE_BLOCKS_EMERALD = item("storage_blocks/emerald");
        public static final TagKey<Item> STORAGE_BLOCKS_GOLD = item("storage_blocks/gold");
        public static final TagKey<Item> STORAGE_BLOCKS_IRON = item("storage_blocks/iron");
        public static final TagKey<Item> STORAGE_BLOCKS_LAPIS = item("storage_blocks/lapis");
        public static final TagKey<Item> STORAGE_BLOCKS_REDSTONE = item("storage_blocks/redstone");
        /**
         * Same path as Blocks.ORES, but keyed to the item registry, so the two are distinct keys
         * for different registries.
         */
        public static final TagKey<Item> ORES = item("ores");
        public static final TagKey<Item> SEEDS = item("seeds");
    }

    public static final class Blocks {
        private Blocks() {
        }

        /**
         * Mirrors the outer item factory but targets the block registry; it is private, so only
         * this holder uses it.
         */
        private static TagKey<Block> block(String path) {
            return TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", path));
        }

        public static final TagKey<Block> ORES = block("ores");
    }

    public static final class Biomes {
        private Biomes() {
        }

        /**
         * Same pattern as the other factories, scoped to the biome registry.
         */
        private static TagKey<Biome> biome(String path) {
            return TagKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("c", path));
        }

        public static final TagKey<Biome> IS_OVERWORLD = biome("is_overworld");

        /**
         * Paths nest a property before the dimension, e.g. "is_hot/overworld" becomes
         * c:is_hot/overworld, distinct from the broader IS_OVERWORLD key.
         */
        public static final TagKey<Biome> IS_HOT_OVERWORLD = biome("is_hot/overworld");
        public static final TagKey<Biome> IS_COLD_OVERWORLD = biome("is_cold/overworld");
        public static final TagKey<Biome> IS_SPARSE_VEGETATION_OVERWORLD = biome("is_sparse_vegetation/overworld");
        public static final TagKey<Biome> IS_DENSE_VEGETATION_OVERWORLD = biome("is_dense_vegetation/overworld");
    }
}
