// Stand-in for Minecraft's ContainerObjectSelectionList: a list of entries, one row each, each entry drawing
// its own widgets in its row.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractWidget {

    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();

    /**
     * The height is ignored, so every entry is drawn with no clipping or scrolling, unlike
     * Minecraft's list, which clips to its height and scrolls.
     */
    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, Component.literal(""));
        this.itemHeight = itemHeight;
    }

    protected int addEntry(E entry) {
        this.entries.add(entry);
        return this.entries.size() - 1;
    }

    public abstract int getRowWidth();

    protected abstract int scrollBarX();

    protected int scrollbarWidth() {
        return 6;
    }

    protected void extractListBackground(GuiGraphicsExtractor graphics) {
    }

    protected void extractListSeparators(GuiGraphicsExtractor graphics) {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractListBackground(graphics);
        int rowTop = getY() + 4;
        for (Entry<E> entry : this.entries) {
            entry.contentX = getX();
            entry.contentY = rowTop + 2;
            entry.contentWidth = getRowWidth();
            // Hovered is always false here, whereas Minecraft passes whether the mouse is over the
            // entry.
            entry.extractContent(graphics, mouseX, mouseY, false, partialTick);
            rowTop += this.itemHeight;
        }
        extractListSeparators(graphics);
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {

        private int contentX;
        private int contentY;
        private int contentWidth;

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick);

        public abstract List<? extends GuiEventListener> children();

        public abstract List<? extends NarratableEntry> narratables();

        public int getContentX() {
            return this.contentX;
        }

        public int getContentY() {
            return this.contentY;
        }

        public int getContentWidth() {
            return this.contentWidth;
        }
    }
}
