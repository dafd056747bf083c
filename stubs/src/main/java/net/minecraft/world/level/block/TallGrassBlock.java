// Stand-in for Minecraft's tall grass block (net.minecraft.world.level.block.TallGrassBlock).
package net.minecraft.world.level.block;

public class TallGrassBlock extends Block {
    public TallGrassBlock(Properties properties) {
        super(properties);
    }
}
