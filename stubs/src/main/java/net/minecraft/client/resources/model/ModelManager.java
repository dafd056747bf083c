// Stand-in for Minecraft's model manager (net.minecraft.client.resources.model.ModelManager).
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.FluidStateModelSet;

public class ModelManager {
    private FluidStateModelSet fluidStateModelSet;

    public FluidStateModelSet getFluidStateModelSet() {
        return fluidStateModelSet;
    }

    public void setFluidStateModelSet(FluidStateModelSet fluidStateModelSet) {
        this.fluidStateModelSet = fluidStateModelSet;
    }
}
