// Stand-in for Fabric's fluid variant (net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant).
package net.fabricmc.fabric.api.transfer.v1.fluid;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.transfer.v1.storage.TransferVariant;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidVariant implements TransferVariant {
    private static final Map<Fluid, FluidVariant> INTERNED = new ConcurrentHashMap<>();

    private final Fluid fluid;

    private FluidVariant(Fluid fluid) {
        this.fluid = fluid;
    }

    /**
     * Any fluid is accepted here, flowing ones too; Fabric's FluidVariant.of throws on a flowing
     * fluid.
     */
    public static FluidVariant of(Fluid fluid) {
        return INTERNED.computeIfAbsent(fluid, FluidVariant::new);
    }

    public static FluidVariant blank() {
        return of(Fluids.EMPTY);
    }

    @Override
    public boolean isBlank() {
        return fluid == Fluids.EMPTY;
    }

    public Fluid getFluid() {
        return fluid;
    }
}
