package de.ralvefen.actuallyadditions.fabric.fluids.capability;

import de.ralvefen.actuallyadditions.fabric.fluids.FluidStack;

/**
 * An {@link IFluidHandler} whose tank contents can be restored directly.
 */
public interface IRestorableFluidHandler extends IFluidHandler
{

	/**
	 * Restores the given FluidStack into the tank at the given index.
	 */
	void restoreTank(final int index, final FluidStack stack);

}
