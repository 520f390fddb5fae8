/*
 * Checks name handling on the server side: sanitizeName trims the spaces around a name and throws
 * IllegalArgumentException for a blank or overlong name, and a choice payload built with a blank
 * name throws InvalidCharacterSelectionException.
 */
package com.torletro.characterselector.networking.handler;

import com.torletro.characterselector.exception.InvalidCharacterSelectionException;
import com.torletro.characterselector.networking.configuration.ServerboundCharacterSelectChoicePayload;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CharacterSelectionServerHandlerTest {

    @Test
    void namesAreTrimmedAndBlankOrOverlongNamesRefused() {
        assertEquals("Bob", CharacterSelectionServerHandler.sanitizeName("  Bob "));
        assertThrows(IllegalArgumentException.class, () -> CharacterSelectionServerHandler.sanitizeName("   "));
        // This name has 21 characters, which counts as overlong here.
        assertThrows(IllegalArgumentException.class, () -> CharacterSelectionServerHandler.sanitizeName("Bartholomew The Third"));
        assertThrows(InvalidCharacterSelectionException.class, () -> new ServerboundCharacterSelectChoicePayload(false, "  "));
    }
}
