/*
 * Holds a mod id and forwards config spec registrations for it to the Forge Config API Port
 * registry.
 */
package de.ralvefen.actuallyadditions.fabric.fml;

import fuzs.forgeconfigapiport.fabric.api.v5.ConfigRegistry;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModContainer
{
	private final String modid;

	public ModContainer(final String modid)
	{
		this.modid = modid;
	}

	public String getModId()
	{
		return this.modid;
	}

	public void registerConfig(final ModConfig.Type type, final ModConfigSpec spec)
	{
		ConfigRegistry.INSTANCE.register(this.modid, type, spec);
	}

	/**
	 * Passes an explicit file name through to the registry along with the id, type and spec.
	 */
	public void registerConfig(final ModConfig.Type type, final ModConfigSpec spec, final String fileName)
	{
		ConfigRegistry.INSTANCE.register(this.modid, type, spec, fileName);
	}
}
