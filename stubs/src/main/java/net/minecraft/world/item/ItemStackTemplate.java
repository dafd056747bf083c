// Stand-in for Minecraft's immutable item stack description (net.minecraft.world.item.ItemStackTemplate).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public record ItemStackTemplate(Item item, int count, DataComponentMap components) {
    public static final Codec<ItemStackTemplate> CODEC = new Codec<>() {
        @Override
        public DataResult<ItemStackTemplate> read(Object input) {
            // Reads only id and count and drops any components, and write refuses templates with
            // components; the game's codec carries components both ways.
            if (!(input instanceof Map<?, ?> map) || !(map.get("id") instanceof String id)) {
                return DataResult.error(() -> "Not an item stack: " + input);
            }
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
            if (item == null) {
                return DataResult.error(() -> "Unknown item: " + id);
            }
            int count = map.get("count") instanceof Number n ? n.intValue() : 1;
            return DataResult.success(new ItemStackTemplate(item, count, DataComponentMap.EMPTY));
        }

        @Override
        public DataResult<Object> write(ItemStackTemplate template) {
            Identifier id = BuiltInRegistries.ITEM.getKey(template.item());
            if (id == null || !template.components().keySet().isEmpty()) {
                return DataResult.error(() -> "Cannot encode item stack of " + id);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", id.toString());
            out.put("count", template.count());
            return DataResult.success(out);
        }
    };

    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        if (stack.isEmpty()) {
            throw new IllegalArgumentException("Empty stack has no template");
        }
        return new ItemStackTemplate(stack.getItem(), stack.getCount(), stack.getComponentsPatch());
    }

    public ItemStack create() {
        ItemStack stack = new ItemStack(item, count);
        stack.applyComponents(components);
        return stack;
    }
}
