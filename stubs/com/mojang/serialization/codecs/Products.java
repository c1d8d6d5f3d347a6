// Stand-in for Mojang's DataFixerUpper: the groups of record fields that RecordCodecBuilder applies to a constructor.
package com.mojang.serialization.codecs;

import java.util.List;
import java.util.function.Function;

/**
 * Only the two- and sixteen-field groups exist in this stub, while DataFixerUpper has a group for
 * each count from one to sixteen.
 */
public final class Products {
    private Products() {
    }

    /** The fields of a group, in order. */
    abstract static class Group<O> {
        private final List<RecordCodecBuilder<O, ?>> parts;

        Group(List<RecordCodecBuilder<O, ?>> parts) {
            this.parts = parts;
        }

        RecordCodecBuilder<O, O> build(Function<Object[], O> constructor) {
            return RecordCodecBuilder.build(this.parts, constructor);
        }
    }

    public static final class P2<O, T1, T2> extends Group<O> {
        P2(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2) {
            super(List.of(b1, b2));
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, java.util.function.BiFunction<T1, T2, O> function) {
            return build(v -> function.apply((T1) v[0], (T2) v[1]));
        }
    }

    public static final class P16<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> extends Group<O> {
        P16(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2, RecordCodecBuilder<O, T3> b3, RecordCodecBuilder<O, T4> b4, RecordCodecBuilder<O, T5> b5, RecordCodecBuilder<O, T6> b6, RecordCodecBuilder<O, T7> b7, RecordCodecBuilder<O, T8> b8, RecordCodecBuilder<O, T9> b9, RecordCodecBuilder<O, T10> b10, RecordCodecBuilder<O, T11> b11, RecordCodecBuilder<O, T12> b12, RecordCodecBuilder<O, T13> b13, RecordCodecBuilder<O, T14> b14, RecordCodecBuilder<O, T15> b15, RecordCodecBuilder<O, T16> b16) {
            super(List.of(b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16));
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, com.mojang.datafixers.util.Function16<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16, O> function) {
            return build(v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10], (T12) v[11], (T13) v[12], (T14) v[13], (T15) v[14], (T16) v[15]));
        }
    }
}
