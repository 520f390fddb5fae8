/*
 * Unchecked exception carrying only a caller-supplied message, so callers need not declare it.
 */
package com.torletro.characterselector.exception;

public class InvalidCharacterSelectionException extends RuntimeException {

    public InvalidCharacterSelectionException(String message) {
        super(message);
    }
}
