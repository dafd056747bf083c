package de.ralvefen.actuallyadditions.fabric.registries;

import de.ralvefen.actuallyadditions.fabric.attachment.AttachmentType;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

/** Register for attachment types, which are not kept in a Minecraft registry. */
public class AttachmentTypes extends DeferredRegister<AttachmentType<?>> {

    AttachmentTypes(String modid) {
        // neoforge:attachment_types is not a Minecraft registry; the key is only kept as an
        // identifier and registry() is never used.
        super(NeoForgeRegistries.ATTACHMENT_TYPES, modid);
    }

    /**
     * Any call that reaches for a Registry on this register fails here, including the default
     * doRegister and flushAll's built-in pass, which only compares keys and so never calls it.
     */
    @Override
    protected Registry<AttachmentType<?>> registry() {
        throw new UnsupportedOperationException("Attachment types are not in a Minecraft registry on Fabric - they live in AttachmentRegistry. Nothing should be asking this register for a Registry.");
    }

    @Override
    protected <T extends AttachmentType<?>> Holder.Reference<T> doRegister(Identifier id, T built) {
        // The attachment type registers itself under its id; there is no Holder to hand back.
        built.registerAs(id);
        // Callers get a null Holder; the bound DeferredHolder then throws
        // UnsupportedOperationException from every Holder-only method while get() still works.
        return null;
    }
}
