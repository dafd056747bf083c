// Stand-in for Minecraft's data-driven int reference (net.minecraft.world.level.storage.loot.providers.number.ints.ResolvableInt).
package net.minecraft.world.level.storage.loot.providers.number.ints;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

// Names a context int provider that the server loaded from its data.
public record ResolvableInt(ResourceKey<ContextIntProvider> key) {
    public static final StreamCodec<ByteBuf, ResolvableInt> STREAM_CODEC = ByteBufCodecs.BYTE_ARRAY.map(
            bytes -> new ResolvableInt(ResourceKey.create(Registries.CONTEXT_INT_PROVIDER, Identifier.parse(new String(bytes, StandardCharsets.UTF_8)))),
            value -> value.key().identifier().toString().getBytes(StandardCharsets.UTF_8));

    // The item's component mapped to its int, resolved against the loaded providers; fallback when either is missing.
    public static <T> int getFromItem(ItemStack stack, DataComponentType<T> type, Function<? super T, ResolvableInt> getter,
            LootContext context, int fallback) {
        T component = stack.get(type);
        if (component == null) {
            return fallback;
        }
        ResourceKey<ContextIntProvider> key = getter.apply(component).key();
        return context.getLevel().getServer().reloadableRegistries().lookup()
                .<ContextIntProvider>lookup(Registries.CONTEXT_INT_PROVIDER)
                .flatMap(registry -> registry.get(key))
                .map(holder -> holder.value().getInt(context))
                .orElse(fallback);
    }
}
