// Stand-in for Minecraft's GuiGraphicsExtractor: nothing is rendered; each text and widget drawn is recorded with
// its height on the screen, so that the host can print the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class GuiGraphicsExtractor {

    public final List<Drawn> drawn = new ArrayList<>();

    public void centeredText(Font font, Component text, int x, int y, int color) {
        this.drawn.add(new Drawn(y, text.getString(), null));
    }

    public void widget(AbstractWidget widget, String text) {
        this.drawn.add(new Drawn(widget.getY(), text, widget));
    }

    public record Drawn(int y, String text, @Nullable AbstractWidget widget) {
    }
}
