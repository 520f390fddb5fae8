package com.torletro.characterselector.client.gui.renderer;

import com.mojang.authlib.GameProfile;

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

/**
 * Draws a full player model standing on the bottom edge of a rectangle. The skin is passed per
 * call or loaded from a profile.
 */
public class PlayerPreviewRenderer {

    private static final float MODEL_OFFSET = 0.0625F;
    private static final float MODEL_HEIGHT = 2.125F; // Height in blocks (for scaling)
    private static final float ROTATION_X = -5.0F;
    private static final float DEFAULT_ROTATION_Y = 30.0F;

    private final PreviewModel previewModel;
    /**
     * This is volatile because the async callback writes it on another thread while render reads
     * it. It stays null until the lookup completes, and stays null if the lookup fails.
     */
    private volatile class_8685 skin;

    public PlayerPreviewRenderer() {
        class_310 minecraft = class_310.method_1551();
        class_5599 modelSet = minecraft.method_31974();
        this.previewModel = PreviewModel.bake(modelSet);
    }

    public PlayerPreviewRenderer(GameProfile gameProfile) {
        this();
        class_310 minecraft = class_310.method_1551();
        // The constructor returns without waiting, so early frames render with no skin.
        minecraft.method_1582().method_52863(gameProfile)
                .thenApplyAsync((playerSkin) -> {
                   skin = playerSkin;
                   return playerSkin;
                });
    }


    public void render(class_332 gfx, int left, int top, int right, int bottom) {
        render(gfx, left, top, right, bottom, skin, DEFAULT_ROTATION_Y);
    }

    /**
     * Renders the player skin in the specified area.
     *
     * @param gfx            The GuiGraphics instance
     * @param left           Left boundary of the preview area
     * @param top            Top boundary of the preview area
     * @param right          Right boundary of the preview area
     * @param bottom         Bottom boundary of the preview area
     * @param skin           Player skin to render
     * @param rotationY      Additional Y rotation in degrees
     */
    public void render(class_332 gfx, int left, int top, int right, int bottom,
                       class_8685 skin, float rotationY) {
        if (right <= left || bottom <= top) {
            return;
        }

        int previewWidth = right - left;
        int previewHeight = bottom - top;

        float centerX = left + previewWidth / 2.0F;

        // Calculate scale to fit the models in the available space
        // The model height is approximately 2.125 units when scaled
        float scale = previewHeight / MODEL_HEIGHT;



        gfx.method_51448().method_22903();
        // The model is anchored at the bottom edge, not centred. For example, a 170px tall area
        // gives scale 170 / 2.125 = 80, so the model reaches the top. The width only sets the
        // horizontal centre.
        gfx.method_51448().method_46416(centerX, bottom, 100.0F);
        gfx.method_51448().method_22905(scale, scale, scale);
        // This lifts the model by 0.0625 units, which is 5px at scale 80.
        gfx.method_51448().method_46416(0.0F, -MODEL_OFFSET, 0.0F);
        // The tilt pivots at -1.0625, half of MODEL_HEIGHT, so the model leans about its middle
        // rather than its feet.
        gfx.method_51448().method_49278(class_7833.field_40714.rotationDegrees(ROTATION_X), 0.0F, -1.0625F, 0.0F);


        // The per-call yaw is applied after the tilt. The no-skin overload always passes 30
        // degrees.
        gfx.method_51448().method_22907(class_7833.field_40716.rotationDegrees(rotationY));

        gfx.method_51452();
        // Lighting receives the same ROTATION_X tilt as the pose, so change both together.
        class_308.method_56819(class_7833.field_40714.rotationDegrees(ROTATION_X));

        // A null skin skips only the model. The state calls still run, so the stack stays
        // balanced.
        if (skin != null) {
            previewModel.render(gfx, skin);
        }



        gfx.method_51452();
        class_308.method_24211();


        // This closes the state opened at the start of this method.
        gfx.method_51448().method_22909();
    }

    /**
     * Internal class to manage the player models and their settings.
     */
    private record PreviewModel(class_591<?> wideModel, class_591<?> slimModel) {

        private static PreviewModel bake(class_5599 modelSet) {
            class_591<?> wideModel = new class_591(modelSet.method_32072(class_5602.field_27577), false);
            class_591<?> slimModel = new class_591(modelSet.method_32072(class_5602.field_27581), true);

            // Render the models as adults
            wideModel.field_3448 = false;
            slimModel.field_3448 = false;

            return new PreviewModel(wideModel, slimModel);
        }

        private void render(class_332 guiGraphics, class_8685 skin) {
            guiGraphics.method_51448().method_22903();
            // The flip and shift stay inside this nested state and are undone by the closing call
            // at the end of this method.
            guiGraphics.method_51448().method_22905(1.0F, 1.0F, -1.0F);
            guiGraphics.method_51448().method_46416(0.0F, -1.5f, 0.0F);

            // field_41122 selects the slim model, the same value used for SLIM skins.
            class_591<?> playerModel = skin.comp_1629() == class_8685.class_7920.field_41122 ? slimModel : wideModel;
            class_1921 renderType = playerModel.method_23500(skin.comp_1626());

            playerModel.method_60879(guiGraphics.method_51448(), guiGraphics.method_51450().getBuffer(renderType), 15728880, class_4608.field_21444);

            guiGraphics.method_51448().method_22909();
        }
    }
}
