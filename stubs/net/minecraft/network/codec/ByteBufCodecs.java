// Stand-in for Minecraft's ByteBufCodecs: booleans, VarInts, length-checked UTF-8 strings, and values of a
// Codec carried as their JSON text.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/**
 * Stream codecs for booleans, VarInts of 7-bit groups with at most five bytes, UTF-8 strings with
 * a VarInt byte-count prefix and a character limit, and Codec values sent as such a string.
 */
public interface ByteBufCodecs {

    StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public Boolean decode(ByteBuf buffer) {
            return buffer.readBoolean();
        }

        @Override
        public void encode(ByteBuf buffer, Boolean value) {
            buffer.writeBoolean(value);
        }
    };

    StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            int value = 0;
            int shift = 0;
            byte part;
            do {
                if (shift >= 35) {
                    throw new IllegalArgumentException("VarInt too big");
                }
                part = buffer.readByte();
                value |= (part & 0x7F) << shift;
                shift += 7;
            } while ((part & 0x80) != 0);
            return value;
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            int rest = value;
            while ((rest & ~0x7F) != 0) {
                buffer.writeByte(rest & 0x7F | 0x80);
                rest >>>= 7;
            }
            buffer.writeByte(rest);
        }
    };

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return new StreamCodec<>() {
            @Override
            public String decode(ByteBuf buffer) {
                // Unlike Minecraft, this reads the prefixed byte count without first rejecting
                // negative or over-long counts, and it throws IllegalArgumentException where
                // Minecraft throws DecoderException.
                String value = buffer.readCharSequence(VAR_INT.decode(buffer), StandardCharsets.UTF_8).toString();
                if (value.length() > maxLength) {
                    throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
                }
                return value;
            }

            @Override
            public void encode(ByteBuf buffer, String value) {
                if (value.length() > maxLength) {
                    throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
                }
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                VAR_INT.encode(buffer, bytes.length);
                buffer.writeBytes(bytes);
            }
        };
    }

    static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        StreamCodec<ByteBuf, String> json = stringUtf8(Integer.MAX_VALUE);
        // Values travel as JSON text here, whereas Minecraft's fromCodec carries them as NBT.
        return new StreamCodec<>() {
            @Override
            public T decode(ByteBuf buffer) {
                return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json.decode(buffer))).getOrThrow();
            }

            @Override
            public void encode(ByteBuf buffer, T value) {
                json.encode(buffer, codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow().toString());
            }
        };
    }
}
