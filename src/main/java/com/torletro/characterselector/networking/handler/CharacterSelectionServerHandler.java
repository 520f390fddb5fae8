/*
 * Server-side step that turns a client's choice payload into a character. A default request goes
 * straight to the manager with the player's name; otherwise the requested name is first trimmed
 * and length-checked by sanitizeName, so bad names fail before the manager is called. Each
 * successful selection is logged with the character and player.
 */
package com.torletro.characterselector.networking.handler;

import com.torletro.characterselector.CharacterSelectorCommon;
import com.torletro.characterselector.core.CharacterSelectionManager;
import com.torletro.characterselector.core.model.CharacterData;
import com.torletro.characterselector.networking.configuration.ServerboundCharacterSelectChoicePayload;

import java.util.UUID;

public final class CharacterSelectionServerHandler {

    /**
     * Checked against the trimmed length, so surrounding spaces never count toward this limit.
     */
    public static final int MAX_CHARACTER_NAME_LENGTH = 16;

    public static CharacterData applySelection(ServerboundCharacterSelectChoicePayload payload,
                                               CharacterSelectionManager selectionManager,
                                               UUID playerId, String playerName) {
        CharacterData selectedCharacter;
        if (payload.useDefaultCharacter()) {
            selectedCharacter = selectionManager.selectDefaultCharacter(playerId, playerName);
        } else {
            // An invalid name throws IllegalArgumentException here, and no custom character is
            // created.
            String requestedName = sanitizeName(payload.characterName());
            selectedCharacter = selectionManager.createCustomCharacter(playerId, requestedName);
        }

        CharacterSelectorCommon.LOG.info("Selected character {} ({}) for player {} ({})",
                selectedCharacter.name(), selectedCharacter.uuid(), playerName, playerId);
        return selectedCharacter;
    }

    public static String sanitizeName(String rawName) {
        // Trimming first means whitespace-only input counts as empty, and "  Bob  " passes as
        // "Bob" with length 3.
        String name = rawName.trim();
        if (name.isEmpty()) {
            throw new IllegalArgumentException("Empty character name.");
        }
        // A 17-character name fails here, while exactly 16 is accepted.
        if (name.length() > MAX_CHARACTER_NAME_LENGTH) {
            throw new IllegalArgumentException("Character name too long.");
        }

        return name;
    }
}
