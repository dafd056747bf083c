package de.ralvefen.actuallyadditions.fabric.fluids.capability;

import de.ralvefen.actuallyadditions.fabric.fluids.FluidStack;

/**
 * A fluid inventory of one or more tanks, in millibuckets.
 */
public interface IFluidHandler {

    /** Whether a fill or drain happens for real or is only simulated. */
    enum FluidAction {
        EXECUTE,
        SIMULATE;

        /**
         * True only for EXECUTE. SIMULATE must leave every tank unchanged.
         */
        public boolean execute() {
            return this == EXECUTE;
        }
    }

    int getTanks();

    FluidStack getFluidInTank(int tank);

    /**
     * Capacity in millibuckets, the same unit as FluidStack amounts.
     */
    int getTankCapacity(int tank);

    boolean isFluidValid(int tank, FluidStack stack);

    /** @return the amount filled, or that would be filled when simulating */
    int fill(FluidStack resource, FluidAction action);

    /** Drains up to the resource's amount of its fluid. */
    FluidStack drain(FluidStack resource, FluidAction action);

    /** Drains up to {@code maxDrain} of whatever fluid comes first. */
    FluidStack drain(int maxDrain, FluidAction action);
}
