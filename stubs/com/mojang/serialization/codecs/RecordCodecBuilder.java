// Stand-in for DataFixerUpper's RecordCodecBuilder: the codec of a record, a JSON object of its fields,
// each a MapCodec with the record's getter (two fields, as the callers use).
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {

    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void write(JsonObject object, O value) {
        this.field.write(object, this.getter.apply(value));
    }

    public static final class Instance<O> {

        /**
         * Groups exactly two fields, where the real Instance.group has overloads for one to
         * sixteen.
         */
        public <F1, F2> Group2<O, F1, F2> group(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {
            return new Group2<>(first, second);
        }
    }

    public record Group2<O, F1, F2>(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {

        public Codec<O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            // Works only on JSON objects, not through DynamicOps.
            return Codec.of(value -> {
                JsonObject object = new JsonObject();
                this.first.write(object, value);
                this.second.write(object, value);
                return object;
            }, json -> constructor.apply(this.first.field.read(json.getAsJsonObject()), this.second.field.read(json.getAsJsonObject())));
        }
    }
}
