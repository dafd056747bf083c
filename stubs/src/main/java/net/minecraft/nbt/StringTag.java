// Stand-in for Minecraft's NBT string (net.minecraft.nbt.StringTag).
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override
    public StringTag copy() {
        return this;
    }
}
