/*
 * Carries the client's answer to the character prompt back to the server: whether to use the
 * default character, and the chosen name. Decoding reads the flag, then a name bounded by
 * MAX_CHARACTER_NAME_LENGTH, and passes both to the compact constructor. That constructor trims
 * the name and rejects a blank one, so every instance holds a non-null, non-empty name with no
 * surrounding whitespace.
 */
package com.torletro.characterselector.networking.configuration;

import com.torletro.characterselector.CharacterSelectorCommon;
import com.torletro.characterselector.exception.InvalidCharacterSelectionException;
import com.torletro.characterselector.networking.handler.CharacterSelectionServerHandler;

import io.netty.buffer.ByteBuf;

import java.util.Objects;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public record ServerboundCharacterSelectChoicePayload(boolean useDefaultCharacter, String characterName) implements CustomPacketPayload {

    public static final Type<ServerboundCharacterSelectChoicePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath(CharacterSelectorCommon.MOD_ID, "character_selection_choice"));

    /**
     * Wire order is the one-byte flag first, then the length-limited name.
     */
    public static final StreamCodec<ByteBuf, ServerboundCharacterSelectChoicePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ServerboundCharacterSelectChoicePayload::useDefaultCharacter,
            ByteBufCodecs.stringUtf8(CharacterSelectionServerHandler.MAX_CHARACTER_NAME_LENGTH),
            ServerboundCharacterSelectChoicePayload::characterName,
            ServerboundCharacterSelectChoicePayload::new
    );

    /**
     * Compact constructor used to validate payload invariants.
     */
    public ServerboundCharacterSelectChoicePayload {
        // A null name throws NullPointerException before trimming. Trimming stores "  Alex  " as
        // "Alex". On decode, the length limit applies to the untrimmed string.
        characterName = Objects.requireNonNull(characterName).trim();
        // A name made only of whitespace trims to empty and is rejected here, so a name is
        // required even when useDefaultCharacter is true.
        if (characterName.isEmpty()) {
            // The codec builds the record through this constructor, so a blank name also fails
            // while the packet is being read.
            throw new InvalidCharacterSelectionException("characterName cannot be empty");
        }
    }

    @Override
    public @NotNull Type<ServerboundCharacterSelectChoicePayload> type() {
        return TYPE;
    }
}
