// Stand-in for Fabric API's PayloadTypeRegistry: the stream codec of each payload type, per direction and phase.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {

    private static final PayloadTypeRegistry SERVERBOUND_CONFIGURATION = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry CLIENTBOUND_CONFIGURATION = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry CLIENTBOUND_PLAY = new PayloadTypeRegistry();

    private final Map<Identifier, StreamCodec<? super ByteBuf, ? extends CustomPacketPayload>> codecs = new HashMap<>();

    public static PayloadTypeRegistry serverboundConfiguration() {
        return SERVERBOUND_CONFIGURATION;
    }

    public static PayloadTypeRegistry clientboundConfiguration() {
        return CLIENTBOUND_CONFIGURATION;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND_PLAY;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec) {
        this.codecs.put(type.id(), codec);
    }

    /**
     * The host's: the codec registered for the payload type.
     */
    public StreamCodec<? super ByteBuf, ? extends CustomPacketPayload> codec(CustomPacketPayload.Type<?> type) {
        return this.codecs.get(type.id());
    }

    /**
     * The host's: forgets every payload type, as a game starts with none.
     */
    public static void clearAll() {
        List.of(SERVERBOUND_CONFIGURATION, CLIENTBOUND_CONFIGURATION, CLIENTBOUND_PLAY).forEach(registry -> registry.codecs.clear());
    }
}
