package com.torletro.characterselector.core.data;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * The mod's config file, {@code config/<modId>/<fileName>} under the game directory, as {@code key=value} lines.
 */
public class CharacterSelectionConfig {

    private static final String MAX_CHARACTER_COUNT_KEY = "maxCharacterCount";
    private static final int DEFAULT_MAX_CHARACTER_COUNT = 3;

    private final String fileName;
    private int maxCharacterCount = DEFAULT_MAX_CHARACTER_COUNT;

    public CharacterSelectionConfig(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Reads the config file, writing it with its defaults first when it is missing.
     */
    public void loadConfig(String modId) {
        Path configFile = Path.of("config", modId, this.fileName);
        Properties properties = new Properties();
        try {
            if (Files.notExists(configFile)) {
                Files.createDirectories(configFile.getParent());
                Files.writeString(configFile, "# Maximum number of characters per player, the default character included\n"
                        + MAX_CHARACTER_COUNT_KEY + "=" + DEFAULT_MAX_CHARACTER_COUNT + "\n");
            }
            try (Reader reader = Files.newBufferedReader(configFile)) {
                properties.load(reader);
            }
        } catch (IOException exception) {
            throw new UncheckedIOException("Failed to load config " + configFile, exception);
        }
        this.maxCharacterCount = Integer.parseInt(properties.getProperty(MAX_CHARACTER_COUNT_KEY, String.valueOf(DEFAULT_MAX_CHARACTER_COUNT)).trim());
    }

    /**
     * @return the maximum number of characters a player may have, the default character counted
     */
    public int getMaxCharacterCount() {
        return this.maxCharacterCount;
    }
}
