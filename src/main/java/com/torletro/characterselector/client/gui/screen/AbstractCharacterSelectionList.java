/*
 * Base scrolling list for the selection screens: it moves itself to the given x and y, draws no
 * background or separators, and uses its constructed width for rows and the scroll bar's place.
 */
package com.torletro.characterselector.client.gui.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCharacterSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends ContainerObjectSelectionList<E> {
    private final int listWidth;

    protected AbstractCharacterSelectionList(Minecraft minecraft, int x, int y, int width, int height, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
        listWidth = width;
        setPosition(x, y);
    }

    @Override
    protected void extractListBackground(@NotNull GuiGraphicsExtractor graphics) {
        // Left empty so no background is drawn behind the list.
    }

    @Override
    protected void extractListSeparators(@NotNull GuiGraphicsExtractor graphics) {
    }

    @Override
    protected int scrollBarX() {
        // For example, x 10, width 200 and a bar width of 6 give 10 + 5 + 200 - 6 = 209.
        return getX() + 5 + listWidth - scrollbarWidth();
    }

    @Override
    public int getRowWidth() {
        return listWidth;
    }
}
