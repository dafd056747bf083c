/*
 * Checks IClientFluidTypeExtensions.of for a fluid. The still and flowing textures come from the
 * sprites of the fluid model installed in start, and the tint comes from Fabric's
 * FluidVariantRendering registration. Missing-texture sprites and the empty fluid cover the cases
 * where no texture should be reported.
 */
package de.ralvefen.actuallyadditions.fabric.client.fluids;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import net.fabricmc.fabric.api.transfer.v1.client.fluid.FluidVariantRendering;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientFluidExtensionsTest {
    static final Identifier STILL = Identifier.fromNamespaceAndPath("actuallyadditions", "block/oil_still");
    static final Identifier FLOWING = Identifier.fromNamespaceAndPath("actuallyadditions", "block/oil_flowing");
    static final Fluid OIL = new Fluid(), NO_STILL = new Fluid(), NO_FLOWING = new Fluid();

    static Material.Baked baked(Identifier id) {
        return new Material.Baked(new TextureAtlasSprite(new SpriteContents(id)));
    }

    static List<Identifier> textures(Fluid fluid) {
        IClientFluidTypeExtensions extensions = IClientFluidTypeExtensions.of(fluid);
        // Arrays.asList rather than List.of, because the results may be null and List.of rejects
        // nulls.
        return Arrays.asList(extensions.getStillTexture(), extensions.getFlowingTexture());
    }

    @BeforeAll
    static void start() throws Exception {
        Launcher.initialize(true);
        // A sprite named after the missing-texture location, for the models that lack one texture.
        Material.Baked missing = baked(MissingTextureAtlasSprite.getLocation());
        // Installed after the client launcher is initialised, since it goes through
        // Minecraft.getInstance(). The empty fluid gets full textures, so its null result below
        // cannot come from its model.
        Minecraft.getInstance().getModelManager().setFluidStateModelSet(new FluidStateModelSet(Map.of(
                OIL.defaultFluidState(), new FluidModel(baked(STILL), baked(FLOWING)),
                Fluids.EMPTY.defaultFluidState(), new FluidModel(baked(STILL), baked(FLOWING)),
                NO_STILL.defaultFluidState(), new FluidModel(missing, baked(FLOWING)),
                NO_FLOWING.defaultFluidState(), new FluidModel(baked(STILL), missing))));
        // A tint is registered for OIL only.
        FluidVariantRendering.register(OIL, variant -> 0xFF3F2A10);
    }

    @Test
    void givesSpritesTexturesAndTintOfAFluid() {
        assertEquals(List.of(STILL, FLOWING), textures(OIL));
        assertEquals(0xFF3F2A10, IClientFluidTypeExtensions.of(OIL).getTintColor());
    }

    @Test
    void noneForTheEmptyFluidOrAMissingTexture() {
        // Both results are null despite real sprites in the model, because the fluid is empty.
        assertEquals(Arrays.asList(null, null), textures(Fluids.EMPTY));
        // A missing still texture clears both results, even though the flowing sprite is real.
        assertEquals(Arrays.asList(null, null), textures(NO_STILL));
        // A missing flowing texture clears only the flowing result.
        assertEquals(Arrays.asList(STILL, null), textures(NO_FLOWING));
    }
}
