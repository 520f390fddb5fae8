/*
 * Defines a clickable widget that pairs a text label with a player preview: the constructor builds
 * one PlayerPreviewRenderer from the GameProfile, and each method_48589 call draws the label in a
 * band near the top, then asks that renderer to fill the area below it, inset by the padding
 * constants.
 */
package com.torletro.characterselector.client.gui.widget;

import com.torletro.characterselector.client.gui.renderer.PlayerPreviewRenderer;
import com.mojang.authlib.GameProfile;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import org.jetbrains.annotations.NotNull;

public class CharacterChoiceButton extends class_4185 {

    private static final int HORIZONTAL_PADDING = 6;
    private static final int TOP_PADDING = 6;
    /**
     * The label band runs from TOP_PADDING down to TOP_PADDING + font.field_2000 + 2, so the
     * preview starting at 18 stays clear of it only while field_2000 is at most 10.
     */
    private static final int PREVIEW_TOP_GAP = 18;
    private static final int BOTTOM_PADDING = 8;

    private final PlayerPreviewRenderer previewRenderer;

    public CharacterChoiceButton(int x, int y, int width, int height, class_2561 message, GameProfile gameProfile, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress, class_4185.field_40754);
        // The renderer is created once per button, so the profile it draws stays fixed for the
        // button's lifetime.
        this.previewRenderer = new PlayerPreviewRenderer(gameProfile);
    }

    @Override
    public void method_48589(@NotNull class_332 guiGraphics, @NotNull class_327 font, int color) {
        int textLeft = this.method_46426() + HORIZONTAL_PADDING;
        int textTop = this.method_46427() + TOP_PADDING;
        int textRight = this.method_46426() + this.method_25368() - HORIZONTAL_PADDING;

        // The preview is drawn after the label, so anything it paints where the two meet covers
        // the text.
        this.method_52718(guiGraphics, font, this.method_25369(), textLeft, textTop, textRight, textTop + font.field_2000 + 2, color);
        this.renderPlayerPreview(guiGraphics);
    }

    private void renderPlayerPreview(class_332 guiGraphics) {
        int previewLeft = this.method_46426() + HORIZONTAL_PADDING;
        int previewTop = this.method_46427() + PREVIEW_TOP_GAP;
        int previewRight = this.method_46426() + this.method_25368() - HORIZONTAL_PADDING;
        // For a button at y 100 with height 60 the preview spans y 118 to 152; a height under 26
        // puts the bottom above the top.
        int previewBottom = this.method_46427() + this.method_25364() - BOTTOM_PADDING;
        previewRenderer.render(guiGraphics, previewLeft, previewTop, previewRight, previewBottom);
    }
}
