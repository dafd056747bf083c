package de.ralvefen.actuallyadditions.fabric.common;

/**
 * The tool actions the mod asks about.
 */
public final class ItemAbilities {

    /**
     * Holds constants only and is never instantiated.
     */
    private ItemAbilities() {
    }

    /** A hoe turning a block into farmland or another tilled form. */
    public static final ItemAbility HOE_TILL = new ItemAbility("till");
}
