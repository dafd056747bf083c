/*
 * Holds a fluid and an amount in final fields. A zero or negative amount, or the empty fluid,
 * counts as empty. Reads are normalised so that every empty stack reports the empty fluid and 0.
 */
package de.ralvefen.actuallyadditions.fabric.fluids;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * An amount of one fluid, in millibuckets.
 */
public final class FluidStack {

    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);

    private final Fluid fluid;
    private final int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public boolean isEmpty() {
        return this.amount <= 0 || this.fluid == Fluids.EMPTY;
    }

    public Fluid getFluid() {
        // A water stack with amount 0 reports the empty fluid here. That is why matches treats all
        // empty stacks as equal.
        return this.isEmpty() ? Fluids.EMPTY : this.fluid;
    }

    public int getAmount() {
        return this.isEmpty() ? 0 : this.amount;
    }

    public FluidStack copy() {
        return this.isEmpty() ? EMPTY : new FluidStack(this.fluid, this.amount);
    }

    /** Same fluid and amount, or both empty. */
    public static boolean matches(FluidStack first, FluidStack second) {
        return first.getFluid() == second.getFluid() && first.getAmount() == second.getAmount();
    }
}
