// Stand-in for Minecraft's farmland block (net.minecraft.world.level.block.FarmlandBlock).
package net.minecraft.world.level.block;

public class FarmlandBlock extends Block {
    public FarmlandBlock(Properties properties) {
        super(properties);
    }
}
