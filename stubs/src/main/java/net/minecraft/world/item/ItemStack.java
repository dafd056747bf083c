// Stand-in for Minecraft's item stack (net.minecraft.world.item.ItemStack).
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

import org.jspecify.annotations.Nullable;

public final class ItemStack {
    /**
     * Empty stacks report this private item rather than the game's registered air item.
     */
    private static final Item AIR = new Item(new Item.Properties());
    public static final ItemStack EMPTY = new ItemStack(AIR, 0);

    private final Item item;
    private int count;
    private DataComponentMap patch = DataComponentMap.EMPTY;
    private int popTime;

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    /**
     * Unlike the game's copy, the pop time is not carried over.
     */
    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.patch = patch;
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = copy();
        if (!copy.isEmpty()) {
            copy.setCount(count);
        }
        return copy;
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        return patch.has(type) ? patch.get(type) : getItem().components().get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    /**
     * Returns nothing, where the game returns the previous value.
     */
    public <T> void set(DataComponentType<T> type, @Nullable T value) {
        boolean isDefault = Objects.equals(value, item.components().get(type));
        patch = DataComponentMap.builder().addAll(patch).set(type, isDefault ? null : value).build();
    }

    public DataComponentMap getComponentsPatch() {
        return patch;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyComponents(DataComponentMap components) {
        for (DataComponentType<?> type : components.keySet()) {
            set((DataComponentType) type, components.get(type));
        }
    }

    // The map is immutable, so it is shared as copy() shares it.
    public void restorePatch(DataComponentMap patch) {
        this.patch = patch;
    }

    // Where the game reads a stack's attribute modifiers: the stack's own component, else its item's.
    public ItemAttributeModifiers getAttributeModifiers() {
        return getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
    }

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public boolean is(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.getResourceKey(getItem()).flatMap(BuiltInRegistries.ITEM::get)
                .map(holder -> holder.is(tag)).orElse(false);
    }

    public @Nullable ItemStackTemplate getCraftingRemainder() {
        Item remainder = getItem().getCraftingRemainder();
        return remainder == null ? null : new ItemStackTemplate(remainder, 1, DataComponentMap.EMPTY);
    }

    public void setPopTime(int popTime) {
        this.popTime = popTime;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }
}
