// Stand-in for Minecraft's cobweb block (net.minecraft.world.level.block.WebBlock).
package net.minecraft.world.level.block;

public class WebBlock extends Block {
    public WebBlock(Properties properties) {
        super(properties);
    }
}
