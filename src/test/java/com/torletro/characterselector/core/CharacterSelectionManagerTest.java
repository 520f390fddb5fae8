/*
 * Checks that choosing the default character again under a new player name replaces the old
 * default entry at the front of the saved list, keeps the other characters in their place, and
 * makes the new default the active character.
 */
package com.torletro.characterselector.core;

import com.torletro.characterselector.CharacterSelectorFabric;
import com.torletro.characterselector.core.data.CharacterLoader;
import com.torletro.characterselector.core.model.CharacterData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CharacterSelectionManagerTest {

    @Test
    void theDefaultCharacterIsKeptUnderThePlayersNewNameAndMadeActive(@TempDir Path charactersDirectory) throws IOException {
        // createCustomCharacter reads its limit through CharacterSelectorCommon.instance(), so a
        // common instance has to exist first; the config file is deleted because other tests write
        // a limit of 1 to the same path, which would refuse Bob here.
        Files.deleteIfExists(Path.of("config/characterselector/charactorselector.conf"));
        new CharacterSelectorFabric();
        UUID playerId = UUID.randomUUID();
        CharacterSelectionManager manager = new CharacterSelectionManager(new CharacterLoader(charactersDirectory));
        manager.selectDefaultCharacter(playerId, "alice");
        CharacterData bob = manager.createCustomCharacter(playerId, "Bob");
        CharacterData renamed = manager.selectDefaultCharacter(playerId, "alicia");
        // The default is expected at index 0 although Bob was saved after the first default,
        // because selectDefaultCharacter removes every default entry and inserts the new one at
        // the front.
        assertEquals(List.of(new CharacterData(playerId, "alicia"), bob), manager.getCharacters(playerId));
        assertEquals(Optional.of(renamed), manager.getActiveCharacter(playerId));
    }
}
