// Stand-in for NeoForge's PayloadRegistrar: records each payload type with its stream codec and handler.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Stores each payload type's codec and handler under its id in the shared map; the three public
 * methods behave identically.
 */
public class PayloadRegistrar {

    private final Map<Identifier, Registration> registrations;

    public PayloadRegistrar(Map<Identifier, Registration> registrations) {
        this.registrations = registrations;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar configurationToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(type, codec, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar configurationToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(type, codec, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(type, codec, handler);
    }

    private <T extends CustomPacketPayload> PayloadRegistrar register(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        // The map is keyed by id alone, so a later registration replaces an earlier one, whereas
        // NeoForge rejects duplicates.
        this.registrations.put(type.id(), new Registration(codec, handler));
        return this;
    }

    public record Registration(StreamCodec<? super ByteBuf, ? extends CustomPacketPayload> codec, IPayloadHandler<?> handler) {
    }
}
