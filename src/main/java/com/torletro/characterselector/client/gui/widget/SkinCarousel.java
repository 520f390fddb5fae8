/*
 * Paged grid of skin buttons, four columns by two rows, with back and forward buttons at the
 * sides. Only the eight buttons on currentPage are positioned and shown. addSkinButton,
 * removeSkinButton and move each change the list or page and then rerun updateLayouts and
 * updateNavigationState, so visibility and the arrow flags follow. There is no animation or
 * clipping: pages switch at once.
 */
package com.torletro.characterselector.client.gui.widget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_6381;
import net.minecraft.class_6382;
import net.minecraft.class_9017;

import org.jetbrains.annotations.NotNull;

public class SkinCarousel extends class_9017 {

    private static final int COLUMNS = 4;
    private static final int ROWS = 2;
    /**
     * Button at list index i belongs to page i / 8.
     */
    private static final int ITEMS_PER_PAGE = COLUMNS * ROWS;
    private static final int INNER_PADDING = 1;
    private static final int ENTRY_GAP = 1;
    private static final int NAVIGATION_BUTTON_WIDTH = 20;

    private final List<class_4185> skinButtons = new ArrayList<>();
    private final List<class_4185> children = new ArrayList<>();
    private final class_4185 previousButton;
    private final class_4185 nextButton;
    private final int buttonWidth;
    private final int buttonHeight;
    private final int gridLeft;
    private final int gridTop;
    private int currentPage;

    public SkinCarousel(int x, int y, int width, int buttonWidth, int buttonHeight) {
        // Height comes from carouselHeight rather than a parameter, so the widget fits exactly two
        // rows of buttonHeight.
        super(x, y, width, carouselHeight(buttonHeight), class_2561.method_43470("Skin selection"));
        this.buttonWidth = buttonWidth;
        this.buttonHeight = buttonHeight;
        int gridWidth = buttonWidth * COLUMNS + ENTRY_GAP * (COLUMNS - 1);
        // Centres the grid horizontally; with buttonWidth 40 the grid is 163 pixels wide.
        this.gridLeft = x + (width - gridWidth) / 2;
        this.gridTop = y + INNER_PADDING;

        // Centres the 20-pixel arrows vertically using field_22759, read after the super call.
        int navigationTop = y + (this.field_22759 - NAVIGATION_BUTTON_WIDTH) / 2;
        this.previousButton = class_4185.method_46430(class_2561.method_43470("<"), button -> move(-1))
                .method_46434(x + INNER_PADDING, navigationTop, NAVIGATION_BUTTON_WIDTH, NAVIGATION_BUTTON_WIDTH)
                .method_46431();
        this.nextButton = class_4185.method_46430(class_2561.method_43470(">"), button -> move(1))
                .method_46434(x + width - INNER_PADDING - NAVIGATION_BUTTON_WIDTH, navigationTop, NAVIGATION_BUTTON_WIDTH, NAVIGATION_BUTTON_WIDTH)
                .method_46431();
        this.children.add(previousButton);
        this.children.add(nextButton);
        updateLayouts();
        updateNavigationState();
    }

    /**
     * Two rows, one gap, and padding top and bottom; buttonHeight 20 gives 43.
     */
    public static int carouselHeight(int buttonHeight) {
        return buttonHeight * ROWS + ENTRY_GAP * (ROWS - 1) + INNER_PADDING * 2;
    }

    public void addSkinButton(class_4185 button) {
        skinButtons.add(button);
        children.add(button);
        updateLayouts();
        updateNavigationState();
    }

    public void removeSkinButton(class_4185 button) {
        skinButtons.remove(button);
        children.remove(button);
        // Pulls the page back if it no longer exists; with nine buttons and page 1, removing one
        // makes maxPage 0 and returns to page 0.
        currentPage = Math.clamp(currentPage, 0, maxPage());
        updateLayouts();
        updateNavigationState();
    }

    /**
     * Returns the internal list, not a copy; changing it directly skips the children update and
     * re-layout that addSkinButton and removeSkinButton perform.
     */
    public List<class_4185> getSkinButtons() {
        return skinButtons;
    }

    /**
     * Arrows also need field_22764 set and a page to move to, as in updateNavigationState.
     */
    public void setActive(boolean active) {
        this.field_22763 = active;
        previousButton.field_22763 = active && previousButton.field_22764 && currentPage > 0;
        nextButton.field_22763 = active && nextButton.field_22764 && currentPage < maxPage();
        for (class_4185 skinButton : skinButtons) {
            skinButton.field_22763 = active;
        }
    }

    private void move(int direction) {
        currentPage = Math.clamp(currentPage + direction, 0, maxPage());
        updateLayouts();
        updateNavigationState();
    }

    private int maxPage() {
        // Eight buttons give 0, nine give 1, seventeen give 2; an empty list gives -1 / 8, which
        // integer division truncates to 0.
        return Math.max(0, (skinButtons.size() - 1) / ITEMS_PER_PAGE);
    }

    private void updateNavigationState() {
        // Arrows appear only with more than eight buttons.
        boolean canNavigate = skinButtons.size() > ITEMS_PER_PAGE;
        previousButton.field_22764 = canNavigate;
        nextButton.field_22764 = canNavigate;
        previousButton.field_22763 = canNavigate && field_22763 && currentPage > 0;
        nextButton.field_22763 = canNavigate && field_22763 && currentPage < maxPage();
    }

    private void updateLayouts() {
        int pageStart = currentPage * ITEMS_PER_PAGE;
        int pageEnd = pageStart + ITEMS_PER_PAGE;

        for (int index = 0; index < skinButtons.size(); index++) {
            class_4185 button = skinButtons.get(index);
            boolean visible = index >= pageStart && index < pageEnd;
            button.field_22764 = visible;
            // Buttons off the current page only have field_22764 cleared and keep their old
            // position and size.
            if (!visible) {
                continue;
            }

            // Slots fill each row left to right; index 13 on page 1 is slot 5, column 1, row 1.
            int pageIndex = index - pageStart;
            int column = pageIndex % COLUMNS;
            int row = pageIndex / COLUMNS;
            int buttonLeft = gridLeft + column * (buttonWidth + ENTRY_GAP);
            int buttonTop = gridTop + row * (buttonHeight + ENTRY_GAP);

            button.method_48229(buttonLeft, buttonTop);
            button.method_25358(buttonWidth);
            button.method_53533(buttonHeight);
        }
    }

    @Override
    protected void method_48579(@NotNull class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        updateLayouts();
        // updateLayouts has just set field_22764 only for the current page, so only that page is
        // drawn.
        for (class_4185 skinButton : skinButtons) {
            if (skinButton.field_22764) {
                skinButton.method_25394(guiGraphics, mouseX, mouseY, partialTick);
            }
        }

        previousButton.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        nextButton.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public @NotNull List<? extends class_364> method_25396() {
        // Returns the live list, with arrows first and then skin buttons in the order added, minus
        // any removed ones.
        return children;
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
        narrationElementOutput.method_37034(class_6381.field_33788, this.method_25369());
    }
}
