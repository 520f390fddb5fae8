package com.torletro.characterselector.networking.handler;

import com.torletro.characterselector.client.gui.screen.CharacterSelectionScreen;
import com.torletro.characterselector.networking.configuration.ClientboundCharacterSelectChoicePayload;
import com.torletro.characterselector.networking.configuration.ServerboundCharacterSelectChoicePayload;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class CharacterSelectionClientHandler {

    /**
     * Opens the client-side character selection screen for the provided payload, wiring up the {@code
     * selectionSender} callback so the GUI can transmit the user's decision back to the server.
     *
     * @param payload      the payload received from the server describing the available characters
     * @param selectionSender the callback invoked once the user selects a character
     */
    public static void openSelectionScreen(ClientboundCharacterSelectChoicePayload payload,
                                           Consumer<ServerboundCharacterSelectChoicePayload> selectionSender) {
        Minecraft minecraft = Minecraft.getInstance();
        Screen previousScreen = minecraft.screen;
        minecraft.execute(() -> minecraft.setScreen(new CharacterSelectionScreen(
                payload.characters(), payload.maxCharacterCount(), selectionSender, previousScreen)));
    }
}
