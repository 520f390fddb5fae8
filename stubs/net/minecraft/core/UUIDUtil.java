// Stand-in for Minecraft's UUIDUtil: UUIDs as JSON text and as two longs on the wire.
package net.minecraft.core;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {

    /**
     * Writes a UUID as text in this stub, unlike Minecraft's CODEC, which writes an array of four
     * ints.
     */
    public static final Codec<UUID> CODEC = Codec.of(uuid -> new JsonPrimitive(uuid.toString()), json -> UUID.fromString(json.getAsString()));

    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public UUID decode(ByteBuf buffer) {
            return new UUID(buffer.readLong(), buffer.readLong());
        }

        @Override
        public void encode(ByteBuf buffer, UUID value) {
            buffer.writeLong(value.getMostSignificantBits());
            buffer.writeLong(value.getLeastSignificantBits());
        }
    };
}
