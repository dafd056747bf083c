package de.ralvefen.actuallyadditions.fabric.common.ticket;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A ticket covering an axis-aligned box. Once validated it stays valid until
 * invalidated, which runs the given callback once.
 */
public class AABBTicket {
    public final AABB axisAlignedBB;
    private Runnable onInvalidate;
    private boolean valid;

    public AABBTicket(AABB axisAlignedBB) {
        this.axisAlignedBB = axisAlignedBB;
    }

    public boolean matches(Vec3 toMatch) {
        return this.axisAlignedBB.contains(toMatch);
    }

    /**
     * Validating again replaces the callback and makes the ticket valid again.
     */
    public void validate(Runnable onInvalidate) {
        this.onInvalidate = onInvalidate;
        this.valid = true;
    }

    public boolean isValid() {
        return this.valid;
    }

    /**
     * The callback runs at most once per validate, and calling this on a ticket that is not valid
     * does nothing.
     */
    public void invalidate() {
        if (this.valid) {
            this.valid = false;
            if (this.onInvalidate != null)
                this.onInvalidate.run();
        }
    }
}
