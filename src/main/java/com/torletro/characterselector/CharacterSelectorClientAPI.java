/*
 * Holds the one character chosen on this client in a static field; callers set it, and reads
 * return an Optional that stays empty until a set or after clear.
 */
package com.torletro.characterselector;

import com.torletro.characterselector.core.model.CharacterData;

import java.util.Optional;

public final class CharacterSelectorClientAPI {

    private static CharacterData selectedCharacter;

    public static void setSelectedCharacter(CharacterData selectedCharacter) {
        CharacterSelectorClientAPI.selectedCharacter = selectedCharacter;
    }

    public static Optional<CharacterData> getSelectedCharacter() {
        return Optional.ofNullable(selectedCharacter);
    }

    public static void clear() {
        selectedCharacter = null;
    }
}
