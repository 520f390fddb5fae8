package com.torletro.characterselector.platform.services;

/**
 * Provides helper methods to request platform-specific information, which is
 * then used internally.
 */
public interface IPlatformHelper {

    /**
     * Fetches the current mod loader name (e.g. Forge).
     *
     * @return The name of the current mod loader.
     */
    String getPlatformName();

    /**
     * Checks if a mod with the given id is loaded.
     *
     * @param modId The ID of the mod.
     * @return True if the mod is loaded, false otherwise.
     */
    boolean isModLoaded(String modId);

    /**
     * Check if the game is currently in a development environment.
     *
     * @return True if the game is in a development environment, false otherwise.
     */
    boolean isDevelopmentEnvironment();

    /**
     * Fetches the name of the current environment.
     *
     * @return "development" or "production", in lowercase.
     */
    default String getEnvironmentName() {
        return isDevelopmentEnvironment() ? "development" : "production";
    }
}
