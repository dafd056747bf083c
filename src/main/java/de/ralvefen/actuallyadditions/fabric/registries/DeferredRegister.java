package de.ralvefen.actuallyadditions.fabric.registries;

import de.ralvefen.actuallyadditions.fabric.eventbus.IEventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Fabric stand-in for NeoForge's {@code DeferredRegister}.
 *
 * Entries are collected by {@code register(...)}; each returns a {@link DeferredHolder} that is
 * bound when the owning register is {@link #flush() flushed}. Reading a holder before that
 * throws {@link IllegalStateException}, and registering after the flush throws as well.
 *
 * Flushing is not event-driven: {@link #register(IEventBus)} queues the register and
 * {@link #flushAll()} flushes every queued one.
 */
public class DeferredRegister<R> {

    private final ResourceKey<? extends Registry<R>> registryKey;
    /** The mod's modid, used to namespace every entry name into an {@link Identifier}. */
    private final String modid;
    private final List<Entry<R, ? extends R>> entries = new ArrayList<>();

    private boolean flushed = false;

    /** A registered-but-not-yet-created entry: the handle to bind, and the work to do at flush. */
    private record Entry<R, T extends R>(DeferredHolder<R, T> holder, Identifier id, Supplier<T> factory) {

    }

    protected DeferredRegister(ResourceKey<? extends Registry<R>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    /** Creates a register for an arbitrary registry, by key. */
    @SuppressWarnings("unchecked")
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String modid) {
        // Checked first so the attachment key never reaches the default register, whose registry()
        // lookup would throw.
        if (NeoForgeRegistries.ATTACHMENT_TYPES.equals(registry)) {
            // neoforge:attachment_types is not a Minecraft registry, so it needs its own register.
            return (DeferredRegister<T>) new AttachmentTypes(modid);
        }
        return new DeferredRegister<>(registry, modid);
    }

    /** Creates a register for an arbitrary built-in registry. */
    public static <T> DeferredRegister<T> create(Registry<T> registry, String modid) {
        return create(registry.key(), modid);
    }

    /** Creates a typed block register. */
    public static Blocks createBlocks(String modid) {
        return new Blocks(modid);
    }

    /** Creates a typed item register. */
    public static Items createItems(String modid) {
        return new Items(modid);
    }

    /** Creates a register for data-component types on the Minecraft registry. */
    public static DataComponents createDataComponents(String modid) {
        return new DataComponents(Registries.DATA_COMPONENT_TYPE, modid);
    }

    /** Creates a register for data-component types on an arbitrary registry. */
    public static DataComponents createDataComponents(ResourceKey<? extends Registry<DataComponentType<?>>> registry, String modid) {
        return new DataComponents(registry, modid);
    }

    /**
     * Registers an entry by supplier, returning a handle that is bound at flush.
     *
     * The supplier runs when the register is flushed, not at call time. Throws
     * {@link IllegalStateException} if the register has already been flushed.
     */
    @SuppressWarnings("unchecked")
    public <T extends R> DeferredHolder<R, T> register(String name, Supplier<? extends T> value) {
        // An entry added after flush would never be created, so its holder could never bind.
        if (this.flushed) {
            throw new IllegalStateException("register(\"" + name + "\") called on " + this.registryKey.identifier() + " AFTER it was flushed. The entry would never exist. Move the declaration above the register(bus) call.");
        }
        Identifier id = Identifier.fromNamespaceAndPath(this.modid, name);
        DeferredHolder<R, T> holder = createHolder(id);
        // The cast is unchecked; a supplier returning the wrong type fails only when its holder is
        // used.
        this.entries.add(new Entry<>(holder, id, (Supplier<T>) value));
        return holder;
    }

    /**
     * Registers an entry by factory, handing the factory the entry's own identifier.
     */
    public <T extends R> DeferredHolder<R, T> register(String name, Function<Identifier, ? extends T> factory) {
        Identifier id = Identifier.fromNamespaceAndPath(this.modid, name);
        // The id is built twice, once here for the factory and once in the delegate; both derive
        // from the same modid and name.
        return register(name, () -> factory.apply(id));
    }

    /**
     * The handle an entry binds once it exists. Subclasses override this to hand out a more
     * specific handle type.
     */
    @SuppressWarnings("unchecked")
    protected <T extends R> DeferredHolder<R, T> createHolder(Identifier id) {
        return new DeferredHolder<>(this.registryKey, id);
    }

    /**
     * Queues this register to be flushed by {@link #flushAll()}. The bus itself is not used.
     */
    public void register(IEventBus bus) {
        // A register queued twice is still flushed only once.
        if (!PENDING.contains(this)) {
            PENDING.add(this);
        }
    }

    /** Registers queued by {@link #register(IEventBus)} and not yet handed to {@link #flushAll()}. */
    private static final List<DeferredRegister<?>> PENDING = new ArrayList<>();

    /**
     * Flushes every queued register into its registry. Registers that target a built-in registry
     * are flushed in {@link BuiltInRegistries#REGISTRY} iteration order; the remaining ones are
     * flushed afterwards. Already-flushed registers are skipped.
     */
    public static void flushAll() {
        // Copied then cleared, so registers queued while flushing wait for the next flushAll
        // instead of mutating the list mid-loop.
        List<DeferredRegister<?>> snapshot = new ArrayList<>(PENDING);
        PENDING.clear();
        // Outer loop over built-in registries fixes the order, for example blocks before items,
        // whatever order the registers were queued in.
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            for (DeferredRegister<?> queued : snapshot) {
                if (!queued.flushed && queued.registryKey.equals(registry.key())) {
                    queued.flush();
                }
            }
        }
        // Registers whose namespace is not a built-in Minecraft registry (attachment types).
        for (DeferredRegister<?> queued : snapshot) {
            queued.flush();
        }
    }

    /**
     * Creates every entry, registers it and binds its {@link DeferredHolder}. Does nothing if the
     * register has already been flushed.
     *
     * Each factory runs inside a {@link RegistrationContext} scope, so the object under
     * construction can look up its own key.
     */
    public void flush() {
        if (this.flushed) {
            return; // already flushed; idempotent
        }
        // Fixed at true before any factory runs: nothing may be registered once its contents exist.
        this.flushed = true;
        // Holders bind in entry order, so a factory may read holders registered earlier in this
        // register but not later ones.
        for (Entry<R, ? extends R> entry : this.entries) {
            registerOne(entry);
        }
    }

    private <T extends R> void registerOne(Entry<R, T> entry) {
        // The previous key is restored even if the factory throws, so a failed factory does not
        // leave a stale key for the next one.
        ResourceKey<?> previous = RegistrationContext.enter(ResourceKey.create(this.registryKey, entry.id()));
        T value;
        try {
            value = entry.factory().get();
        } finally {
            RegistrationContext.exit(previous);
        }

        // Runs outside the context scope: only construction can see its own key, not the
        // registration itself.
        Holder.Reference<T> holder = doRegister(entry.id(), value);
        entry.holder().bind(value, holder);
    }

    /** Registers the built object into {@link #registry()} and returns its holder. */
    @SuppressWarnings("unchecked")
    protected <T extends R> Holder.Reference<T> doRegister(Identifier id, T value) {
        return Registry.registerForHolder((Registry<T>) (Registry<?>) registry(), id, value);
    }

    /** @return The built-in registry this register writes into. */
    @SuppressWarnings("unchecked")
    protected Registry<R> registry() {
        // Returns null for keys such as neoforge:attachment_types that are not built-in
        // registries.
        Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.getValue(this.registryKey.identifier());
        if (registry == null) {
            throw new IllegalStateException("No built-in registry for " + this.registryKey.identifier() + ". If this is a NeoForge-only registry it needs its own DeferredRegister subclass, as AttachmentTypes does.");
        }
        return registry;
    }

    public ResourceKey<? extends Registry<R>> getRegistryKey() {
        return this.registryKey;
    }

    public String getNamespace() {
        return this.modid;
    }

    /** The entries registered so far, in registration order. */
    public Collection<DeferredHolder<R, ? extends R>> getEntries() {
        // A copy, so later registrations do not appear in an already returned collection.
        List<DeferredHolder<R, ? extends R>> holders = new ArrayList<>(this.entries.size());
        for (Entry<R, ? extends R> entry : this.entries) {
            holders.add(entry.holder());
        }
        return Collections.unmodifiableList(holders);
    }

    public int size() {
        return this.entries.size();
    }

    public boolean isFlushed() {
        return this.flushed;
    }

    /** A {@link DeferredRegister} for {@link Block}s. */
    public static class Blocks extends DeferredRegister<Block> {

        private Blocks(String modid) {
            super(BuiltInRegistries.BLOCK.key(), modid);
        }

        @Override
        protected <T extends Block> DeferredHolder<Block, T> createHolder(Identifier id) {
            // Each holder is created as a DeferredBlock here, which is what makes the cast in
            // register safe.
            return new DeferredBlock<>(BuiltInRegistries.BLOCK.key(), id);
        }

        @Override
        public <T extends Block> DeferredBlock<T> register(String name, Supplier<? extends T> value) {
            // Safe only because createHolder above always produces DeferredBlock.
            return (DeferredBlock<T>) super.register(name, value);
        }
    }

    /** A {@link DeferredRegister} for {@link Item}s. */
    public static class Items extends DeferredRegister<Item> {

        private Items(String modid) {
            super(BuiltInRegistries.ITEM.key(), modid);
        }

        @Override
        protected <T extends Item> DeferredHolder<Item, T> createHolder(Identifier id) {
            // Each holder is created as a DeferredItem here, which is what makes the cast in
            // register safe.
            return new DeferredItem<>(BuiltInRegistries.ITEM.key(), id);
        }

        @Override
        public <T extends Item> DeferredItem<T> register(String name, Supplier<? extends T> value) {
            // Safe only because createHolder above always produces DeferredItem.
            return (DeferredItem<T>) super.register(name, value);
        }
    }

    /** A {@link DeferredRegister} for {@link DataComponentType}s. */
    public static class DataComponents extends DeferredRegister<DataComponentType<?>> {

        private DataComponents(ResourceKey<? extends Registry<DataComponentType<?>>> registryKey, String modid) {
            super(registryKey, modid);
        }
    }
}
