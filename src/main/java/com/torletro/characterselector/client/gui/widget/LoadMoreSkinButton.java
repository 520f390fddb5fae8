/*
 * Defines a button whose message is the fixed text "Load More", but whose method_48589 ignores
 * that message and instead centres "Load" and "More" on two stacked lines, the first 10 below the
 * top.
 */
package com.torletro.characterselector.client.gui.widget;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import org.jetbrains.annotations.NotNull;

public class LoadMoreSkinButton extends class_4185 {

    public LoadMoreSkinButton(int x, int y, int width, int height, class_4185.class_4241 onPress) {
        super(x, y, width, height, class_2561.method_43470("Load More"), onPress, class_4185.field_40754);
    }

    @Override
    public void method_48589(@NotNull class_332 guiGraphics, @NotNull class_327 font, int color) {
        int centerX = this.method_46426() + this.method_25368() / 2;
        int firstLineY = this.method_46427() + 10;

        guiGraphics.method_25300(font, "Load", centerX, firstLineY, color);
        // The second line sits field_2000 + 1 below the first, leaving one pixel between the
        // lines.
        guiGraphics.method_25300(font, "More", centerX, firstLineY + font.field_2000 + 1, color);
    }
}
