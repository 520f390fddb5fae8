// Stand-in for Minecraft's Button: a labelled button that runs its action when pressed; it draws its label and
// whether it is active.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {

    private final OnPress onPress;

    protected Button(int x, int y, int width, Component message, OnPress onPress) {
        super(x, y, width, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void onPress() {
        this.onPress.onPress(this);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.widget(this, "[" + getMessage().getString() + "]" + (this.active ? "" : " (inactive)"));
    }

    @FunctionalInterface
    public interface OnPress {

        void onPress(Button button);
    }

    public static class Builder {

        private final Component message;
        private final OnPress onPress;
        /**
         * Width stays 0 unless bounds is called, whereas Minecraft's builder starts at 150 by 20.
         */
        private int x;
        private int y;
        private int width;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * The height is ignored here, unlike Minecraft, which gives it to the button.
         */
        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            return this;
        }

        public Button build() {
            return new Button(this.x, this.y, this.width, this.message, this.onPress);
        }
    }
}
