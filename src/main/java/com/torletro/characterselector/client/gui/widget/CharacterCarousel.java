/*
 * Horizontal strip that shows three fixed-width character entries at a time between a back and a
 * forward button, and scrolls smoothly between positions. The arrow buttons or arrow key codes
 * call move, which clamps firstVisibleIndex and sets targetOffset; each tick then eases
 * animatedOffset toward that target. updateButtonLayouts turns animatedOffset into button
 * positions and sets each entry's field_22764 from whether it overlaps the viewport.
 * updateNavigationState sets the arrows' flags from the entry count and index. Rendering clips
 * entries to the viewport rectangle and draws the arrows outside it.
 */
package com.torletro.characterselector.client.gui.widget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_6381;
import net.minecraft.class_6382;
import net.minecraft.class_9017;

import org.jetbrains.annotations.NotNull;

public class CharacterCarousel extends class_9017 {

    /**
     * Viewport width, scroll limits and whether the arrows appear are all derived from this count.
     */
    private static final int VISIBLE_ENTRY_COUNT = 3;
    private static final int CONTROL_HEIGHT = 20;
    private static final int LIST_INNER_PADDING = 2;
    private static final int ENTRY_GAP = 2;
    private static final int ENTRY_BUTTON_HORIZONTAL_PADDING = 2;
    private static final int ENTRY_BUTTON_VERTICAL_PADDING = 2;
    private static final int NAVIGATION_GAP = 2;
    private static final float ANIMATION_SPEED = 0.35F;

    private final List<class_4185> characterButtons = new ArrayList<>();
    private final List<class_4185> children = new ArrayList<>();
    private final class_4185 previousButton;
    private final class_4185 nextButton;
    private final int entryWidth;
    private final int entryHeight;
    private final int viewportLeft;
    private final int viewportTop;
    private final int viewportWidth;
    private final int viewportHeight;
    /**
     * Index of the leftmost entry once scrolling settles, kept within 0..maxFirstVisibleIndex() by
     * move.
     */
    private int firstVisibleIndex;
    /**
     * Pixel scroll offset used for layout; it trails targetOffset, which move sets to
     * firstVisibleIndex times stepWidth().
     */
    private double animatedOffset;
    private double targetOffset;

    public CharacterCarousel(int x, int y, int width, int height, int entryWidth, int entryHeight, int navigationButtonSize) {
        super(x, y, width, height, class_2561.method_43470("Available characters"));
        this.entryWidth = entryWidth;
        this.entryHeight = entryHeight;
        // The viewport starts after the left padding, the back button and the gap, so entries
        // never sit under that button.
        this.viewportLeft = x + LIST_INNER_PADDING + navigationButtonSize + NAVIGATION_GAP;
        this.viewportTop = y + (height - entryHeight) / 2;
        // Three entries spaced at stepWidth() span three entry widths plus two 2-pixel gaps, which
        // equals this width; with entryWidth 60 both come to 184.
        this.viewportWidth = entryWidth * VISIBLE_ENTRY_COUNT + LIST_INNER_PADDING * 2;
        this.viewportHeight = entryHeight;

        int navigationY = y + (height - navigationButtonSize) / 2;
        this.previousButton = class_4185.method_46430(class_2561.method_43470("<"), button -> move(-1))
                .method_46434(x + LIST_INNER_PADDING, navigationY, navigationButtonSize, navigationButtonSize)
                .method_46431();
        this.nextButton = class_4185.method_46430(class_2561.method_43470(">"), button -> move(1))
                .method_46434(x + width - LIST_INNER_PADDING - navigationButtonSize, navigationY, navigationButtonSize, navigationButtonSize)
                .method_46431();
        this.children.add(previousButton);
        this.children.add(nextButton);
        // Hides both arrows at construction, since no entries exist yet.
        updateNavigationState();
    }

    /**
     * Total width this layout needs, so the forward button lands NAVIGATION_GAP past the
     * viewport's right edge; entryWidth 60 and navigationButtonSize 20 give 4 + 40 + 4 + 180 + 4 =
     * 232.
     */
    public static int carouselWidth(int entryWidth, int navigationButtonSize) {
        return LIST_INNER_PADDING * 2 + navigationButtonSize * 2 + NAVIGATION_GAP * 2 + entryWidth * VISIBLE_ENTRY_COUNT + LIST_INNER_PADDING * 2;
    }

    /**
     * Fits the taller of an entry and an arrow, plus padding above and below; entry 40 and arrow
     * 20 give 44.
     */
    public static int carouselHeight(int entryHeight, int navigationButtonSize) {
        int contentHeight = Math.max(entryHeight, navigationButtonSize);
        return contentHeight + LIST_INNER_PADDING * 2;
    }

    /**
     * Appends after the two arrows in children, then re-lays out and refreshes the arrows, so
     * adding a fourth entry makes them appear.
     */
    public void addCharacterButton(class_4185 button) {
        this.characterButtons.add(button);
        this.children.add(button);
        updateButtonLayouts();
        updateNavigationState();
    }

    /**
     * Must run every tick to advance the scroll animation; without it animatedOffset never reaches
     * targetOffset and the entries do not move.
     */
    public void tick() {
        // Snaps once within half a pixel so the easing, which covers a fixed share of the
        // remaining distance each call, finishes; going from 0 toward 62 it passes 21.7, then
        // about 35.8.
        if (Math.abs(animatedOffset - targetOffset) < 0.5D) {
            animatedOffset = targetOffset;
        } else {
            animatedOffset = class_3532.method_16436(ANIMATION_SPEED, animatedOffset, targetOffset);
        }
        updateButtonLayouts();
        updateNavigationState();
    }

    /**
     * Arrows also need to be shown and to have room to move in their direction, matching
     * updateNavigationState.
     */
    public void setActive(boolean active) {
        this.field_22763 = active;
        for (class_4185 button : characterButtons) {
            button.field_22763 = active;
        }
        this.previousButton.field_22763 = active && previousButton.field_22764 && firstVisibleIndex > 0;
        this.nextButton.field_22763 = active && nextButton.field_22764 && firstVisibleIndex < maxFirstVisibleIndex();
    }

    /**
     * Keeps 2 pixels on each side but never drops below 40, so with entryWidth 30 a 40-wide button
     * overlaps the next slot.
     */
    public int buttonWidth() {
        return Math.max(40, entryWidth - ENTRY_BUTTON_HORIZONTAL_PADDING * 2);
    }

    public int buttonHeight() {
        return Math.max(20, entryHeight - ENTRY_BUTTON_VERTICAL_PADDING * 2);
    }

    /**
     * Clamped, so moving past either end leaves the index unchanged; with five entries index 2 is
     * the last, and with entryWidth 60 it gives targetOffset 124.
     */
    private void move(int direction) {
        firstVisibleIndex = class_3532.method_15340(firstVisibleIndex + direction, 0, maxFirstVisibleIndex());
        targetOffset = firstVisibleIndex * stepWidth();
        updateNavigationState();
    }

    /**
     * Largest index that still fills all three slots; 0 with three or fewer entries.
     */
    private int maxFirstVisibleIndex() {
        return Math.max(0, characterButtons.size() - VISIBLE_ENTRY_COUNT);
    }

    private int stepWidth() {
        return entryWidth + ENTRY_GAP;
    }

    private void updateNavigationState() {
        boolean canNavigate = characterButtons.size() > VISIBLE_ENTRY_COUNT;
        previousButton.field_22764 = canNavigate;
        nextButton.field_22764 = canNavigate;
        previousButton.field_22763 = canNavigate && field_22763 && firstVisibleIndex > 0;
        nextButton.field_22763 = canNavigate && field_22763 && firstVisibleIndex < maxFirstVisibleIndex();
    }

    private void updateButtonLayouts() {
        int buttonTop = viewportTop + ENTRY_BUTTON_VERTICAL_PADDING;
        int buttonWidth = buttonWidth();
        int buttonHeight = buttonHeight();
        // Flooring the fractional offset keeps positions on whole pixels.
        int entryLeft = viewportLeft - class_3532.method_15357(animatedOffset);
        int clipRight = viewportLeft + viewportWidth;

        for (class_4185 button : characterButtons) {
            int buttonLeft = entryLeft + ENTRY_BUTTON_HORIZONTAL_PADDING;
            button.method_48229(buttonLeft, buttonTop);
            button.method_25358(buttonWidth);
            button.method_53533(buttonHeight);
            // Partly visible entries count as visible so they can be drawn and clipped; this
            // overwrites any field_22764 set elsewhere on every layout pass.
            button.field_22764 = entryLeft + entryWidth > viewportLeft && entryLeft < clipRight;
            entryLeft += stepWidth();
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Key code 263 scrolls back and 262 forward, only while field_22763 is set; other keys go
        // to the parent handling.
        if (field_22763 && keyCode == 263) {
            move(-1);
            return true;
        }
        if (field_22763 && keyCode == 262) {
            move(1);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        updateButtonLayouts();
        // Entries are drawn only between this call and method_44380, which are given the viewport
        // rectangle, so entries that are partly scrolled in are cut at its edges.
        guiGraphics.method_44379(viewportLeft, viewportTop, viewportLeft + viewportWidth, viewportTop + viewportHeight);
        int entryLeft = viewportLeft - class_3532.method_15357(animatedOffset);
        for (class_4185 button : characterButtons) {
            if (entryLeft + entryWidth > viewportLeft && entryLeft < viewportLeft + viewportWidth) {
                button.method_25394(guiGraphics, mouseX, mouseY, partialTick);
            }
            entryLeft += stepWidth();
        }
        guiGraphics.method_44380();

        // Arrows are drawn after method_44380, so the viewport rectangle does not cut them.
        previousButton.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        nextButton.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Returns the live list, with both arrows first and then entries in the order added.
     */
    @Override
    public @NotNull List<? extends class_364> method_25396() {
        return children;
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
        narrationElementOutput.method_37034(class_6381.field_33788, this.method_25369());
    }
}
