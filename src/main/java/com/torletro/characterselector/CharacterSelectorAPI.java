package com.torletro.characterselector;

import com.torletro.characterselector.core.ActiveCharacter;
import com.torletro.characterselector.core.model.CharacterData;

import java.util.UUID;

import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * API for checking what character the player has selected.
 * <p>
 * <h2>Usage</h2>
 * <pre>
 *     if (player.level().isClientSide()) {
 *         ActiveCharacter selectedCharacter = CharacterSelectorAPI.getSelectedCharacter(player);
 *         if (selectedCharacter.isDefaultPlayer()) {
 *             // do something
 *         }
 *     }
 * </pre>
 */
public final class CharacterSelectorAPI {

    /**
     * Gets the character the player currently has selected.
     *
     * @param player the logical side player (server or client)
     * @return the currently selected character
     */
    public static ActiveCharacter getSelectedCharacter(Player player) {
        CharacterData selectedCharacter = resolveSelectedEntry(player);
        return new ActiveCharacter(player, selectedCharacter);
    }

    /**
     * Null when no character is recorded. On the client it is also null for every player except
     * the local one.
     */
    @Nullable
    private static CharacterData resolveSelectedEntry(Player player) {
        // The client reads its locally synced selection. The server asks the manager, keyed by
        // profile id.
        if (player.level().isClientSide()) {
            // the client knows only its own player's character
            return player.isLocalPlayer() ? CharacterSelectorClientAPI.getSelectedCharacter().orElse(null) : null;
        }

        return CharacterSelectorCommon.instance()
            .characterSelectionManager()
            .getActiveCharacter(player.getGameProfile().id())
            .orElse(null);
    }

    /**
     * Null, not an empty Optional, when the manager holds no active character for this id.
     */
    public static CharacterData getActiveCharacter(NameAndId nameAndId) {
        return CharacterSelectorCommon.instance().characterSelectionManager().getActiveCharacter(nameAndId.id()).orElse(null);
    }

    /**
     * Null when the manager holds no active character for this uuid.
     */
    public static CharacterData getActiveCharacter(UUID uuid) {
        return CharacterSelectorCommon.instance().characterSelectionManager().getActiveCharacter(uuid).orElse(null);
    }
}
