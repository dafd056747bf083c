// Stand-in for Minecraft's entity type (net.minecraft.world.entity.EntityType).
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
}
