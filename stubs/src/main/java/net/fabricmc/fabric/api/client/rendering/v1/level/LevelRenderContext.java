// Stand-in for Fabric's level render context (net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext).
package net.fabricmc.fabric.api.client.rendering.v1.level;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;

public record LevelRenderContext(LevelRenderer levelRenderer, LevelRenderState levelState, PoseStack poseStack,
        SubmitNodeCollector submitNodeCollector) {
}
