package de.ralvefen.actuallyadditions.fabric.registries;

import com.mojang.serialization.MapCodec;

import de.ralvefen.actuallyadditions.fabric.attachment.AttachmentType;
import de.ralvefen.actuallyadditions.fabric.common.loot.IGlobalLootModifier;

import net.fabricmc.fabric.api.event.registry.FabricRegistryBuilder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Stand-ins for NeoForge's own registries, which exist on neither Minecraft nor Fabric.
 */
public final class NeoForgeRegistries {

    private NeoForgeRegistries() {
    }

    /**
     * Key of NeoForge's attachment type registry. There is no Minecraft registry behind it;
     * {@link DeferredRegister#create(ResourceKey, String)} routes it to {@link AttachmentTypes}.
     */
    public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "attachment_types"));

    /**
     * The {@linkplain IGlobalLootModifier} codec registry, built with {@link FabricRegistryBuilder}
     * under NeoForge's registry key.
     */
    @SuppressWarnings("unchecked")
    public static final Registry<MapCodec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
            (Registry<MapCodec<? extends IGlobalLootModifier>>) (Registry<?>) FabricRegistryBuilder.create(
                    ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "global_loot_modifier_serializers"))
            ).buildAndRegister();

    /**
     * Registry keys of the registries above.
     */
    public static final class Keys {

        private Keys() {
        }

        /**
         * Taken from the built registry, so touching Keys also initialises the outer class and
         * registers it.
         */
        public static final ResourceKey<Registry<MapCodec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.key();

        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES =
                NeoForgeRegistries.ATTACHMENT_TYPES;
    }
}
