// Stand-in for Minecraft's vine block (net.minecraft.world.level.block.VineBlock).
package net.minecraft.world.level.block;

public class VineBlock extends Block {
    public VineBlock(Properties properties) {
        super(properties);
    }
}
