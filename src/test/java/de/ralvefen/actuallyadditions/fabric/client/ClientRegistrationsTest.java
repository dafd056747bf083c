/*
 * Checks that client registrations reach the Fabric and vanilla lookups the game reads, whether
 * made through mod-bus events or through ItemProperties. It also checks that render hooks re-post
 * Fabric callbacks and mixin handlers as events on NeoForge.EVENT_BUS. All listeners are added in
 * start before the client launcher initialises; the tests then query registries or fire the hooks
 * directly. The tooltip, particle and item-property cases pin down edge behaviour: lookup by exact
 * class, null for unregistered types, and a holder narrowed to a living entity or null.
 */
package de.ralvefen.actuallyadditions.fabric.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import de.ralvefen.actuallyadditions.fabric.NeoForge;
import de.ralvefen.actuallyadditions.fabric.client.event.*;
import de.ralvefen.actuallyadditions.fabric.client.gui.VanillaGuiLayers;
import de.ralvefen.actuallyadditions.fabric.eventbus.Buses;
import de.ralvefen.actuallyadditions.fabric.mixin.client.*;

import java.lang.reflect.Method;
import java.util.*;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.*;
import net.fabricmc.fabric.api.client.rendering.v1.level.*;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.item.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.particle.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.item.properties.numeric.*;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.Inject;

class ClientRegistrationsTest {
    /**
     * Data has a factory. SubData extends it to show that a subclass is not matched. Silent has a
     * factory that returns null.
     */
    static class Data implements TooltipComponent {}
    static class SubData extends Data {}
    static class Silent implements TooltipComponent {}

    static final KeyMapping KEY = new KeyMapping("key.aa.wings", new InputConstants.Key(71), "aa");
    static final Identifier ID = Identifier.fromNamespaceAndPath("actuallyadditions", "test");
    static final MapCodec<ItemTintSource> TINT = MapCodec.unit(new ItemTintSource() {});
    static final Block BLOCK = new Block(BlockBehaviour.Properties.of());
    static final List<BlockTintSource> BLOCK_TINTS = List.of(new BlockTintSource() {});
    static final ClientTooltipComponent SHOWN = new ClientTooltipComponent() {};
    static final ParticleRenderType SPARKS = new ParticleRenderType("aa_sparks");
    static final ParticleGroup<?> GROUP = new ParticleGroup<>(null);
    static final Villager HOLDER = new Villager(null);
    /**
     * Counts calls to Silent's factory, so a null from the callback can be traced to that factory
     * rather than to a missing registration.
     */
    static int silentCalls;

    @BeforeAll
    static void start() throws Exception {
        Buses.MOD.addListener(RegisterKeyMappingsEvent.class, e -> e.register(KEY));
        Buses.MOD.addListener(RegisterColorHandlersEvent.ItemTintSources.class, e -> e.register(ID, TINT));
        Buses.MOD.addListener(RegisterColorHandlersEvent.BlockTintSources.class, e -> e.register(BLOCK_TINTS, BLOCK));
        Buses.MOD.addListener(RegisterClientTooltipComponentFactoriesEvent.class, e -> {
            e.register(Data.class, data -> SHOWN);
            e.register(Silent.class, data -> {
                silentCalls++;
                return null;
            });
        });
        Buses.MOD.addListener(RegisterParticleProvidersEvent.class, e -> CustomParticleGroups.register(SPARKS, engine -> GROUP));
        ItemProperties.register(new Item(new Item.Properties()), ID,
                (stack, level, holder, seed) -> holder == null ? -1 : holder == HOLDER ? seed : 0);
        // Runs after every listener and the item property are added, so initialisation can pick
        // them all up.
        Launcher.initialize(true);
    }

    @Test
    void registrationsAreFoundWhereTheGameLooks() {
        assertTrue(KeyMappingHelper.keyMappings().contains(KEY));
        assertSame(TINT, ItemTintSources.ID_MAPPER.get(ID));
        assertEquals(BLOCK_TINTS, BlockColorRegistry.get(BLOCK));
        assertSame(SHOWN, ClientTooltipComponentCallback.EVENT.invoker().getComponent(new Data()));
        // The factory receives the engine; a render type with no registered factory gets null.
        assertSame(GROUP, CustomParticleGroups.create(SPARKS, new ParticleEngine()));
        assertNull(CustomParticleGroups.create(new ParticleRenderType("other"), new ParticleEngine()));
    }

    @Test
    void tooltipFactoriesByExactClassThroughOneCallback() {
        // SubData is a Data, yet it gets null: factories are chosen by exact class.
        assertNull(ClientTooltipComponentCallback.EVENT.invoker().getComponent(new SubData()));
        assertNull(ClientTooltipComponentCallback.EVENT.invoker().getComponent(new Silent()));
        // The null above came from Silent's factory, called once here, rather than from no
        // factory; the other test never asks for Silent.
        assertEquals(1, silentCalls);
    }

    @Test
    void itemPropertyReadsItsHolderAsLivingEntityOrNull() {
        // The property registered through ItemProperties is read back from the range-select
        // registry by its id and decoded from an empty map.
        RangeSelectItemModelProperty property = RangeSelectItemModelProperties.ID_MAPPER.get(ID).codec().read(Map.of()).getOrThrow();
        assertEquals(7f, property.get(null, null, HOLDER, 7));
        // An ItemOwner that is not a living entity reaches the lambda as null. It therefore gives
        // -1, not the 0 that a non-matching holder would give.
        assertEquals(-1f, property.get(null, null, new ItemOwner() {}, 7));
        assertEquals(-1f, property.get(null, null, null, 7));
    }

    @Test
    void renderEventsReachTheirListeners() throws Exception {
        List<Object> seen = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(RenderLevelStageEvent.AfterTranslucentBlocks.class,
                e -> seen.add(List.of(e.getLevelRenderer(), e.getLevelRenderState(), e.getPoseStack())));
        NeoForge.EVENT_BUS.addListener(RenderGuiLayerEvent.Post.class, e -> seen.add(e.getName()));
        NeoForge.EVENT_BUS.addListener(CustomizeGuiOverlayEvent.DebugText.class, e -> seen.add(e.getGuiGraphics()));
        LevelRenderContext context = new LevelRenderContext(new LevelRenderer(), new LevelRenderState(), new PoseStack(), new SubmitNodeCollector());
        // Fires the Fabric callback directly; the listener must receive the context's renderer,
        // render state and pose stack.
        LevelRenderEvents.AFTER_TRANSLUCENT_TERRAIN.invoker().afterTranslucentTerrain(context);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // Runs the Gui hook with the graphics and two nulls, the last filling the callback-info
        // slot. It must post a Post event named CAMERA_OVERLAYS.
        inject(new GuiMixin() {}, Hud.class, graphics, null, null);
        // The debug overlay hook must post DebugText carrying the same graphics object.
        inject(new DebugScreenOverlayMixin() {}, DebugScreenOverlay.class, graphics, null);
        // The list order follows the calls above, so each event was posted once and before its
        // hook returned.
        assertEquals(List.of(List.of(context.levelRenderer(), context.levelState(), context.poseStack()),
                VanillaGuiLayers.CAMERA_OVERLAYS, graphics), seen);
    }

    // Runs a mixin's one handler as its injection would, after checking that its target method exists.
    static void inject(Object mixin, Class<?> target, Object... args) throws Exception {
        // The anonymous instance's own class declares nothing, so the handler is read from the
        // mixin class it extends. Index 0 relies on that class declaring this one method.
        Method hook = mixin.getClass().getSuperclass().getDeclaredMethods()[0];
        Class<?>[] params = hook.getParameterTypes();
        // The handler's last parameter is the callback info, which the target lacks, so it is
        // dropped. getMethod throws NoSuchMethodException, failing the test, if no public method
        // with the @Inject name takes the remaining types.
        target.getMethod(hook.getAnnotation(Inject.class).method()[0], Arrays.copyOf(params, params.length - 1));
        // Lets invoke reach the handler even when it is not public.
        hook.setAccessible(true);
        // args must supply every handler parameter, including a value for the callback info.
        hook.invoke(mixin, args);
    }
}
