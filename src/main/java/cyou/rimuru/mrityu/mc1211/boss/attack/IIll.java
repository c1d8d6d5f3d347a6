/*
 * Seeded integer hashing for grid cells: hash mixes two coordinates and a seed, unitHash turns
 * that into a fraction in [0, 1), and jitteredPoint uses two such fractions to place one point per
 * cell. The five multipliers are made by a bootstrap method on first use and kept in Linked's six
 * atomic slots (0 and 2 to 5 for them, 1 for the bootstrap handle). A failed link is stored as its
 * error and thrown again on each later read.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class IIll {
    private IIll() {
    }

    public static int hash(int x, int y, int seed) {
        // Multiplication binds tighter than XOR, so each coordinate is scaled by its own constant
        // before both are folded into the seed.
        int h = seed ^ x * intConstant0() ^ y * intConstant1();
        // Shift binds tighter than XOR, so each round XORs the high half into the low half before
        // multiplying, spreading input changes across the word.
        h = (h ^ h >>> 16) * intConstant2();
        h = (h ^ h >>> 15) * intConstant3();
        return h ^ h >>> 16;
    }

    /**
     * The salt, scaled by a fifth constant, changes the seed so salts 0 and 1 give separate
     * streams for one cell; >>> 8 keeps the top 24 bits as 0 to 16,777,215, and dividing by 2^24
     * gives [0, 1).
     */
    public static double unitHash(int x, int y, int seed, int salt) {
        return (hash(x, y, seed ^ salt * intConstant4()) >>> 8) / 16_777_216.0;
    }

    /**
     * XORs the high 32 bits into the low ones and keeps the low 32: 0x1_0000_0001 gives
     * 0x1_0000_0000, which truncates to 0.
     */
    public static int foldLong(long value) {
        return (int) (value ^ value >>> 32);
    }

    public static double[] jitteredPoint(int cellX, int cellY, int seed, double cellSize, double jitter) {
        double offsetScale = (2.0 * jitter) / cellSize;
        // Each coordinate is the cell centre plus (u - 0.5) * 2 * jitter, staying within jitter of
        // it: cell 2, size 4, jitter 1 and u = 0.75 give (2.5 + 0.125) * 4 = 10.5, half a block
        // past centre 10.
        double x = (cellX + 0.5 + (unitHash(cellX, cellY, seed, 0) - 0.5) * offsetScale) * cellSize;
        double y = (cellY + 0.5 + (unitHash(cellX, cellY, seed, 1) - 0.5) * offsetScale) * cellSize;
        return new double[]{x, y};
    }

/**
 * A result made once: either a value or the LinkageError raised while making it.
 */
private static final class Linked {
    static final AtomicReferenceArray<Linked> cells = new AtomicReferenceArray<>(6);
    final Object value;
    final LinkageError error;

    Linked(Object value, LinkageError error) {
        this.value = value;
        this.error = error;
    }

    static Linked keep(int cell, Object value, LinkageError error) {
        // compareAndSet stores only into an empty slot, so when threads race the first store wins
        // and every caller returns that stored entry.
        cells.compareAndSet(cell, null, new Linked(value, error));
        return cells.get(cell);
    }

    Object get() {
        // A cached error is rethrown, so later reads fail the same way without retrying.
        if (error != null) {
            throw error;
        }

        return value;
    }

    static Object site(MethodHandle bootstrap, Object... arguments) {
        try {
            Object made = bootstrap.invokeWithArguments(arguments);

            if (!(made instanceof CallSite call)) {
                throw new ClassCastException();
            }

            if (!call.getTarget().type().equals(arguments[2])) {
                throw new WrongMethodTypeException();
            }

            return made;
        } catch (Error e) {
            throw e;
        } catch (Throwable e) {
            throw new BootstrapMethodError(e);
        }
    }

    static Object constant(MethodHandle bootstrap, Object... arguments) {
        try {
            if (bootstrap.type().parameterCount() < 2
                    || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                throw new BootstrapMethodError();
            }

            // Passing the result through an identity handle of the class in arguments[2] converts
            // it to that type, unboxing to int for Integer.TYPE; a value of another type fails and
            // is wrapped below.
            return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
        } catch (Error e) {
            throw e;
        } catch (Throwable e) {
            throw new BootstrapMethodError(e);
        }
    }

    static LinkageError failure(ReflectiveOperationException exception) {
        // A LinkageError behind the reflective failure is returned as is; otherwise the exception
        // type picks the matching error, IncompatibleClassChangeError for any other kind.
        if (exception.getCause() instanceof LinkageError caused) {
            return caused;
        }

        LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
        if (exception instanceof IllegalAccessException) {
            error = new IllegalAccessError(exception.getMessage());
        }
        if (exception instanceof NoSuchMethodException) {
            error = new NoSuchMethodError(exception.getMessage());
        }
        if (exception instanceof NoSuchFieldException) {
            error = new NoSuchFieldError(exception.getMessage());
        }
        error.initCause(exception.getCause() == null ? exception : exception.getCause());
        return error;
    }

    /**
     * The unchecked cast lets a checked throwable leave without a throws clause; the
     * RuntimeException return type lets callers write throw pass(t).
     */
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

// Bootstrap that decodes an encoded constant into a long, an int or a String.
private static Object decodeConstant(MethodHandles.Lookup lookup, String invocationName, Class<?> type, String encoded) {
    // The key depends on the calling class's name and the invocation name, so the decoded text is
    // tied to its call site.
    int key = (lookup.lookupClass().getName().hashCode() * 31 + invocationName.hashCode()) ^ 0xF61B9C02;
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
        // Each character advances a linear congruential step, wrapping on int overflow, and is
        // XORed with the key's upper 16 bits.
        key = key * 1103515245 + 12345;
        chars[i] = (char) (chars[i] ^ (key >>> 16));
    }

    if (type == long.class) {
        // Four 16-bit characters make a long and two make an int, first character highest; other
        // types get an interned String.
        return ((long) chars[0] << 48) | ((long) chars[1] << 32) | ((long) chars[2] << 16) | (long) chars[3];
    }

    if (type == int.class) {
        return (chars[0] << 16) | chars[1];
    }

    return new String(chars).intern();
}

private static MethodHandle bootstrapHandle() {
    Linked linked = Linked.cells.get(1);
    if (linked == null) {
        try {
            // Looks up a static method of this class with bootstrapType's signature; a reflective
            // failure becomes its LinkageError and is cached like a success.
            linked = Linked.keep(1, MethodHandles.lookup().findStatic(
                    IIll.class,
                    "",
                    bootstrapType()
            ), null);
        } catch (ReflectiveOperationException exception) {
            linked = Linked.keep(1, null, Linked.failure(exception));
        } catch (LinkageError error) {
            linked = Linked.keep(1, null, error);
        }
    }
    return (MethodHandle) linked.get();
}

private static MethodType bootstrapType() {
    return MethodType.methodType(
            Object.class,
            new Class<?>[] { MethodHandles.Lookup.class, String.class, Class.class, String.class }
    );
}

private static int intConstant0() {
    // Slot 0 holds the first multiplier; the bootstrap gets a Lookup for this class, an invocation
    // name, int as the type and the encoded text.
    Linked linked = Linked.cells.get(0);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    0,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            Integer.TYPE,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(0, null, error);
        }
    }
    return (int) linked.get();
}

private static int intConstant1() {
    // Same as intConstant0, cached in slot 2.
    Linked linked = Linked.cells.get(2);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    2,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            Integer.TYPE,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(2, null, error);
        }
    }
    return (int) linked.get();
}

private static int intConstant2() {
    // Same as intConstant0, cached in slot 3.
    Linked linked = Linked.cells.get(3);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    3,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            Integer.TYPE,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(3, null, error);
        }
    }
    return (int) linked.get();
}

private static int intConstant3() {
    // Same as intConstant0, cached in slot 4.
    Linked linked = Linked.cells.get(4);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    4,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            Integer.TYPE,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(4, null, error);
        }
    }
    return (int) linked.get();
}

private static int intConstant4() {
    // Slot 5 holds the multiplier unitHash scales its salt by.
    Linked linked = Linked.cells.get(5);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    5,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            Integer.TYPE,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(5, null, error);
        }
    }
    return (int) linked.get();
}

}
