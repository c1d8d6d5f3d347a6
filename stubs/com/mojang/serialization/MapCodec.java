// Stand-in for Mojang's DataFixerUpper: a codec for some named fields of a map value.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<T, T> input);

    public abstract <T> void encode(A input, DynamicOps<T> ops, Map<T, T> output);

    /** One named field; a missing field takes the default, or is an error without one. */
    static <A> MapCodec<A> field(String name, Codec<A> codec, A defaultValue) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<T, T> input) {
                T value = input.get(ops.createString(name));
                if (value == null) {
                    return defaultValue != null ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name);
                }
                return codec.parse(ops, value);
            }

            @Override
            public <T> void encode(A input, DynamicOps<T> ops, Map<T, T> output) {
                if (input != null && !input.equals(defaultValue)) {
                    // An encoding failure is dropped and the field left out, here and in
                    // optionalField, while DataFixerUpper passes the error on to the record's
                    // result.
                    codec.encodeStart(ops, input).result().ifPresent(value -> output.put(ops.createString(name), value));
                }
            }
        };
    }

    /** One named field that may be missing. */
    static <A> MapCodec<java.util.Optional<A>> optionalField(String name, Codec<A> codec) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<java.util.Optional<A>> decode(DynamicOps<T> ops, Map<T, T> input) {
                T value = input.get(ops.createString(name));
                return value == null ? DataResult.success(java.util.Optional.empty()) : codec.parse(ops, value).map(java.util.Optional::of);
            }

            @Override
            public <T> void encode(java.util.Optional<A> input, DynamicOps<T> ops, Map<T, T> output) {
                input.ifPresent(value -> codec.encodeStart(ops, value).result().ifPresent(encoded -> output.put(ops.createString(name), encoded)));
            }
        };
    }

    public <O> com.mojang.serialization.codecs.RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return com.mojang.serialization.codecs.RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<T, T> input) {
                return self.decode(ops, input).map(to);
            }

            @Override
            public <T> void encode(S input, DynamicOps<T> ops, Map<T, T> output) {
                self.encode(from.apply(input), ops, output);
            }
        };
    }

    /** The fields as a whole map value. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                Map<T, T> output = new LinkedHashMap<>();
                self.encode(input, ops, output);
                // This stub always reports success, while DataFixerUpper gives an error result
                // when a field fails to encode.
                return DataResult.success(ops.createMap(output));
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> self.decode(ops, map));
            }
        };
    }
}
