/*
 * Resolves client rendering data for one fluid. The still and flowing sprites come from the
 * fluid's model in the current model manager, and the tint comes from Fabric's fluid variant
 * rendering. Each sprite or texture query fetches the model again instead of caching it, and any
 * missing step yields null rather than the missing-texture sprite. Every result depends only on
 * the wrapped fluid, so the overloads with and without a FluidStack give the same answer.
 */
package de.ralvefen.actuallyadditions.fabric.client.fluids;

import de.ralvefen.actuallyadditions.fabric.fluids.FluidStack;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.transfer.v1.client.fluid.FluidVariantRendering;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.block.FluidStateModelSet;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class IClientFluidTypeExtensions {
    private final Fluid fluid;

    private IClientFluidTypeExtensions(Fluid fluid) {
        this.fluid = fluid;
    }

    public static IClientFluidTypeExtensions of(Fluid fluid) {
        return new IClientFluidTypeExtensions(fluid);
    }

    @Nullable
    private FluidModel model() {
        // A null or empty fluid has no model, so the method returns early before it asks the model
        // set.
        if (fluid == null || fluid == Fluids.EMPTY)
            return null;
        FluidStateModelSet models = Minecraft.getInstance().getModelManager().getFluidStateModelSet();
        if (models == null)
            return null;
        FluidModel model = models.get(fluid.defaultFluidState());
        // A model whose still texture is the missing sprite is treated as absent, which lets
        // getStillSprite read stillMaterial without checking again.
        return model == null || isMissing(model.stillMaterial()) ? null : model;
    }

    private static boolean isMissing(@Nullable Material.Baked material) {
        // Compares sprite names against the missing-texture location, so a baked placeholder
        // sprite counts as missing even though it is not null.
        return material == null
                || MissingTextureAtlasSprite.getLocation().equals(material.sprite().contents().name());
    }

    @Nullable
    public TextureAtlasSprite getStillSprite() {
        FluidModel model = model();
        return model == null ? null : model.stillMaterial().sprite();
    }

    @Nullable
    public TextureAtlasSprite getFlowingSprite() {
        FluidModel model = model();
        // The flowing material is checked on its own because a model can pass the still-texture
        // check and still have a missing flowing texture.
        return model == null || isMissing(model.flowingMaterial()) ? null : model.flowingMaterial().sprite();
    }

    @Nullable
    public Identifier getStillTexture(FluidStack stack) {
        TextureAtlasSprite sprite = getStillSprite();
        // The texture id is the sprite's own name, so it is null exactly when the sprite lookup
        // gives null.
        return sprite == null ? null : sprite.contents().name();
    }

    @Nullable
    public Identifier getFlowingTexture(FluidStack stack) {
        TextureAtlasSprite sprite = getFlowingSprite();
        return sprite == null ? null : sprite.contents().name();
    }

    @Nullable
    public Identifier getStillTexture() {
        return getStillTexture(null);
    }

    @Nullable
    public Identifier getFlowingTexture() {
        return getFlowingTexture(null);
    }

    public int getTintColor() {
        return getTintColor(null);
    }

    public int getTintColor(FluidStack stack) {
        // A null fluid gets plain 0xFFFFFF, while Fluids.EMPTY still goes to Fabric for its color.
        if (fluid == null)
            return 0xFFFFFF;
        return FluidVariantRendering.getColor(FluidVariant.of(fluid));
    }
}
