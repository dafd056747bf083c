/*
 * Client-only setup event whose queued work runs immediately, as inherited.
 */
package de.ralvefen.actuallyadditions.fabric.eventbus.lifecycle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
