// Stand-in for Trinkets Updated's per-entity trinket store (eu.pb4.trinkets.api.TrinketAttachment).
package eu.pb4.trinkets.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;

public final class TrinketAttachment {
    private final List<ItemStack> stacks = new ArrayList<>();

    public void equip(ItemStack stack) {
        stacks.add(stack);
    }

    public List<ItemStack> equipped(Predicate<ItemStack> filter, boolean firstOnly) {
        List<ItemStack> found = new ArrayList<>();
        for (ItemStack stack : stacks) {
            if (!stack.isEmpty() && filter.test(stack)) {
                found.add(stack);
                if (firstOnly) {
                    break;
                }
            }
        }
        return found;
    }
}
