// Stand-in for Minecraft's NBT value (net.minecraft.nbt.Tag).
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
