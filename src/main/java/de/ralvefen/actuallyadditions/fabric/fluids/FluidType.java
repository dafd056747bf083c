package de.ralvefen.actuallyadditions.fabric.fluids;

/**
 * Fluid volume constants and conversions between this API's mB amounts and Fabric Transfer API droplets (1/81000 bucket).
 */
public final class FluidType {

    /** The nominal capacity of a "bucket" of fluid, in this API's mB. */
    public static final int BUCKET_VOLUME = 1000;

    /** Droplets in one bucket. */
    public static final long DROPLETS_PER_BUCKET = 81000L;

    /** Droplets in one mB. */
    public static final long DROPLETS_PER_MB = 81L;

    private FluidType() {
    }

    public static long mbToDroplets(int millibuckets) {
        // Example: 1000 mB becomes 81000 droplets. The multiply is done in long, so no int
        // overflow occurs.
        return millibuckets * DROPLETS_PER_MB;
    }

    /** Converts droplets to mB, rounding down and clamping to {@link Integer#MAX_VALUE}. */
    public static int dropletsToMb(long droplets) {
        // Integer division drops remainders, e.g. 80 droplets gives 0 mB and 162 droplets gives 2
        // mB.
        long mb = droplets / DROPLETS_PER_MB;
        return (int) Math.min(mb, Integer.MAX_VALUE);
    }
}
