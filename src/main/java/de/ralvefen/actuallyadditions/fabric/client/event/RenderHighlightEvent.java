/*
 * Carries the state of one highlight draw to listeners: the renderer, camera, hit target, frame
 * timing, pose stack and submit collector. All of these are set at construction and only read back
 * through getters. Block narrows the target to a BlockHitResult, so listeners get the hit block
 * without casting.
 */
package de.ralvefen.actuallyadditions.fabric.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import de.ralvefen.actuallyadditions.fabric.eventbus.Event;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Posted on the game bus before the outline of the targeted block is drawn; cancelling it hides the
 * outline.
 */
@Environment(EnvType.CLIENT)
public abstract class RenderHighlightEvent extends Event {

    /**
     * All six fields are final and hold the references passed to the constructor, so listeners
     * work on those same objects rather than copies.
     */
    private final LevelRenderer levelRenderer;
    private final Camera camera;
    private final HitResult target;
    private final DeltaTracker deltaTracker;
    private final PoseStack poseStack;
    private final SubmitNodeCollector submitNodeCollector;

    protected RenderHighlightEvent(LevelRenderer levelRenderer, Camera camera, HitResult target, DeltaTracker deltaTracker, PoseStack poseStack, SubmitNodeCollector submitNodeCollector) {
        this.levelRenderer = levelRenderer;
        this.camera = camera;
        this.target = target;
        this.deltaTracker = deltaTracker;
        this.poseStack = poseStack;
        this.submitNodeCollector = submitNodeCollector;
    }

    public LevelRenderer getLevelRenderer() {
        return this.levelRenderer;
    }

    public Camera getCamera() {
        return this.camera;
    }

    public HitResult getTarget() {
        return this.target;
    }

    public DeltaTracker getDeltaTracker() {
        return this.deltaTracker;
    }

    public PoseStack getPoseStack() {
        return this.poseStack;
    }

    public SubmitNodeCollector getSubmitNodeCollector() {
        return this.submitNodeCollector;
    }

    /**
     * Returning true lets setCanceled store the flag; the base Event throws for events that report
     * false.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    /** The outline of a block. */
    public static class Block extends RenderHighlightEvent {
        public Block(LevelRenderer levelRenderer, Camera camera, BlockHitResult target, DeltaTracker deltaTracker, PoseStack poseStack, SubmitNodeCollector submitNodeCollector) {
            super(levelRenderer, camera, target, deltaTracker, poseStack, submitNodeCollector);
        }

        @Override
        public BlockHitResult getTarget() {
            // Within Block this cast holds, because its constructor only accepts a BlockHitResult
            // as the target.
            return (BlockHitResult) super.getTarget();
        }
    }
}
