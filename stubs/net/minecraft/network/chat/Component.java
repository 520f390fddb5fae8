// Stand-in for Minecraft's chat Component: plain text, without styles.
package net.minecraft.network.chat;

public interface Component {

    String getString();

    static Component literal(String text) {
        return () -> text;
    }
}
