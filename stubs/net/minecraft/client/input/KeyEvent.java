// Stand-in for Minecraft's KeyEvent: a key pressed, by its GLFW key code.
package net.minecraft.client.input;

public record KeyEvent(int key) {

    public static final int KEY_ESCAPE = 256;

    public boolean isEscape() {
        return this.key == KEY_ESCAPE;
    }
}
