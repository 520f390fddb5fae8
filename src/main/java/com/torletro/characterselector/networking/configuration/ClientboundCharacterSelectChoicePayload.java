/*
 * Carries the server's offer of characters to the client: the player's character list and the
 * maximum number of characters allowed. The list is encoded by adapting CharacterData's list codec
 * to the byte buffer, and the count follows as a variable-length int. Decoding reads the two
 * fields in the same order and rebuilds the record.
 */
package com.torletro.characterselector.networking.configuration;

import com.torletro.characterselector.CharacterSelectorCommon;
import com.torletro.characterselector.core.model.CharacterData;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public record ClientboundCharacterSelectChoicePayload(List<CharacterData> characters, int maxCharacterCount) implements CustomPacketPayload {

    public static final Type<ClientboundCharacterSelectChoicePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath(CharacterSelectorCommon.MOD_ID, "character_selection_prompt"));

    /**
     * fromCodec reuses the uuid and name field codec from CharacterData, so the wire form of each
     * entry follows that record codec.
     */
    private static final StreamCodec<ByteBuf, List<CharacterData>> CHARACTERS_CODEC = ByteBufCodecs
            .fromCodec(CharacterData.CHARACTER_DATA_LIST_CODEC);

    /**
     * Field order here is the wire order: the list first, then maxCharacterCount as a VarInt,
     * which needs one byte for small counts such as 3 instead of four.
     */
    public static final StreamCodec<ByteBuf, ClientboundCharacterSelectChoicePayload> STREAM_CODEC = StreamCodec.composite(
            CHARACTERS_CODEC, ClientboundCharacterSelectChoicePayload::characters,
            ByteBufCodecs.VAR_INT, ClientboundCharacterSelectChoicePayload::maxCharacterCount,
            ClientboundCharacterSelectChoicePayload::new
    );

    @Override
    public @NotNull Type<ClientboundCharacterSelectChoicePayload> type() {
        return TYPE;
    }
}
