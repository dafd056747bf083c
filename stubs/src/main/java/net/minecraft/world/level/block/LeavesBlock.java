// Stand-in for Minecraft's leaves block (net.minecraft.world.level.block.LeavesBlock).
package net.minecraft.world.level.block;

public class LeavesBlock extends Block {
    public LeavesBlock(Properties properties) {
        super(properties);
    }
}
