// Stand-in for Mojang's DataFixerUpper: a two-way conversion between a value and any serialized format.
package com.mojang.serialization;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Builds each primitive codec from a Writer, which creates the value through DynamicOps, and a
 * Reader, which reads it back as a DataResult; INT, LONG, FLOAT and DOUBLE read any number and
 * narrow it. Derived codecs wrap another one: comapFlatMap, and xmap on top of it, convert on both
 * sides; listOf and unboundedMap stop at the first element, key or value that fails and return its
 * error; lazyInitialized builds its codec on first use and keeps it.
 */
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Boolean> BOOL = of(DynamicOps::createBoolean, DynamicOps::getBooleanValue);
    Codec<Integer> INT = of(DynamicOps::createInt, Codec::readInt);
    Codec<Float> FLOAT = of(DynamicOps::createFloat, Codec::readFloat);
    Codec<Double> DOUBLE = of(DynamicOps::createDouble, Codec::readDouble);
    Codec<Long> LONG = of(DynamicOps::createLong, Codec::readLong);
    Codec<String> STRING = of(DynamicOps::createString, DynamicOps::getStringValue);
    Codec<ByteBuffer> BYTE_BUFFER = of(DynamicOps::createByteList, DynamicOps::getByteBuffer);

    /** A primitive codec from its two halves, written once for every format. */
    private static <A> Codec<A> of(Writer<A> writer, Reader<A> reader) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return DataResult.success(writer.write(ops, input));
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return reader.read(ops, input);
            }
        };
    }

    private static <T> DataResult<Integer> readInt(DynamicOps<T> ops, T input) {
        return ops.getNumberValue(input).map(Number::intValue);
    }

    private static <T> DataResult<Double> readDouble(DynamicOps<T> ops, T input) {
        return ops.getNumberValue(input).map(Number::doubleValue);
    }

    private static <T> DataResult<Long> readLong(DynamicOps<T> ops, T input) {
        return ops.getNumberValue(input).map(Number::longValue);
    }

    private static <T> DataResult<Float> readFloat(DynamicOps<T> ops, T input) {
        return ops.getNumberValue(input).map(Number::floatValue);
    }

    interface Writer<A> {
        <T> T write(DynamicOps<T> ops, A value);
    }

    interface Reader<A> {
        <T> DataResult<A> read(DynamicOps<T> ops, T input);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(value -> DataResult.success(to.apply(value)), from);
    }

    /** A codec of another type, whose reading can fail. */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return self.encodeStart(ops, from.apply(input));
            }

            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(value -> to.apply(value).map(s -> (S) s));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this, null);
    }

    default MapCodec<java.util.Optional<A>> optionalFieldOf(String name) {
        return MapCodec.optionalField(name, this);
    }

    default Codec<java.util.List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, java.util.List<A> input) {
                java.util.List<T> out = new java.util.ArrayList<>();
                for (A element : input) {
                    DataResult<T> encoded = self.encodeStart(ops, element);
                    if (!encoded.isSuccess()) return DataResult.error(() -> encoded.error().orElse(""));
                    out.add(encoded.getOrThrow());
                }
                return DataResult.success(ops.createList(out));
            }

            @Override
            public <T> DataResult<java.util.List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(elements -> {
                    java.util.List<A> out = new java.util.ArrayList<>();
                    for (T element : elements) {
                        DataResult<A> decoded = self.parse(ops, element);
                        if (!decoded.isSuccess()) return DataResult.error(() -> decoded.error().orElse(""));
                        out.add(decoded.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    /** A codec made on first use, for codecs whose parts are not ready when this one is declared. */
    static <A> Codec<A> lazyInitialized(java.util.function.Supplier<Codec<A>> supplier) {
        return new Codec<>() {
            private Codec<A> codec;

            private Codec<A> get() {
                if (this.codec == null) this.codec = supplier.get();
                return this.codec;
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return get().encodeStart(ops, input);
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return get().parse(ops, input);
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.field(name, this, defaultValue);
    }

    /** A map of any size whose keys and values have their own codecs. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> input) {
                Map<T, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> entry : input.entrySet()) {
                    DataResult<T> key = keyCodec.encodeStart(ops, entry.getKey());
                    DataResult<T> value = valueCodec.encodeStart(ops, entry.getValue());
                    if (!key.isSuccess()) return DataResult.error(() -> key.error().orElse(""));
                    if (!value.isSuccess()) return DataResult.error(() -> value.error().orElse(""));
                    out.put(key.getOrThrow(), value.getOrThrow());
                }
                return DataResult.success(ops.createMap(out));
            }

            @Override
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(entries -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<T, T> entry : entries.entrySet()) {
                        DataResult<K> key = keyCodec.parse(ops, entry.getKey());
                        DataResult<V> value = valueCodec.parse(ops, entry.getValue());
                        if (!key.isSuccess()) return DataResult.error(() -> key.error().orElse(""));
                        if (!value.isSuccess()) return DataResult.error(() -> value.error().orElse(""));
                        out.put(key.getOrThrow(), value.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }
}
