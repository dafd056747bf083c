// Stand-in for Mojang's matrix stack (com.mojang.blaze3d.vertex.PoseStack).
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
