/*
 * Defines a button for one skin: its message is "Slim" or "Wide" from the skin's model, it draws a
 * head image from a shared PlayerHeadRenderer above that label, and a caller toggles setSelected
 * so the background pass adds a one-pixel outline in SELECTED_OUTLINE.
 */
package com.torletro.characterselector.client.gui.widget;

import com.torletro.characterselector.client.gui.renderer.PlayerHeadRenderer;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_8685;

import org.jetbrains.annotations.NotNull;

public class SkinChoiceButton extends class_4185 {

    private static final int INNER_PADDING = 3;
    private static final int LABEL_BOTTOM_PADDING = 3;
    private static final int SELECTED_OUTLINE = 0xFFE6C45C;
    /**
     * Static, so every instance shares one renderer, which is handed the skin on each render call.
     */
    private static final PlayerHeadRenderer HEAD_RENDERER = new PlayerHeadRenderer();

    private final class_8685 skin;
    /**
     * Starts false and only setSelected changes it, so the caller decides which button shows the
     * outline.
     */
    private boolean selected;

    public SkinChoiceButton(int x, int y, int width, int height, class_8685 skin, class_4185.class_4241 onPress) {
        super(x, y, width, height, class_2561.method_43470(modelLabel(skin.comp_1629())), onPress, class_4185.field_40754);
        this.skin = skin;
    }

    public class_8685 skin() {
        return skin;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    protected void method_48579(@NotNull class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The inherited background is drawn first so the four edges paint over it; each edge is a
        // one-pixel rectangle inside the bounds, for example the top row spans top to top + 1.
        super.method_48579(guiGraphics, mouseX, mouseY, partialTick);
        if (selected) {
            int left = method_46426();
            int top = method_46427();
            int right = left + method_25368();
            int bottom = top + method_25364();
            guiGraphics.method_25294(left, top, right, top + 1, SELECTED_OUTLINE);
            guiGraphics.method_25294(left, bottom - 1, right, bottom, SELECTED_OUTLINE);
            guiGraphics.method_25294(left, top, left + 1, bottom, SELECTED_OUTLINE);
            guiGraphics.method_25294(right - 1, top, right, bottom, SELECTED_OUTLINE);
        }
    }

    @Override
    public void method_48589(@NotNull class_332 guiGraphics, @NotNull class_327 font, int color) {
        int labelBottom = method_46427() + method_25364() - LABEL_BOTTOM_PADDING;
        // The label's top is field_2000 above labelBottom and the head area ends one pixel above
        // that, so a taller font leaves less room for the head.
        int labelTop = labelBottom - font.field_2000;

        HEAD_RENDERER.render(guiGraphics, skin, method_46426() + INNER_PADDING, method_46427() + INNER_PADDING,
                method_46426() + method_25368() - INNER_PADDING, labelTop - 1);
        guiGraphics.method_27534(font, method_25369(), method_46426() + method_25368() / 2, labelTop, color);
    }

    private static String modelLabel(class_8685.class_7920 model) {
        // Any model other than field_41122, null included, is labelled "Wide".
        return model == class_8685.class_7920.field_41122 ? "Slim" : "Wide";
    }
}
