// Stand-in for DataFixerUpper's Codec: encodes values to JSON and decodes them back through gson;
// JSON (JsonOps) is the only format here.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {

    Codec<String> STRING = of(JsonPrimitive::new, JsonElement::getAsString);

    JsonElement encode(A value);

    A decode(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    /**
     * The ops argument is ignored and the value is always encoded to JSON, unlike DataFixerUpper,
     * where the ops choose the output format.
     */
    default DataResult<JsonElement> encodeStart(JsonOps ops, A value) {
        return DataResult.of(() -> encode(value));
    }

    default DataResult<A> parse(JsonOps ops, JsonElement input) {
        return DataResult.of(() -> decode(input));
    }

    default Codec<List<A>> listOf() {
        return of(values -> {
            JsonArray array = new JsonArray();
            values.forEach(value -> array.add(encode(value)));
            return array;
        }, json -> {
            List<A> values = new ArrayList<>();
            json.getAsJsonArray().forEach(element -> values.add(decode(element)));
            return List.copyOf(values);
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }
}
