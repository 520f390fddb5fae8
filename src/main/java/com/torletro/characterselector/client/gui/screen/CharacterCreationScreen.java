/*
 * Builds the screen where a player names a new character and picks a skin, then sends that choice
 * through the supplied sender. The name box, skin carousel and buttons are built in the layout
 * method. Each tick and each name edit then re-checks whether Create is enabled. Server skins
 * arrive in pages: the Load more button asks for the page starting at the count already held, and
 * appendServerSkins accepts only a reply whose offset matches that count. The preview on the left
 * turns while the left mouse button is dragged across it.
 */
package com.torletro.characterselector.client.gui.screen;

import com.torletro.characterselector.CharacterSelectorClientAPI;
import com.torletro.characterselector.client.gui.renderer.PlayerPreviewRenderer;
import com.torletro.characterselector.client.gui.widget.LoadMoreSkinButton;
import com.torletro.characterselector.client.gui.widget.SkinCarousel;
import com.torletro.characterselector.client.gui.widget.SkinChoiceButton;
import com.torletro.characterselector.core.model.SkinData;
import com.torletro.characterselector.networking.configuration.ServerboundCharacterSelectChoicePayload;
import com.torletro.characterselector.networking.configuration.ServerboundSkinPageRequestPayload;
import com.torletro.characterselector.networking.handler.CharacterSelectionServerHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3544;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;
import net.minecraft.class_8685;
import net.minecraft.class_8710;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CharacterCreationScreen extends class_437 {
    private static final int SCREEN_WIDTH = 380;
    private static final int SCREEN_HEIGHT = 214;
    private static final int COLUMN_GAP = 12;
    private static final int PANEL_PADDING = 5;
    private static final int PREVIEW_TITLE_GAP = 38;
    private static final int SKIN_BUTTON_WIDTH = 32;
    private static final int SKIN_BUTTON_HEIGHT = 40;

    private static final int PANEL_BACKGROUND = 0xFF101010;
    private static final int PANEL_OUTLINE = 0xFF5A5A5A;
    private static final int PANEL_HIGHLIGHT = 0xFF808080;
    private static final int PREVIEW_BACKGROUND = 0x55222222;
    private static final int PREVIEW_OUTLINE = 0xFF707070;
    private static final int TITLE_COLOR = 0xFFFFFF;
    private static final int SUBTITLE_COLOR = 0xAAAAAA;
    private static final float PREVIEW_ROTATION_SENSITIVITY = 2.0f;
    private static final float DEFAULT_PREVIEW_ROTATION_Y = 30.0f;
    /**
     * Eighteen built-in presets, nine slim then nine wide, so the first entry and the default
     * selection is the slim Alex preset.
     */
    private static final List<SkinPreset> DEFAULT_SKINS = List.of(
            slim("alex"),
            slim("ari"),
            slim("efe"),
            slim("kai"),
            slim("makena"),
            slim("noor"),
            slim("steve"),
            slim("sunny"),
            slim("zuri"),
            wide("alex"),
            wide("ari"),
            wide("efe"),
            wide("kai"),
            wide("makena"),
            wide("noor"),
            wide("steve"),
            wide("sunny"),
            wide("zuri")
    );

    private final CharacterSelectionScreen selectionScreenParent;
    @Nullable
    private final class_437 completionParent;
    /**
     * Receives both the final character choice and each skin page request; the constructor rejects
     * null.
     */
    private final Consumer<class_8710> requestSender;
    /**
     * Total number of server skins offered; once loadedServerSkins reaches it, no Load more button
     * is shown, so a value of 0 never shows one.
     */
    private final int serverSkinCount;
    /**
     * Kept in arrival order; its size is both the offset of the next page request and the count
     * shown on screen.
     */
    private final List<SkinData> loadedServerSkins = new ArrayList<>();
    /**
     * Tracks the location of each loaded server skin so that a repeated location in a later page
     * is skipped.
     */
    private final Set<class_2960> loadedServerSkinLocations = new HashSet<>();

    private class_342 nameBox;
    private SkinCarousel skinCarousel;
    private class_4185 createButton;
    @Nullable
    private class_4185 loadMoreButton;
    private PlayerPreviewRenderer previewRenderer;
    /**
     * Kept when the layout is rebuilt, because the layout code sets it only while it is still
     * null.
     */
    private SkinPreset selectedSkin;
    @Nullable
    private PreviewBounds previewBounds;
    private float previewRotationY = DEFAULT_PREVIEW_ROTATION_Y;
    private boolean draggingPreview;
    /**
     * Set once the choice has been sent; it blocks a second send, new page requests and the
     * carousel.
     */
    private boolean selectionSent;
    /**
     * True from a page request until a reply arrives, which keeps the Load more button disabled so
     * only one request is pending.
     */
    private boolean loadingMoreSkins;

    public CharacterCreationScreen(CharacterSelectionScreen selectionScreenParent,
                                   @Nullable class_437 completionParent,
                                   Consumer<class_8710> requestSender,
                                   int serverSkinCount,
                                   List<SkinData> initialServerSkins) {
        super(class_2561.method_43473());
        this.selectionScreenParent = selectionScreenParent;
        this.completionParent = completionParent;
        this.requestSender = Objects.requireNonNull(requestSender);
        this.serverSkinCount = serverSkinCount;
        this.loadedServerSkins.addAll(initialServerSkins);
        for (SkinData skinData : initialServerSkins) {
            this.loadedServerSkinLocations.add(skinData.location());
        }
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    protected void method_25426() {
        this.method_37067();

        // Offsets the 380 by 214 content box by half the spare field_22789 and field_22790. The
        // column width is (380 - 12) / 2 = 184, so the right column starts 196 to the right of
        // contentLeft.
        int contentLeft = (this.field_22789 - SCREEN_WIDTH) / 2;
        int contentTop = (this.field_22790 - SCREEN_HEIGHT) / 2;
        int columnWidth = (SCREEN_WIDTH - COLUMN_GAP) / 2;
        int rightColumnLeft = contentLeft + columnWidth + COLUMN_GAP;

        this.nameBox = this.method_37063(new class_342(this.field_22793, rightColumnLeft + PANEL_PADDING, contentTop + PANEL_PADDING + 14,
                columnWidth - PANEL_PADDING * 2, 20, class_2561.method_43470("Character name")));
        this.nameBox.method_1880(CharacterSelectionServerHandler.MAX_CHARACTER_NAME_LENGTH);
        this.nameBox.method_1890(class_3544::method_57179);
        // Each edit re-checks Create, then clears the "Enter Name..." text set below, so that text
        // is shown only until the first edit.
        this.nameBox.method_1863(name -> {
            updateCreateButtonState();
            this.nameBox.method_1887("");
        });
        this.nameBox.method_1887("Enter Name...");

        int carouselTop = contentTop + 90;
        // The carousel is 3 wider than the 174-wide name box.
        this.skinCarousel = this.method_37063(new SkinCarousel(rightColumnLeft + PANEL_PADDING, carouselTop, columnWidth - PANEL_PADDING * 2 + 3, SKIN_BUTTON_WIDTH, SKIN_BUTTON_HEIGHT));
        this.previewRenderer = new PlayerPreviewRenderer();

        // Built-in presets come first, then one preset for each loaded server skin that
        // registerOrGetServerSkin resolves. Because the built-in list is never empty, getFirst
        // always has an entry.
        List<SkinPreset> availableSkins = new ArrayList<>(DEFAULT_SKINS);
        availableSkins.addAll(serverSkinPresets(this.loadedServerSkins));
        if (this.selectedSkin == null) {
            this.selectedSkin = availableSkins.getFirst();
        }
        this.previewBounds = createPreviewBounds(contentLeft, contentTop, columnWidth);

        for (SkinPreset skinPreset : availableSkins) {
            addSkinPresetButton(skinPreset);
        }
        // Runs after the skin buttons are added, so Load more sits at the end of the carousel.
        updateLoadMoreButton();

        // Each button is (184 - 10 - 8) / 2 = 83 wide, and the pair sits 189 below contentTop with
        // a gap of 8 between them.
        int buttonWidth = (columnWidth - PANEL_PADDING * 2 - 8) / 2;
        int buttonTop = contentTop + SCREEN_HEIGHT - PANEL_PADDING - 20;
        this.createButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Create"), button -> createCharacter())
                .method_46434(rightColumnLeft + PANEL_PADDING, buttonTop, buttonWidth, 20)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> Objects.requireNonNull(this.field_22787).method_1507(this.selectionScreenParent))
                .method_46434(rightColumnLeft + PANEL_PADDING + buttonWidth + 8, buttonTop, buttonWidth, 20)
                .method_46431());

        updateCreateButtonState();
        updateLoadMoreButtonState();
        this.method_48265(this.nameBox);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        if (this.skinCarousel != null) {
            this.skinCarousel.setActive(!this.selectionSent);
        }
        updateCreateButtonState();
        updateLoadMoreButtonState();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The carousel gets first use of each key. Enter is consumed even when the name is
        // invalid, because createCharacter then simply returns.
        if (this.skinCarousel != null && this.skinCarousel.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        // Enter or keypad Enter submits the character
        if (keyCode == 257 || keyCode == 335) {
            createCharacter();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A left press inside the preview starts a drag and is not passed on, so widgets never see
        // it.
        if (button == 0 && this.previewBounds != null && this.previewBounds.contains(mouseX, mouseY)) {
            this.draggingPreview = true;
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.draggingPreview && button == 0) {
            // Rotation changes only while the pointer is inside the preview; a dragX of 3 adds 6.
            // Leaving the preview pauses the turn but keeps the drag active.
            if (this.previewBounds != null && this.previewBounds.contains(mouseX, mouseY)) {
                this.previewRotationY += (float) dragX * PREVIEW_ROTATION_SENSITIVITY;
            }
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Releasing the left button ends the drag wherever the pointer is.
        if (this.draggingPreview && button == 0) {
            this.draggingPreview = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    protected void method_57734(float partialTick) {
    }

    @Override
    public void method_25394(@NotNull class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        int contentLeft = (this.field_22789 - SCREEN_WIDTH) / 2;
        int contentTop = (this.field_22790 - SCREEN_HEIGHT) / 2;
        int columnWidth = (SCREEN_WIDTH - COLUMN_GAP) / 2;
        int rightColumnLeft = contentLeft + columnWidth + COLUMN_GAP;
        int bottom = contentTop + SCREEN_HEIGHT;

        // Panels are drawn before the superclass call, so the widgets it draws appear on top of
        // them.
        drawPanel(guiGraphics, contentLeft, contentTop, contentLeft + columnWidth, bottom);
        drawPanel(guiGraphics, rightColumnLeft, contentTop, rightColumnLeft + columnWidth, bottom);

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, contentTop - 14, TITLE_COLOR);

        int leftInnerLeft = contentLeft + PANEL_PADDING;
        int leftInnerTop = contentTop + PANEL_PADDING;
        guiGraphics.method_51439(this.field_22793, class_2561.method_43470("Preview"), leftInnerLeft, leftInnerTop, TITLE_COLOR, false);
        if (this.selectedSkin != null) {
            guiGraphics.method_51439(this.field_22793, class_2561.method_43470(this.selectedSkin.tooltipLabel()), leftInnerLeft, leftInnerTop + 9 + 3, SUBTITLE_COLOR, false);
        }
        if (this.previewBounds != null) {
            drawInsetPanel(guiGraphics, this.previewBounds.left(), this.previewBounds.top(), this.previewBounds.right(), this.previewBounds.bottom());
        }
        if (this.previewRenderer != null && this.selectedSkin != null && this.previewBounds != null) {
            // The model is drawn 10 inside the inset panel on the left, right and bottom edges and
            // 8 inside its top edge.
            this.previewRenderer.render(guiGraphics, this.previewBounds.left() + 10, this.previewBounds.top() + 8, this.previewBounds.right() - 10, this.previewBounds.bottom() - 10,
                    this.selectedSkin.skin(), this.previewRotationY);
        }

        int rightInnerLeft = rightColumnLeft + PANEL_PADDING;
        int rightInnerTop = contentTop + PANEL_PADDING;
        guiGraphics.method_51439(this.field_22793, class_2561.method_43470("Character Name"), rightInnerLeft, rightInnerTop, TITLE_COLOR, false);
        guiGraphics.method_51439(this.field_22793, class_2561.method_43470("Presets"), rightInnerLeft, rightInnerTop + 72 - 12, TITLE_COLOR, false);
        // Shows, for example, "(20/45 server skins loaded)".
        guiGraphics.method_51439(this.field_22793, class_2561.method_43470("(" + this.loadedServerSkins.size() + "/" + this.serverSkinCount + " server skins loaded)"), rightInnerLeft, rightInnerTop + 72, TITLE_COLOR, false);
    }

    /**
     * Sends at most one choice. A null name from validCharacterName leaves the screen open and
     * unchanged. Built-in presets send an empty skin location. The screen then switches to
     * completionParent, which may be null.
     */
    private void createCharacter() {
        if (this.selectionSent) {
            return;
        }
        String characterName = validCharacterName();
        if (characterName == null) {
            return;
        }

        this.selectionSent = true;
        this.requestSender.accept(new ServerboundCharacterSelectChoicePayload(false, characterName, this.selectedSkin.skinLocation()));
        Objects.requireNonNull(this.field_22787).method_1507(this.completionParent);
    }

    /**
     * Accepts a page only when its offset equals the number of skins already loaded. For example,
     * with 20 loaded, a reply at offset 20 is added and a reply at offset 10 is dropped. In both
     * cases the loading flag is cleared and the Load more button is rebuilt.
     */
    public void appendServerSkins(int offset, List<SkinData> skinData) {
        if (offset != this.loadedServerSkins.size()) {
            this.loadingMoreSkins = false;
            updateLoadMoreButton();
            return;
        }

        // Load more is taken out first so the new skin buttons go in ahead of it;
        // updateLoadMoreButton puts it back at the end.
        if (this.skinCarousel != null && this.loadMoreButton != null) {
            this.skinCarousel.removeSkinButton(this.loadMoreButton);
            this.loadMoreButton = null;
        }

        for (SkinData entry : skinData) {
            // Skins with a location already held are skipped. A skin that registerOrGetServerSkin
            // cannot resolve still counts as loaded, but it gets no button.
            if (!this.loadedServerSkinLocations.add(entry.location())) {
                continue;
            }
            this.loadedServerSkins.add(entry);
            CharacterSelectorClientAPI.registerOrGetServerSkin(entry)
                    .ifPresent(playerSkin -> addSkinPresetButton(new SkinPreset(serverSkinLabel(entry), playerSkin, Optional.of(entry.location()))));
        }
        this.loadingMoreSkins = false;
        updateLoadMoreButton();
    }

    private void requestMoreSkins() {
        // Does nothing while a page is pending, after the choice is sent, or once every server
        // skin is loaded.
        if (this.loadingMoreSkins || this.selectionSent || this.loadedServerSkins.size() >= this.serverSkinCount) {
            return;
        }
        this.loadingMoreSkins = true;
        updateLoadMoreButtonState();
        this.requestSender.accept(new ServerboundSkinPageRequestPayload(this.loadedServerSkins.size()));
    }

    private void updateCreateButtonState() {
        if (this.createButton == null) {
            return;
        }
        // Create is enabled only before sending and only while the name passes sanitizeName.
        this.createButton.field_22763 = !this.selectionSent && validCharacterName() != null;
    }

    /**
     * Always removes the current Load more button and adds a fresh one at the end of the carousel,
     * but only while fewer skins are loaded than serverSkinCount.
     */
    private void updateLoadMoreButton() {
        if (this.skinCarousel == null) {
            return;
        }
        if (this.loadMoreButton != null) {
            this.skinCarousel.removeSkinButton(this.loadMoreButton);
            this.loadMoreButton = null;
        }
        if (this.loadedServerSkins.size() >= this.serverSkinCount) {
            return;
        }
        this.loadMoreButton = new LoadMoreSkinButton(0, 0, SKIN_BUTTON_WIDTH, SKIN_BUTTON_HEIGHT, button -> requestMoreSkins());
        this.skinCarousel.addSkinButton(this.loadMoreButton);
        updateLoadMoreButtonState();
    }

    private void updateLoadMoreButtonState() {
        if (this.loadMoreButton == null) {
            return;
        }
        this.loadMoreButton.field_22763 = !this.selectionSent && !this.loadingMoreSkins;
    }

    private void addSkinPresetButton(SkinPreset skinPreset) {
        SkinChoiceButton button = new SkinChoiceButton(0, 0, SKIN_BUTTON_WIDTH, SKIN_BUTTON_HEIGHT, skinPreset.skin(), ignored -> selectSkin(skinPreset));
        button.method_47400(class_7919.method_47407(class_2561.method_43470(skinPreset.tooltipLabel())));
        this.skinCarousel.addSkinButton(button);
        // The selection mark is set when the button is created, by record equality on name, skin
        // and location.
        button.setSelected(skinPreset.equals(this.selectedSkin));
    }

    private void selectSkin(SkinPreset skinPreset) {
        this.selectedSkin = skinPreset;
        // Marks every SkinChoiceButton whose skin equals the chosen preset's skin and unmarks all
        // the others.
        for (class_4185 button : this.skinCarousel.getSkinButtons()) {
            if (button instanceof SkinChoiceButton skinChoiceButton) {
                skinChoiceButton.setSelected(skinChoiceButton.skin().equals(skinPreset.skin()));
            }
        }
    }

    /**
     * Returns the text after sanitizeName. It returns null when the box is not yet built or when
     * sanitizeName throws IllegalArgumentException, so callers treat null as "cannot create".
     */
    @Nullable
    private String validCharacterName() {
        if (this.nameBox == null) {
            return null;
        }
        try {
            return CharacterSelectionServerHandler.sanitizeName(this.nameBox.method_1882());
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    private void drawPanel(class_332 guiGraphics, int left, int top, int right, int bottom) {
        guiGraphics.method_25294(left, top, right, bottom, PANEL_BACKGROUND);
        drawOutline(guiGraphics, left, top, right, bottom, PANEL_OUTLINE);
        // A second outline one unit inside the first gives the panel a double border.
        drawOutline(guiGraphics, left + 1, top + 1, right - 1, bottom - 1, PANEL_HIGHLIGHT);
    }

    private void drawInsetPanel(class_332 guiGraphics, int left, int top, int right, int bottom) {
        guiGraphics.method_25294(left, top, right, bottom, PREVIEW_BACKGROUND);
        drawOutline(guiGraphics, left, top, right, bottom, PREVIEW_OUTLINE);
    }

    /**
     * With a column width of 184, the box runs from contentLeft + 3 to contentLeft + 181 across
     * and from contentTop + 43 to contentTop + 211 down. That is 2 beyond the padded area on the
     * left, right and bottom.
     */
    private PreviewBounds createPreviewBounds(int contentLeft, int contentTop, int columnWidth) {
        int bottom = contentTop + SCREEN_HEIGHT;
        int leftInnerLeft = contentLeft + PANEL_PADDING;
        int leftInnerTop = contentTop + PANEL_PADDING;
        int previewTop = leftInnerTop + PREVIEW_TITLE_GAP;
        int previewRight = contentLeft + columnWidth - PANEL_PADDING;
        int previewBottom = bottom - PANEL_PADDING;
        return new PreviewBounds(leftInnerLeft - 2, previewTop, previewRight + 2, previewBottom + 2);
    }

    /**
     * Draws four strips one unit thick along the inner edges of the rectangle, so the outline
     * never goes outside it.
     */
    private void drawOutline(class_332 guiGraphics, int left, int top, int right, int bottom, int color) {
        guiGraphics.method_25294(left, top, right, top + 1, color);
        guiGraphics.method_25294(left, bottom - 1, right, bottom, color);
        guiGraphics.method_25294(left, top, left + 1, bottom, color);
        guiGraphics.method_25294(right - 1, top, right, bottom, color);
    }

    private List<SkinPreset> serverSkinPresets(List<SkinData> skinData) {
        List<SkinPreset> skinPresets = new ArrayList<>();
        for (SkinData skinEntry : skinData) {
            CharacterSelectorClientAPI.registerOrGetServerSkin(skinEntry)
                    .ifPresent(playerSkin -> skinPresets.add(new SkinPreset(serverSkinLabel(skinEntry), playerSkin, Optional.of(skinEntry.location()))));
        }
        return skinPresets;
    }

    /**
     * Uses only the path of the location: underscores and hyphens become spaces, and only the
     * first letter is capitalised, so "dark_knight-v2" becomes "Dark knight v2".
     */
    private static String serverSkinLabel(SkinData skinData) {
        String path = skinData.location().method_12832().replace('_', ' ').replace('-', ' ');
        return StringUtils.capitalize(path);
    }

    private record SkinPreset(String displayName, class_8685 skin, Optional<class_2960> skinLocation) {
        private String tooltipLabel() {
            // Gives, for example, "Alex (Slim)"; any model other than field_41122 is labelled
            // Wide.
            return displayName + " (" + (skin.comp_1629() == class_8685.class_7920.field_41122 ? "Slim" : "Wide") + ")";
        }
    }

    private static SkinPreset slim(String name) {
        return skinPreset(name, class_8685.class_7920.field_41122);
    }

    private static SkinPreset wide(String name) {
        return skinPreset(name, class_8685.class_7920.field_41123);
    }

    private static SkinPreset skinPreset(String name, class_8685.class_7920 model) {
        // For a slim "alex" this gives "textures/entity/player/slim/alex.png", and the display
        // name becomes "Alex".
        String path = "textures/entity/player/" + (model == class_8685.class_7920.field_41122 ? "slim/" : "wide/") + name + ".png";
        return new SkinPreset(StringUtils.capitalize(name), new class_8685(class_2960.method_60656(path), null, null, null, model, true), Optional.empty());
    }

    private record PreviewBounds(int left, int top, int right, int bottom) {
        private boolean contains(double mouseX, double mouseY) {
            // The left and top edges count as inside, while the right and bottom edges do not.
            return mouseX >= this.left && mouseX < this.right && mouseY >= this.top && mouseY < this.bottom;
        }
    }
}
