// Stand-in for Minecraft's data-fix categories (net.minecraft.util.datafix.DataFixTypes).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_RANDOM_SEQUENCES
}
