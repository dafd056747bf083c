// Stand-in for Minecraft's fluid model (net.minecraft.client.renderer.block.FluidModel).
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.sprite.Material;

public record FluidModel(Material.Baked stillMaterial, Material.Baked flowingMaterial) {
}
