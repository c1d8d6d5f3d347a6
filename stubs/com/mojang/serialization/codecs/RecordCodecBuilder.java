// Stand-in for Mojang's DataFixerUpper: builds a record codec from named fields and a constructor.
package com.mojang.serialization.codecs;

import java.util.ArrayList;
import java.util.Map;
import java.util.List;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;
    private final List<RecordCodecBuilder<O, ?>> parts;
    private final Function<Object[], O> constructor;

    private RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter, List<RecordCodecBuilder<O, ?>> parts, Function<Object[], O> constructor) {
        this.field = field;
        this.getter = getter;
        this.parts = parts;
        this.constructor = constructor;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> field) {
        return new RecordCodecBuilder<>(field, getter, null, null);
    }

    static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> parts, Function<Object[], O> constructor) {
        return new RecordCodecBuilder<>(null, null, List.copyOf(parts), constructor);
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> built = builder.apply(new Instance<>());
        return new MapCodec<>() {
            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<T, T> input) {
                List<Object> values = new ArrayList<>();
                for (RecordCodecBuilder<O, ?> part : built.parts) {
                    DataResult<?> value = part.field.decode(ops, input);
                    // Stops at the first field that fails and keeps only its message, while
                    // DataFixerUpper decodes every field and joins the messages of all failures.
                    if (!value.isSuccess()) {
                        return DataResult.error(() -> value.error().orElse(""));
                    }
                    values.add(value.getOrThrow());
                }
                return DataResult.success(built.constructor.apply(values.toArray()));
            }

            @Override
            public <T> void encode(O input, DynamicOps<T> ops, Map<T, T> output) {
                for (RecordCodecBuilder<O, ?> part : built.parts) {
                    part.encodePart(input, ops, output);
                }
            }
        };
    }

    private <T> void encodePart(O input, DynamicOps<T> ops, Map<T, T> output) {
        this.field.encode(this.getter.apply(input), ops, output);
    }

    public static final class Instance<O> {
        public <T1, T2> Products.P2<O, T1, T2> group(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2) {
            return new Products.P2<>(b1, b2);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> Products.P16<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> group(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2, RecordCodecBuilder<O, T3> b3, RecordCodecBuilder<O, T4> b4, RecordCodecBuilder<O, T5> b5, RecordCodecBuilder<O, T6> b6, RecordCodecBuilder<O, T7> b7, RecordCodecBuilder<O, T8> b8, RecordCodecBuilder<O, T9> b9, RecordCodecBuilder<O, T10> b10, RecordCodecBuilder<O, T11> b11, RecordCodecBuilder<O, T12> b12, RecordCodecBuilder<O, T13> b13, RecordCodecBuilder<O, T14> b14, RecordCodecBuilder<O, T15> b15, RecordCodecBuilder<O, T16> b16) {
            return new Products.P16<>(b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16);
        }
    }
}
