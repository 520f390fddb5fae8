/*
 * Shows the player's existing characters as buttons, plus a text field for naming a new one, and
 * turns a single click into one ServerboundCharacterSelectChoicePayload passed to the supplied
 * sender. init lays out a scrollable button list between the top and bottom margins, with the
 * player's default character first, then places the name field and the create button below it.
 * tick works out again which controls are enabled from the typed name, the remaining slots and the
 * selectionSent flag. sendSelection sets that flag once, so later clicks are ignored. Pressing
 * Escape also scans the client's saves folder and deletes session.lock files that no other process
 * holds, before the normal key handling runs.
 */
package com.torletro.characterselector.client.gui.screen;

import com.torletro.characterselector.core.model.CharacterData;
import com.torletro.characterselector.networking.configuration.ServerboundCharacterSelectChoicePayload;
import com.torletro.characterselector.networking.handler.CharacterSelectionServerHandler;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public class CharacterSelectionScreen extends Screen {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final int FIELD_WIDTH = 200;
    private static final int BUTTON_WIDTH = 200;
    /**
     * Height of each button and of the name field; list rows use ROW_HEIGHT + 2 as their pitch.
     */
    private static final int ROW_HEIGHT = 20;

    /**
     * The constructor rejects null here, so sendSelection can call this without a check.
     */
    private final Consumer<ServerboundCharacterSelectChoicePayload> selectionSender;
    private final List<Button> characterButtons = new ArrayList<>();
    /**
     * The characters the player already has; comparing its size with maxCharacterCount gives the
     * number of slots left for new characters.
     */
    private final List<CharacterData> selectableCharacters;
    private final int maxCharacterCount;
    private EditBox customNameField;
    private Button createCharacterButton;
    /**
     * Set once by sendSelection and never cleared, so at most one payload leaves this screen
     * instance; tick reads it to disable every control.
     */
    private boolean selectionSent;
    /**
     * Space kept above the list for the title lines, and below it for the name field and the
     * create button.
     */
    private static final int LIST_TOP_MARGIN = 64;
    private static final int LIST_BOTTOM_MARGIN = 84;
    /**
     * The screen shown after a selection is sent; when it is null, setScreen(null) simply closes
     * this screen.
     */
    @Nullable
    private final Screen parent;

    public CharacterSelectionScreen(List<CharacterData> selectableCharacters, int maxCharacterCount, Consumer<ServerboundCharacterSelectChoicePayload> selectionSender, @Nullable Screen parent) {
        super(Component.literal("Character Selection"));
        this.selectableCharacters = selectableCharacters;
        this.maxCharacterCount = maxCharacterCount;
        this.selectionSender = Objects.requireNonNull(selectionSender);
        this.parent = parent;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Lock cleanup runs first, and then the default key handling still runs, so Escape keeps
        // its usual behaviour.
        if (event.isEscape()) {
            releaseWorldJoinLocks();
        }
        return super.keyPressed(event);
    }

    @Override
    protected void init() {
        // The local profile id decides which entry counts as the player's default character.
        UUID playerProfileId = Objects.requireNonNull(this.minecraft).getUser().getProfileId();
        int centerX = this.width / 2;
        int fieldX = centerX - FIELD_WIDTH / 2;
        int listTop = LIST_TOP_MARGIN + 4;
        // The list is always at least one row plus padding tall. The list starts at 64 + 4 = 68,
        // so on a 120-pixel-high screen, 120 - 84 = 36 is raised to 68 + 20 + 4 = 92, giving a
        // height of 24.
        int listBottom = Math.max(listTop + ROW_HEIGHT + 4, this.height - LIST_BOTTOM_MARGIN);
        int listHeight = listBottom - listTop;

        // Sorts a copy, so the caller's list keeps its order. The key is negated because false
        // sorts before true, which puts the default character first, and List.sort is stable, so
        // the rest keep their given order.
        List<CharacterData> orderedCharacters = new ArrayList<>(selectableCharacters);
        orderedCharacters.sort(Comparator.comparing(character -> !character.isDefaultCharacter(playerProfileId)));

        // init runs again when the screen is resized, so the old buttons are dropped before the
        // new ones are built.
        this.characterButtons.clear();
        CharacterButtonList characterButtonList = this.addRenderableWidget(new CharacterButtonList(
                Objects.requireNonNull(this.minecraft),
                fieldX,
                listTop,
                BUTTON_WIDTH,
                listHeight
        ));
        for (CharacterData entry : orderedCharacters) {
            // Captured per entry, so each button's handler sends its own default flag and name.
            boolean defaultCharacter = entry.isDefaultCharacter(playerProfileId);
            String label = defaultCharacter ? "Default: " + entry.name() : entry.name();

            // The position set here is not final; CharacterButtonEntry sets the real position and
            // width each time it draws.
            Button button = Button.builder(
                Component.literal(label),
                pressed -> sendSelection(defaultCharacter, entry.name())
            ).bounds(0, 0, BUTTON_WIDTH, ROW_HEIGHT).build();
            this.characterButtons.add(button);
            characterButtonList.addCharacterButton(button);
        }

        int nameFieldY = listBottom + 10;
        this.customNameField = new EditBox(this.font, fieldX, nameFieldY, FIELD_WIDTH, ROW_HEIGHT, Component.literal("Character name"));
        // Uses the server handler's MAX_CHARACTER_NAME_LENGTH, so the field's limit and that
        // constant are the same value.
        this.customNameField.setMaxLength(CharacterSelectionServerHandler.MAX_CHARACTER_NAME_LENGTH);
        this.customNameField.setSuggestion("Enter character name");
        // The hint text is cleared on the first edit and is not restored, even if the field is
        // emptied again.
        this.customNameField.setResponder(string -> {
            customNameField.setSuggestion("");
        });
        this.addRenderableWidget(this.customNameField);

        // The typed name is trimmed before it is sent, and useDefault is false, so this requests a
        // new character under that name.
        this.createCharacterButton = this.addRenderableWidget(Button.builder(
            Component.literal("Create New Character"),
            pressed -> sendSelection(false, this.customNameField.getValue().trim())
        ).bounds(fieldX, nameFieldY + ROW_HEIGHT + 4, BUTTON_WIDTH, ROW_HEIGHT).build());

        this.setInitialFocus(this.customNameField);
    }

    @Override
    public void tick() {
        super.tick();
        // Creating a character needs a non-blank name, a free slot and no selection sent yet. For
        // example, with 3 characters and a maximum of 3, the button stays disabled whatever is
        // typed.
        this.createCharacterButton.active = !this.customNameField.getValue().trim().isEmpty()
            && remainingCharacterSlots() > 0
            && !this.selectionSent;

        for (Button characterButton : this.characterButtons) {
            characterButton.active = !this.selectionSent;
        }
        this.customNameField.setEditable(!this.selectionSent);
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(gfx, mouseX, mouseY, partialTick);
        int centerX = this.width / 2;
        // The title sits 28 pixels above the list margin but never above y = 16. With the margin
        // of 64 it is drawn at y = 36, and the two lines below it at y = 47 and y = 58.
        int titleY = Math.max(16, LIST_TOP_MARGIN - 28);
        gfx.centeredText(this.font, this.title, centerX, titleY, 0xFFFFFFFF);

        gfx.centeredText(
                this.font,
                Component.literal("Pick an existing character or create a new one."),
                centerX,
                titleY + 11,
                0xFFAAAAAA
        );

        gfx.centeredText(
                this.font,
                Component.literal(characterUsageText()),
                centerX,
                titleY + 22,
                0xFFAAAAAA
        );
    }

    private void sendSelection(boolean useDefault, String characterName) {
        // Blocks a second click made in the same tick, before tick() has disabled the buttons.
        if (this.selectionSent) {
            return;
        }

        this.selectionSent = true;
        this.selectionSender.accept(new ServerboundCharacterSelectChoicePayload(useDefault, characterName));
        // Leaves this screen as soon as the payload is handed to the sender.
        this.minecraft.setScreen(this.parent);
    }

    private void releaseWorldJoinLocks() {
        Path savesDirectory = this.minecraft.getLevelSource().getBaseDir();
        // The try-with-resources closes the directory stream, and a failure to list the saves
        // folder is only logged.
        try (Stream<Path> worlds = Files.list(savesDirectory)) {
            worlds.filter(Files::isDirectory).forEach(this::deleteSessionLockIfPresent);
        } catch (IOException exception) {
            LOGGER.warn("Failed to scan world saves at {}", savesDirectory, exception);
        }
    }

    private void deleteSessionLockIfPresent(Path worldDirectory) {
        Path lockFile = worldDirectory.resolve("session.lock");
        try {
            // A lock held by another running process is left in place; otherwise the file is
            // deleted, and deleteIfExists copes with a file that has vanished since the check.
            if (Files.exists(lockFile) && isLockedByAnotherProcess(lockFile)) {
                return;
            }
            Files.deleteIfExists(lockFile);
        } catch (IOException exception) {
            LOGGER.warn("Failed to delete session lock for {}", worldDirectory, exception);
        }
    }

    private static boolean isLockedByAnotherProcess(Path lockFile) throws IOException {
        // Opens the file for writing and tries a non-blocking lock. tryLock returns null when
        // another process holds the lock, and the lock it does acquire is released when the try
        // block closes.
        try (FileChannel channel = FileChannel.open(lockFile, StandardOpenOption.WRITE); FileLock lock = channel.tryLock()) {
            return lock == null;
        } catch (OverlappingFileLockException exception) {
            // held by this game
            return false;
        }
    }

    private int remainingCharacterSlots() {
        // Clamped at zero, so a list longer than the limit reports no free slots rather than a
        // negative count.
        return Math.max(0, this.maxCharacterCount - this.selectableCharacters.size());
    }

    /**
     * For example, 2 characters with a maximum of 5 give "Characters: 2/5 (3 more available)", and
     * 5 of 5 give "Characters: 5/5 (limit reached)".
     */
    private String characterUsageText() {
        int remainingSlots = remainingCharacterSlots();
        if (remainingSlots == 0) {
            return "Characters: " + this.selectableCharacters.size() + "/" + this.maxCharacterCount + " (limit reached)";
        }

        String suffix = remainingSlots == 1 ? "1 more available" : remainingSlots + " more available";
        return "Characters: " + this.selectableCharacters.size() + "/" + this.maxCharacterCount + " (" + suffix + ")";
    }

    private static final class CharacterButtonList extends AbstractCharacterSelectionList<CharacterButtonEntry> {
        private CharacterButtonList(Minecraft minecraft, int x, int y, int width, int height) {
            // Each row is ROW_HEIGHT + 2 = 22 pixels tall, which leaves a small gap between the
            // 20-pixel buttons.
            super(minecraft, x, y, width, height, ROW_HEIGHT + 2);
        }

        private void addCharacterButton(Button button) {
            addEntry(new CharacterButtonEntry(button));
        }
    }

    private static final class CharacterButtonEntry extends ContainerObjectSelectionList.Entry<CharacterButtonEntry> {
        private final Button button;
        /**
         * A one-element list holding the button; children and narratables both return it, so input
         * and narration reach the button.
         */
        private final List<Button> list;

        private CharacterButtonEntry(Button button) {
            this.button = button;
            this.list = new ArrayList<>();
            list.add(button);
        }

        @Override
        public void extractContent(@NotNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
            // The button is moved to the row's current content area on every frame, so it follows
            // scrolling; it is drawn 2 pixels above the content top.
            this.button.setPosition(getContentX(), getContentY() - 2);
            this.button.setWidth(getContentWidth());
            this.button.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public @NotNull List<? extends GuiEventListener> children() {
            return list;
        }

        @Override
        public @NotNull List<? extends NarratableEntry> narratables() {
            return list;
        }
    }
}
