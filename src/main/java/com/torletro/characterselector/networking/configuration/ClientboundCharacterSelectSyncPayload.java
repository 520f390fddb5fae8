/*
 * Describes a chosen character that the server syncs to the client: the character's UUID, its
 * name, and a flag for whether it is the player's default character. The stream codec writes these
 * three fields in that order and reads them back in the same order into a new record. The name is
 * bounded by the handler's MAX_CHARACTER_NAME_LENGTH constant, the same limit the serverbound
 * choice payload uses.
 */
package com.torletro.characterselector.networking.configuration;

import com.torletro.characterselector.CharacterSelectorCommon;
import com.torletro.characterselector.networking.handler.CharacterSelectionServerHandler;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public record ClientboundCharacterSelectSyncPayload(UUID characterId, String characterName,
                                                    boolean defaultPlayer) implements CustomPacketPayload {

    public static final Type<ClientboundCharacterSelectSyncPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath(CharacterSelectorCommon.MOD_ID, "selected_character_profile_sync"));

    /**
     * UUIDUtil.STREAM_CODEC writes the id as two longs. stringUtf8 throws if a name is longer than
     * MAX_CHARACTER_NAME_LENGTH, on either encode or decode. BOOL takes a single byte.
     */
    public static final StreamCodec<ByteBuf, ClientboundCharacterSelectSyncPayload> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, ClientboundCharacterSelectSyncPayload::characterId,
            ByteBufCodecs.stringUtf8(CharacterSelectionServerHandler.MAX_CHARACTER_NAME_LENGTH),
            ClientboundCharacterSelectSyncPayload::characterName,
            ByteBufCodecs.BOOL, ClientboundCharacterSelectSyncPayload::defaultPlayer,
            ClientboundCharacterSelectSyncPayload::new
    );

    @Override
    public @NotNull Type<ClientboundCharacterSelectSyncPayload> type() {
        return TYPE;
    }
}
