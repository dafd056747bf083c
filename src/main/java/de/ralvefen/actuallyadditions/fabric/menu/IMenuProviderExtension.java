/*
 * Menu provider with a yes-or-no setting, true unless overridden, for client-side container
 * closing on open.
 */
package de.ralvefen.actuallyadditions.fabric.menu;

import net.minecraft.world.MenuProvider;

public interface IMenuProviderExtension extends MenuProvider {
    default boolean shouldTriggerClientSideContainerClosingOnOpen() {
        return true;
    }
}
