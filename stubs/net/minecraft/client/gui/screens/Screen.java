// Stand-in for Minecraft's Screen: a titled screen of widgets with one focused part; Escape closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public abstract class Screen {

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> renderables = new ArrayList<>();
    @Nullable
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.renderables.clear();
        init();
    }

    protected void init() {
    }

    public void tick() {
    }

    public boolean keyPressed(KeyEvent event) {
        // Closes the screen directly, whereas Minecraft's Screen first checks shouldCloseOnEsc and
        // then calls onClose, which subclasses can override.
        if (event.isEscape()) {
            this.minecraft.setScreen(null);
            return true;
        }
        return false;
    }

    /**
     * Only drawn here, whereas Minecraft also adds the widget to the screen's children and
     * narratables for input and narration.
     */
    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        this.renderables.add(widget);
        return widget;
    }

    protected void setInitialFocus(GuiEventListener listener) {
        this.focused = listener;
    }

    @Nullable
    public GuiEventListener getFocused() {
        return this.focused;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget renderable : this.renderables) {
            renderable.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }
}
