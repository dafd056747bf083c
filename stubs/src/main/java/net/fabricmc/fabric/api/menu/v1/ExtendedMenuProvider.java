// Stand-in for Fabric's menu provider with opening data (net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider).
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public interface ExtendedMenuProvider<D> extends MenuProvider {
    D getScreenOpeningData(ServerPlayer player);
}
