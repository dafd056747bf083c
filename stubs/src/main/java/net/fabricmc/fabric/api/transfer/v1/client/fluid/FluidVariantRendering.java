// Stand-in for Fabric's fluid variant rendering registry (net.fabricmc.fabric.api.transfer.v1.client.fluid.FluidVariantRendering).
package net.fabricmc.fabric.api.transfer.v1.client.fluid;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToIntFunction;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.minecraft.world.level.material.Fluid;

public final class FluidVariantRendering {
    private static final Map<Fluid, ToIntFunction<FluidVariant>> COLORS = new ConcurrentHashMap<>();

    private FluidVariantRendering() {
    }

    public static void register(Fluid fluid, ToIntFunction<FluidVariant> color) {
        // A second registration for a fluid replaces the first; Fabric throws on a duplicate.
        COLORS.put(fluid, color);
    }

    public static int getColor(FluidVariant variant) {
        ToIntFunction<FluidVariant> color = COLORS.get(variant.getFluid());
        return color == null ? -1 : color.applyAsInt(variant);
    }
}
