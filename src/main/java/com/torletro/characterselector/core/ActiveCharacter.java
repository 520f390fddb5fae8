package com.torletro.characterselector.core;

import com.torletro.characterselector.core.model.CharacterData;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * The character a player is playing as; with no character, the player as themself.
 *
 * @param player    the player
 * @param character the selected character, or null when there is none
 */
public record ActiveCharacter(Player player, @Nullable CharacterData character) {

    public UUID getUUID() {
        return this.character != null ? this.character.uuid() : this.player.getGameProfile().id();
    }

    public String getName() {
        return this.character != null ? this.character.name() : this.player.getGameProfile().name();
    }

    public boolean isDefaultPlayer() {
        return this.character == null || this.character.isDefaultCharacter(this.player);
    }

    public Component getDisplayName() {
        return Component.literal(getName());
    }
}
