/*
 * Holds one static send function, set by the loader's entrypoint, so shared code can send payloads
 * to a player without depending on a loader's networking API.
 */
package com.torletro.characterselector.networking;

import java.util.function.BiConsumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sends payloads to players through the sender that the loader's entrypoint sets.
 */
public final class NetworkPayloadDispatcher {

    private static BiConsumer<ServerPlayer, CustomPacketPayload> payloadSender;

    public static void setPayloadSender(BiConsumer<ServerPlayer, CustomPacketPayload> payloadSender) {
        NetworkPayloadDispatcher.payloadSender = payloadSender;
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // setPayloadSender must run first; until then the field is null and this call throws
        // NullPointerException.
        payloadSender.accept(player, payload);
    }
}
