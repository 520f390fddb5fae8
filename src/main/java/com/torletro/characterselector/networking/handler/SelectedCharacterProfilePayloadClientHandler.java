/*
 * Client-side handler that builds a CharacterData from the sync payload's id and name and passes
 * it to the client API as the selected character, with no validation of either value.
 */
package com.torletro.characterselector.networking.handler;

import com.torletro.characterselector.CharacterSelectorClientAPI;
import com.torletro.characterselector.core.model.CharacterData;
import com.torletro.characterselector.networking.configuration.ClientboundCharacterSelectSyncPayload;

/**
 * Applies character profile sync payloads on the client.
 */
public final class SelectedCharacterProfilePayloadClientHandler {

    public static void handle(ClientboundCharacterSelectSyncPayload payload) {
        CharacterSelectorClientAPI.setSelectedCharacter(
                new CharacterData(payload.characterId(), payload.characterName())
        );
    }
}
