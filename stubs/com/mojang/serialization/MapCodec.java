// Stand-in for DataFixerUpper's MapCodec: one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public final class MapCodec<A> {

    private final String name;
    private final Codec<A> codec;

    MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public void write(JsonObject object, A value) {
        object.add(this.name, this.codec.encode(value));
    }

    public A read(JsonObject object) {
        JsonElement element = object.get(this.name);
        // A missing key throws here, where DataFixerUpper returns an error result with this
        // message.
        if (element == null) {
            throw new IllegalStateException("No key " + this.name + " in " + object);
        }
        return this.codec.decode(element);
    }
}
