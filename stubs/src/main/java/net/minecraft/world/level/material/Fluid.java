// Stand-in for Minecraft's fluid (net.minecraft.world.level.material.Fluid).
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public FluidState defaultFluidState() {
        return defaultState;
    }
}
