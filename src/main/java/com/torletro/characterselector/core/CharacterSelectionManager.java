package com.torletro.characterselector.core;

import com.torletro.characterselector.CharacterSelectorCommon;
import com.torletro.characterselector.core.data.CharacterLoader;
import com.torletro.characterselector.core.model.CharacterData;
import com.torletro.characterselector.exception.InvalidCharacterSelectionException;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each player's saved characters (through the {@link CharacterLoader}) and the character each online
 * player is playing as.
 */
public class CharacterSelectionManager {

    private final CharacterLoader characterLoader;
    private final Map<UUID, CharacterData> activeCharacters = new ConcurrentHashMap<>();

    public CharacterSelectionManager(CharacterLoader characterLoader) {
        this.characterLoader = characterLoader;
    }

    public List<CharacterData> getCharacters(UUID playerId) {
        return this.characterLoader.load(playerId);
    }

    public int getMaxCharacterCount() {
        return CharacterSelectorCommon.instance().characterSelectionConfig().getMaxCharacterCount();
    }

    /**
     * Makes the player's default character, which carries the player's own UUID and name, active and keeps it
     * in the player's saved characters.
     */
    public CharacterData selectDefaultCharacter(UUID playerId, String playerName) {
        CharacterData defaultCharacter = new CharacterData(playerId, playerName);
        List<CharacterData> characters = this.characterLoader.load(playerId);
        characters.removeIf(character -> character.isDefaultCharacter(playerId));
        characters.add(0, defaultCharacter);
        this.characterLoader.save(playerId, characters);
        this.activeCharacters.put(playerId, defaultCharacter);
        return defaultCharacter;
    }

    /**
     * Makes the player's saved character of that name active, or creates it when the player is below the limit.
     *
     * @throws InvalidCharacterSelectionException when a new character would pass the limit
     */
    public CharacterData createCustomCharacter(UUID playerId, String name) {
        List<CharacterData> characters = this.characterLoader.load(playerId);
        CharacterData selectedCharacter = characters.stream().filter(character -> character.name().equals(name)).findFirst().orElse(null);
        if (selectedCharacter == null) {
            if (characters.size() >= getMaxCharacterCount()) {
                throw new InvalidCharacterSelectionException("You cannot have more than " + getMaxCharacterCount() + " characters.");
            }
            selectedCharacter = new CharacterData(UUID.randomUUID(), name);
            characters.add(selectedCharacter);
            this.characterLoader.save(playerId, characters);
        }
        this.activeCharacters.put(playerId, selectedCharacter);
        return selectedCharacter;
    }

    /**
     * @return whether the player had a saved character of that name
     */
    public boolean deleteCharacter(UUID playerId, String name) {
        List<CharacterData> characters = this.characterLoader.load(playerId);
        if (!characters.removeIf(character -> character.name().equals(name))) {
            return false;
        }
        this.characterLoader.save(playerId, characters);
        return true;
    }

    public Optional<CharacterData> getActiveCharacter(UUID playerId) {
        return Optional.ofNullable(this.activeCharacters.get(playerId));
    }

    public void removeActiveCharacter(UUID playerId) {
        this.activeCharacters.remove(playerId);
    }
}
