/*
 * Builds a boss action aimed at one player. create picks a visible duration, a mode and, in mode
 * 1, a shuffled four-slot phase order, a chain count and an optional turn angle. The private
 * constructor passes the arena, its addPoint point and the player's position to BossAction, then appends
 * these values to data. The action does no per-tick work of its own, and isDone reports true
 * once ticksRun passes the duration by more than four. Its static int constants are resolved lazily
 * through a method handle to XHh, and each result or failure is cached once in Linkage$.cells.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

final class IIl1I extends BossAction {
    /**
     * Each constant is computed during class initialization by its constant$N method. A
     * LinkageError raised there is an Error, so it propagates out of class initialization
     * unwrapped.
     */
    static final int PHASE_COUNT = constant$0();
    static final int PHASE_LENGTH = constant$1();
    static final int RADIUS_INDEX = constant$2();
    static final int DELAY = constant$3();
    static final int COOLDOWN = constant$4();
    static final int TICK_LIMIT = constant$5();
    static final int FLAG = constant$6();
    /**
     * Holds the clamped duration from create, the same value appended to data and tested in
     * isDone().
     */
    private final int duration;

    /**
     * The constructor is private, so every instance comes from create, which has already clamped
     * duration and chosen the other values.
     */
    private IIl1I(
            II1l arena,
            Player targetPlayer,
            int duration,
            int mode,
            int phaseCodes,
            int chainCount,
            int turnMilliRadians,
            long seed) {
        super(ActionKind.byte_, arena, arena.getPosition(), targetPlayer.position(), seed);
        this.duration = duration;
        // The order of these six appends fixes each value's position in data: player id,
        // duration, mode, phaseCodes, chainCount, then turnMilliRadians.
        data.add(targetPlayer.getId());
        data.add(duration);
        data.add(mode);
        data.add(phaseCodes);
        data.add(chainCount);
        data.add(turnMilliRadians);
    }

    static IIl1I create(II1l arena, Player targetPlayer, int duration, RandomSource random) {
        // The requested duration is forced into 30..60, so 90 becomes 60 and 10 becomes 30.
        int visibleDuration = Mth.clamp(duration, 30, 60);
        // nextFloat is below 0.45 about 45% of the time, which selects mode 0; otherwise mode 1.
        int mode = random.nextFloat() < 0.45F ? 0 : 1;
        int phaseCodes = 0;
        int chainCount = 0;
        int turnMilliRadians = 0;
        if (mode == 0) {
            // Packs four 2-bit slot codes, with slot 0 in the lowest bits. Read right to left this
            // gives slot0=2, slot1=3, slot2=0, slot3=1, so no slot holds its own index.
            phaseCodes = 0b01_00_11_10;
        } else {
            int[] sequence = {0, 1, 2, 3};
            // Reshuffle until no phase stays in its own slot.
            do {
                // A Fisher-Yates pass: each position i swaps with a random index in 0..i, and the
                // surrounding do-while repeats the pass until the result is a derangement.
                for (int i = sequence.length - 1; i > 0; i--) {
                    int swapWith = random.nextInt(i + 1);
                    int tmp = sequence[i];
                    sequence[i] = sequence[swapWith];
                    sequence[swapWith] = tmp;
                }
            } while (sequence[0] == 0 || sequence[1] == 1 || sequence[2] == 2 || sequence[3] == 3);
            // Shifts bind tighter than |, so each slot lands in its own two bits; for example
            // {1,0,3,2} packs to 1 + 0 + 48 + 128 = 177.
            phaseCodes = sequence[0] | sequence[1] << 2 | sequence[2] << 4 | sequence[3] << 6;
            // Gives 1..4. Only the value 4 draws a turn angle, so turnMilliRadians stays 0 for
            // 1..3 and for mode 0.
            chainCount = 1 + random.nextInt(4);
            if (chainCount == 4) {
                // The magnitude is π·0.35 to π·0.75, about 1.10 to 2.36 radians, and the sign is
                // chosen at random.
                double turnRadians = (random.nextBoolean() ? 1.0 : -1.0) * (Math.PI * (0.35 + 0.4 * random.nextDouble()));
                // Stored as rounded milliradians, so a turn of π/2 ≈ 1.5708 becomes 1571, or -1571
                // when the sign is negative.
                turnMilliRadians = (int) Math.round(turnRadians * 1000.0);
            }
        }
        // The seed is drawn after all other random values, so the same RandomSource state always
        // yields the same mode, order, chain count, angle and seed.
        return new IIl1I(arena, targetPlayer, visibleDuration, mode, phaseCodes, chainCount, turnMilliRadians, random.nextLong());
    }

    @Override
    protected boolean isDone() {
        // Example: with duration 30 this becomes true once ticksRun reaches 35.
        return ticksRun > duration + 4;
    }

    @Override
    protected void step(int tick) {
    }

    /**
     * Always returns 0, whatever the state.
     */
    @Override
    public int currentTick() {
        return 0;
    }

    // Decodes an encoded constant; the key depends on the declaring class name and the constant name.
    private static Object XHh(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // + binds tighter than ^, so the key is (classNameHash·31 + nameHash) XOR the fixed mask,
        // with int overflow wrapping.
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x1efe86b4;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // A linear congruential step that wraps on overflow. Each char is XORed with the top
            // 16 bits of the new key, so decoding depends on the chars' order.
            key = key * 1103515245 + 12345;
            chars[index] ^= key >>> 16;
        }
        if (type == long.class) {
            // For long, four decoded chars form the value big-endian, with the first char in the
            // top 16 bits.
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        }
        if (type == int.class) {
            // For int, the first decoded char is the high half and the second is the low half, so
            // a two-char string is enough.
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    /**
     * The first call decodes through handle$0 and stores the value or the LinkageError in cell 0.
     * Later calls reuse that cell, so a failure is rethrown on every read.
     */
    private static int constant$0() {
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage$.keep(0,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "qoT", int.class, "\u7ab2\u075b"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }
        return (int) linked.get();
    }

    /**
     * Cell 1 holds the one XHh handle that all constant$N methods share. A lookup failure is
     * converted to a LinkageError and cached, just like a constant.
     */
    private static MethodHandle handle$0() {
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                // findStatic succeeds only if XHh's declared signature exactly matches type$0.
                linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(IIl1I.class, "XHh", type$0()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage$.keep(1, null, Linkage$.failure(error));
            } catch (LinkageError error) {
                linked = Linkage$.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType type$0() {
        // Matches XHh's parameters: lookup, constant name, result type, encoded string, returning
        // Object.
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static int constant$1() {
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "rq", int.class, "\u62b6\u1f66"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(2, null, error);
            }
        }
        return (int) linked.get();
    }

    private static int constant$2() {
        Linkage$ linked = Linkage$.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage$.keep(3,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "UZO", int.class, "\ub6b8\u0fb1"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(3, null, error);
            }
        }
        return (int) linked.get();
    }

    private static int constant$3() {
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "qvJ", int.class, "\u663b\u9f2f"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        return (int) linked.get();
    }

    private static int constant$4() {
        Linkage$ linked = Linkage$.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage$.keep(5,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "aTi", int.class, "\u2298\ud049"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(5, null, error);
            }
        }
        return (int) linked.get();
    }

    private static int constant$5() {
        Linkage$ linked = Linkage$.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage$.keep(6,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "lc", int.class, "\u1902\u9acb"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(6, null, error);
            }
        }
        return (int) linked.get();
    }

    private static int constant$6() {
        Linkage$ linked = Linkage$.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage$.keep(7,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "PWgk", int.class, "\u6346\u7281"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(7, null, error);
            }
        }
        return (int) linked.get();
    }

    /**
     * Caches one outcome per slot: cell 1 holds the handle, and cells 0 and 2 to 7 hold the
     * constants, each as either a value or an error.
     */
    private static final class Linkage$ {
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(8);
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage$ keep(int cell, Object value, LinkageError error) {
            // compareAndSet lets only the first writer fill a cell. If two threads resolve at
            // once, both return whichever entry won, so all callers see one outcome.
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                // A cached failure is rethrown as the same error object on every call, never
                // retried.
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // Rejects a handle whose first parameter isn't a Lookup or that takes fewer than
                // two parameters, before calling it.
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // Passing the result through identity for the requested type (arguments[2], such
                // as int.class) checks that it converts to that type. The value comes back boxed,
                // and the caller's cast unboxes it.
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A LinkageError cause is returned as is. Otherwise the error type follows the
            // exception: IllegalAccessError, NoSuchMethodError, NoSuchFieldError, or
            // IncompatibleClassChangeError for anything else, with the original cause or the
            // exception itself attached.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
