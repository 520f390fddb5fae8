package com.torletro.characterselector.core.model;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a single character option for a player.
 *
 * @param uuid the UUID identifying the character
 * @param name the display/profile name the character will use
 */
public record CharacterData(UUID uuid, String name) {

    /**
     * The keys "uuid" and "name" are part of the encoded form, so renaming either one breaks
     * decoding of data written with the old keys.
     */
    public static final Codec<CharacterData> CHARACTER_DATA_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            UUIDUtil.CODEC.fieldOf("uuid").forGetter(CharacterData::uuid),
            Codec.STRING.fieldOf("name").forGetter(CharacterData::name)
    ).apply(instance, CharacterData::new));

    public static final Codec<List<CharacterData>> CHARACTER_DATA_LIST_CODEC = CHARACTER_DATA_CODEC.listOf();

    /**
     * @return true if this is a default character.
     */
    public boolean isDefaultCharacter(@NotNull Player player) {
        return isDefaultCharacter(player.getGameProfile().id());
    }

    /**
     * A character is the default one exactly when its UUID equals the player's own id; the name is
     * never compared.
     */
    public boolean isDefaultCharacter(@NotNull UUID playerId) {
        return this.uuid.equals(playerId);
    }
}
