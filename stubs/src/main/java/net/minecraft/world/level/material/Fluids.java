// Stand-in for Minecraft's built-in fluids (net.minecraft.world.level.material.Fluids).
package net.minecraft.world.level.material;

/**
 * Has no flowing fluids, unlike Minecraft's.
 */
public final class Fluids {
    public static final Fluid EMPTY = new Fluid();
    public static final Fluid WATER = new Fluid();
    public static final Fluid LAVA = new Fluid();

    private Fluids() {
    }
}
