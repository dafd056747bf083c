// Stand-in for Minecraft's chat component (net.minecraft.network.chat.Component).
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static Component literal(String text) {
        return () -> text;
    }
}
