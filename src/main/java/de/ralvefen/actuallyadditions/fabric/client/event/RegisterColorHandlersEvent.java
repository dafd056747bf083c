/*
 * Client-only event whose two subtypes forward registrations straight on. Item tint codecs go into
 * the vanilla ID mapper, and block tint sources go into Fabric's block color registry. Nothing is
 * stored on the event itself, so a registration takes effect as soon as register is called.
 */
package de.ralvefen.actuallyadditions.fabric.client.event;

import com.mojang.serialization.MapCodec;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

@Environment(EnvType.CLIENT)
public class RegisterColorHandlersEvent extends Event {
    public static class ItemTintSources extends RegisterColorHandlersEvent {
        public void register(Identifier id, MapCodec<? extends ItemTintSource> codec) {
            // The id is the key the mapper pairs with this codec; putting the same id again is
            // left to the mapper.
            net.minecraft.client.color.item.ItemTintSources.ID_MAPPER.put(id, codec);
        }
    }

    public static class BlockTintSources extends RegisterColorHandlersEvent {
        public void register(List<BlockTintSource> sources, Block... blocks) {
            BlockColorRegistry.register(sources, blocks);
        }
    }
}
