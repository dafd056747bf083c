package de.ralvefen.actuallyadditions.fabric.common.util;

/**
 * Allow, deny, or leave the decision to the default behaviour.
 */
public enum TriState {
    TRUE,
    FALSE,
    /**
     * DEFAULT is neither, so isTrue and isFalse both return false for it.
     */
    DEFAULT;

    public boolean isTrue() {
        return this == TRUE;
    }

    public boolean isFalse() {
        return this == FALSE;
    }
}
