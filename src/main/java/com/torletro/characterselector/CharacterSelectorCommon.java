/*
 * Base for the platform entry points. Its constructor records the single instance and loads the
 * shared selection config. Later code reaches both through instance(), and subclasses supply the
 * selection manager.
 */
package com.torletro.characterselector;

import com.torletro.characterselector.core.CharacterSelectionManager;
import com.torletro.characterselector.core.data.CharacterSelectionConfig;
import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public abstract class CharacterSelectorCommon {
    public static final String MOD_ID = "characterselector";
    public static final String MOD_NAME = "Character Selector";
    public static final Logger LOG = LogUtils.getLogger();
    private static CharacterSelectorCommon INSTANCE;

    private final CharacterSelectionConfig characterSelectionConfig;

    protected CharacterSelectorCommon() {
        // Stored first, so instance() already returns this object while the config below is built
        // and loaded; a second construction replaces the first.
        INSTANCE = this;

        characterSelectionConfig = new CharacterSelectionConfig("charactorselector.conf");
        characterSelectionConfig.loadConfig(MOD_ID);
    }

    /**
     * Throws instead of returning null when no subclass has been constructed yet.
     */
    public static CharacterSelectorCommon instance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("CharacterSelectorCommon has not been initialized yet");
        }
        return INSTANCE;
    }

    public CharacterSelectionConfig characterSelectionConfig() {
        return characterSelectionConfig;
    }

    public abstract CharacterSelectionManager characterSelectionManager();

}
