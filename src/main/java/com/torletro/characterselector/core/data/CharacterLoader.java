/*
 * Reads and writes a player's character list as JSON through CharacterData's list codec, one file
 * per player in the given directory, named by UUID. load gives a fresh mutable list, empty when no
 * file exists, so callers such as the selection manager can edit it and pass it back to save. save
 * creates the directory on first write and replaces the whole file. I/O errors become
 * UncheckedIOException, and codec errors surface from getOrThrow.
 */
package com.torletro.characterselector.core.data;

import com.torletro.characterselector.core.model.CharacterData;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Loads and saves each player's characters, one JSON file per player UUID.
 */
public class CharacterLoader {

    private final Path directory;

    public CharacterLoader(Path directory) {
        this.directory = directory;
    }

    /**
     * @return the player's saved characters; none when the player has no file
     */
    public List<CharacterData> load(UUID playerId) {
        Path file = characterFile(playerId);
        // A missing file means the player has never saved a character, not an error.
        if (Files.notExists(file)) {
            return new ArrayList<>();
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            // Copied into an ArrayList so callers can add and remove entries whatever list type
            // the codec returns.
            return new ArrayList<>(CharacterData.CHARACTER_DATA_LIST_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader)).getOrThrow());
        } catch (IOException exception) {
            throw new UncheckedIOException("Failed to load characters from " + file, exception);
        }
    }

    public void save(UUID playerId, List<CharacterData> characters) {
        Path file = characterFile(playerId);
        try {
            Files.createDirectories(this.directory);
            // writeString truncates and rewrites the file, so the list passed in becomes the
            // player's complete set.
            Files.writeString(file, CharacterData.CHARACTER_DATA_LIST_CODEC.encodeStart(JsonOps.INSTANCE, characters).getOrThrow().toString());
        } catch (IOException exception) {
            throw new UncheckedIOException("Failed to save characters to " + file, exception);
        }
    }

    private Path characterFile(UUID playerId) {
        // For example, a player's UUID gives the file named by that UUID plus .json inside the
        // directory.
        return this.directory.resolve(playerId + ".json");
    }
}
