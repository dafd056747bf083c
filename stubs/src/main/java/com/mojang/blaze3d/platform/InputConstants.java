// Stand-in for Mojang's input key constants (com.mojang.blaze3d.platform.InputConstants).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);

    private InputConstants() {
    }

    public record Key(int value) {
    }
}
