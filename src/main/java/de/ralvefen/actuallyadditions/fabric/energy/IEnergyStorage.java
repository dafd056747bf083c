/*
 * Interface for an int energy buffer whose receive and extract calls take a simulate flag.
 */
package de.ralvefen.actuallyadditions.fabric.energy;

public interface IEnergyStorage {
    int receiveEnergy(int toReceive, boolean simulate);

    int extractEnergy(int toExtract, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
