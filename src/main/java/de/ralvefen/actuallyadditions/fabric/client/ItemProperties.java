/*
 * Registers a numeric item-model property under a name by wrapping a function in a Property and
 * putting a unit codec for it into the range-select ID mapper. The item argument is not used, so
 * the property is tied only to the name. When the model asks for a value, Property calls the
 * function, converting the item owner to a living entity.
 */
package de.ralvefen.actuallyadditions.fabric.client;

import com.mojang.serialization.MapCodec;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** Fabric {@code ItemProperties#register} shim registering a range-select item model property. */
@Environment(EnvType.CLIENT)
public final class ItemProperties {
    private ItemProperties() {}

    public static void register(Item item, Identifier name, ItemPropertyFunction function) {
        Property property = new Property(function);
        // The codec is assigned after construction because MapCodec.unit needs the instance.
        // Decoding therefore yields this same Property, and type() hands back that codec.
        property.codec = MapCodec.unit(property);
        RangeSelectItemModelProperties.ID_MAPPER.put(name, property.codec);
    }

    @FunctionalInterface
    public interface ItemPropertyFunction {
        float call(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity holder, int seed);
    }

    private static final class Property implements RangeSelectItemModelProperty {
        private final ItemPropertyFunction function;
        /**
         * Not final because register sets it only after the constructor has run.
         */
        private MapCodec<Property> codec;

        private Property(ItemPropertyFunction function) {
            this.function = function;
        }

        @Override
        public float get(ItemStack stack, @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
            // A null owner is passed on as a null holder; otherwise the owner's asLivingEntity()
            // result is passed.
            return this.function.call(stack, level, owner == null ? null : owner.asLivingEntity(), seed);
        }

        @Override
        public MapCodec<? extends RangeSelectItemModelProperty> type() {
            return this.codec;
        }
    }
}
