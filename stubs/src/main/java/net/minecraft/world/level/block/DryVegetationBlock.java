// Stand-in for Minecraft's dry vegetation block (net.minecraft.world.level.block.DryVegetationBlock).
package net.minecraft.world.level.block;

public class DryVegetationBlock extends Block {
    public DryVegetationBlock(Properties properties) {
        super(properties);
    }
}
