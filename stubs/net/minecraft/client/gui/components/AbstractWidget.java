// Stand-in for Minecraft's AbstractWidget: a widget with a position, a width, a label, and whether it is active.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener, NarratableEntry {

    public boolean active = true;
    private final Component message;
    private int x;
    private int y;
    private int width;

    /**
     * Takes no height, unlike Minecraft's AbstractWidget, whose constructor also takes and keeps
     * one.
     */
    protected AbstractWidget(int x, int y, int width, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.message = message;
    }

    public abstract void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public Component getMessage() {
        return this.message;
    }
}
