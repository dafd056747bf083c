// Stand-in for Minecraft's NBT int (net.minecraft.nbt.IntTag).
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    public static IntTag valueOf(int value) {
        return new IntTag(value);
    }

    @Override
    public IntTag copy() {
        return this;
    }
}
