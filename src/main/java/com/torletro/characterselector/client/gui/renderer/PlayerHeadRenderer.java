/*
 * Draws two parts of a player model (field_3398 and field_3394) from a skin into a GUI rectangle,
 * scaled to the rectangle's height and tilted at fixed angles. The constructor bakes a wide and a
 * slim class_591 once from the client's model set, and HeadModel.render picks one by the skin's
 * model type. render pushes a pose, positions, scales and rotates it, then HeadModel.render pushes
 * its own pose, draws, flushes and restores lighting before both poses are popped, leaving the
 * caller's stack balanced.
 */
package com.torletro.characterselector.client.gui.renderer;

import net.minecraft.class_1921;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4608;
import net.minecraft.class_5599;
import net.minecraft.class_5602;
import net.minecraft.class_591;
import net.minecraft.class_7833;
import net.minecraft.class_8685;

public class PlayerHeadRenderer {

    /**
     * Scale is previewHeight / 0.625, so a 50-pixel-tall rectangle gives a scale of 80.
     */
    private static final float HEAD_HEIGHT = 0.625F;
    /**
     * Multiplied by scale to shift the drawing below the rectangle's centre; at scale 80 that is
     * 20 pixels down.
     */
    private static final float HEAD_CENTER_Y = 0.25F;
    private static final float ROTATION_X = -12.0F;
    private static final float ROTATION_Y = -30.0F;

    /**
     * Baked once per renderer and reused for every render call.
     */
    private final HeadModel headModel;

    public PlayerHeadRenderer() {
        class_310 minecraft = class_310.method_1551();
        class_5599 modelSet = minecraft.method_31974();
        this.headModel = HeadModel.bake(modelSet);
    }

    /**
     * Renders the skin head inside the requested screen rectangle.
     */
    public void render(class_332 guiGraphics, class_8685 skin, int left, int top, int right, int bottom) {
        // Empty or inverted rectangles draw nothing, which also keeps scale above zero.
        if (right <= left || bottom <= top) {
            return;
        }

        int previewHeight = bottom - top;
        float centerX = left + ((right - left) / 2.0F);
        float centerY = top + (previewHeight / 2.0F);
        float scale = previewHeight / HEAD_HEIGHT;

        // Matched by the pop at the end of render.
        guiGraphics.method_51448().method_22903();
        guiGraphics.method_51448().method_46416(centerX, centerY + (scale * HEAD_CENTER_Y), 100.0F);
        guiGraphics.method_51448().method_22905(scale, scale, scale);
        guiGraphics.method_51448().method_22907(class_7833.field_40714.rotationDegrees(ROTATION_X));
        guiGraphics.method_51448().method_22907(class_7833.field_40716.rotationDegrees(ROTATION_Y));

        headModel.render(guiGraphics, skin);

        guiGraphics.method_51448().method_22909();
    }

    private record HeadModel(class_591<?> wideModel, class_591<?> slimModel) {

        /**
         * The second constructor argument is true only for the slim variant.
         */
        private static HeadModel bake(class_5599 modelSet) {
            class_591<?> wideModel = new class_591(modelSet.method_32072(class_5602.field_27577), false);
            class_591<?> slimModel = new class_591(modelSet.method_32072(class_5602.field_27581), true);
            return new HeadModel(wideModel, slimModel);
        }

        private void render(class_332 guiGraphics, class_8685 skin) {
            // field_41122 is the value ServerSkinRegistry uses for SLIM; any other value selects
            // the wide model.
            class_591<?> playerModel = skin.comp_1629() == class_8685.class_7920.field_41122 ? slimModel : wideModel;

            // After method_2805(false), only these two parts have field_3665 set back to true.
            playerModel.method_2805(false);
            playerModel.field_3398.field_3665 = true;
            playerModel.field_3394.field_3665 = true;
            // The models are shared across calls, so these fixed values overwrite whatever a
            // previous render left; method_17138 then copies the pose of field_3398 onto
            // field_3394 so both parts line up.
            playerModel.field_3398.field_3675 = -0.9F;
            playerModel.field_3398.field_3654 = 0.0F;
            playerModel.field_3394.method_17138(playerModel.field_3398);

            guiGraphics.method_51448().method_22903();
            class_308.method_34742();
            // Mirrors the z axis before drawing; undone by the pop at the end.
            guiGraphics.method_51448().method_22905(1.0F, 1.0F, -1.0F);

            class_1921 renderType = playerModel.method_23500(skin.comp_1626());
            // Both parts draw into the buffer for the same render type, built from the skin's
            // texture location comp_1626.
            playerModel.field_3398.method_22698(guiGraphics.method_51448(), guiGraphics.method_51450().getBuffer(renderType), 15728880, class_4608.field_21444);
            playerModel.field_3394.method_22698(guiGraphics.method_51448(), guiGraphics.method_51450().getBuffer(renderType), 15728880, class_4608.field_21444);

            // Flushes buffered geometry before method_24211 switches lighting back, so the parts
            // are drawn with the lighting set by method_34742.
            guiGraphics.method_51452();
            class_308.method_24211();
            guiGraphics.method_51448().method_22909();
        }
    }
}
