// Stand-in for Minecraft's fluid models by state (net.minecraft.client.renderer.block.FluidStateModelSet).
package net.minecraft.client.renderer.block;

import java.util.Map;

import net.minecraft.world.level.material.FluidState;

public class FluidStateModelSet {
    private final Map<FluidState, FluidModel> models;

    public FluidStateModelSet(Map<FluidState, FluidModel> models) {
        this.models = models;
    }

    public FluidModel get(FluidState state) {
        return models.get(state);
    }
}
