// Stand-in for Minecraft's seagrass block (net.minecraft.world.level.block.SeagrassBlock).
package net.minecraft.world.level.block;

public class SeagrassBlock extends Block {
    public SeagrassBlock(Properties properties) {
        super(properties);
    }
}
