// Stand-in for Minecraft's sprite contents (net.minecraft.client.renderer.texture.SpriteContents).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record SpriteContents(Identifier name) {
}
