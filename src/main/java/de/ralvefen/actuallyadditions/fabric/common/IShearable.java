/*
 * Marker interface plus a static check. A block counts as shearable if it implements this
 * interface or belongs to one of several vanilla block families.
 */
package de.ralvefen.actuallyadditions.fabric.common;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DryVegetationBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SeagrassBlock;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.WebBlock;

public interface IShearable {
    static boolean isShearable(Block block) {
        // Uses instanceof, so subclasses of the listed vanilla blocks also count without
        // implementing this interface.
        return block instanceof IShearable
                || block instanceof LeavesBlock
                || block instanceof DryVegetationBlock
                || block instanceof SeagrassBlock
                || block instanceof TallGrassBlock
                || block instanceof VineBlock
                || block instanceof WebBlock;
    }
}
