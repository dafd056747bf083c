package de.ralvefen.actuallyadditions.fabric.fluids;

import de.ralvefen.actuallyadditions.fabric.fluids.capability.IFluidHandler;

/**
 * Mirror of Forge's {@code IFluidTank}: a single fluid tank with a fixed capacity.
 */
public interface IFluidTank {

    /** Returns the fluid currently in the tank (may be {@link FluidStack#EMPTY}). */
    FluidStack getFluid();

    /** Returns the tank's contents amount, in mB. */
    int getFluidAmount();

    /** Returns the tank's capacity, in mB. */
    int getCapacity();

    /** Returns whether {@code stack} is a fluid the tank would accept. */
    boolean isFluidValid(FluidStack stack);

    /**
     * Fills the tank with as much of {@code resource} as it can hold.
     *
     * @param resource the fluid to insert (its amount is a maximum)
     * @param action   simulate or execute
     * @return the amount (mB) actually filled (or that would be filled, when simulating)
     */
    int fill(FluidStack resource, IFluidHandler.FluidAction action);

    /**
     * Drains up to {@code maxDrain} mB from the tank.
     *
     * @param maxDrain the maximum amount to drain (mB)
     * @param action   simulate or execute
     * @return the drained fluid (its amount is the amount actually drained)
     */
    FluidStack drain(int maxDrain, IFluidHandler.FluidAction action);

    /**
     * Drains up to the amount of {@code resource} from the tank, if its fluid matches.
     *
     * @param resource the fluid to drain (its amount is a maximum)
     * @param action   simulate or execute
     * @return the drained fluid (possibly {@link FluidStack#EMPTY})
     */
    FluidStack drain(FluidStack resource, IFluidHandler.FluidAction action);
}
