/*
 * Client event that bundles the level renderer, its render state and a pose stack, all fixed at
 * construction and only read afterwards. AfterTranslucentBlocks is the one concrete subtype and
 * adds no state of its own.
 */
package de.ralvefen.actuallyadditions.fabric.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.state.level.LevelRenderState;

@Environment(EnvType.CLIENT)
public abstract class RenderLevelStageEvent extends Event {
    private final LevelRenderer levelRenderer;
    private final LevelRenderState levelRenderState;
    /**
     * Returned as the same object the event was built with, so any push a listener makes stays on
     * the creator's stack until it is popped.
     */
    private final PoseStack poseStack;

    protected RenderLevelStageEvent(LevelRenderer levelRenderer, LevelRenderState levelRenderState, PoseStack poseStack) {
        this.levelRenderer = levelRenderer;
        this.levelRenderState = levelRenderState;
        this.poseStack = poseStack;
    }

    public LevelRenderer getLevelRenderer() {
        return levelRenderer;
    }

    public LevelRenderState getLevelRenderState() {
        return levelRenderState;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public static class AfterTranslucentBlocks extends RenderLevelStageEvent {
        public AfterTranslucentBlocks(LevelRenderer levelRenderer, LevelRenderState levelRenderState, PoseStack poseStack) {
            super(levelRenderer, levelRenderState, poseStack);
        }
    }
}
