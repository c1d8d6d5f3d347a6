/*
 * Runs a fixed list of registration callbacks against one VisualRegistry, wrapping each so that a
 * throw from one callback is logged and the rest still run. Each callback's label and the log
 * format are string constants, resolved lazily and stored in one slot each of the shared
 * Linkage.cells array. Resolving a constant calls decoder(), which caches a method handle in slot
 * 1, then Linkage.constant, which invokes that handle with a lookup, a name, the expected type and
 * an encoded string. A failed resolution is cached as well and rethrown on every later read of
 * that slot.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;

final class Il1l {

    private Il1l() {
    }

    /**
     * Callbacks run in the listed order, once per call of run. Each label is evaluated before
     * runSafely enters its try block, so an error while resolving a label propagates out of run
     * and skips that callback and every later one. IlII1 is labelled with its simple class name
     * instead of a resolved constant.
     */
    static void run(VisualRegistry in) {
        runSafely(in, hookName0(), l1II::register);
        runSafely(in, hookName1(), lllI::register);
        runSafely(in, hookName2(), llIl::register);
        runSafely(in, hookName3(), lI1I::register);
        runSafely(in, hookName4(), llll::register);
        runSafely(in, hookName5(), ll1I::register);
        runSafely(in, hookName6(), lIll::register);
        runSafely(in, hookName7(), ll1l::register);
        runSafely(in, hookName8(), llI1::register);
        runSafely(in, hookName9(), ll11::register);
        runSafely(in, hookName10(), lIlI::register);
        runSafely(in, hookName11(), lI1l::register);
        runSafely(in, hookName12(), lI11::register);
        runSafely(in, hookName13(), lIl1::register);
        runSafely(in, hookName14(), llII::register);
        runSafely(in, hookName15(), lll1::register);
        runSafely(in, IlII1.class.getSimpleName(), IlII1::register);
        runSafely(in, hookName16(), IlI1I::register);
    }

    /**
     * Catching Throwable means Errors from a callback are logged too, not just exceptions.
     * failureFormat() is resolved only when a callback fails, and if resolving it throws, that
     * error leaves this method in place of the callback's failure.
     */
    private static void runSafely(VisualRegistry in, String name, Consumer<VisualRegistry> action) {
        try {
            action.accept(in);
        } catch (Throwable t) {
            ModLog.LOGGER.error(failureFormat(), name, t);
        }
    }

    // Caches lazily resolved constants together with any linkage failure.
    private static final class Linkage {
        /**
         * Slot layout: 0 is hookName0, 1 is the decoder handle, 2 to 17 are hookName1 to
         * hookName16, and 18 is failureFormat, so the length must stay 19. A null slot means the
         * constant has not been resolved yet.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(19);

        /**
         * Only one of value and error is meaningful: when error is set, value is null and get()
         * throws.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet installs the new cell only if the slot is still null. When two threads
         * race, both return whichever cell landed first, so every caller sees the same result for
         * a slot.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrows the same cached error instance on every call, so a failed constant keeps
         * failing the same way and is not retried.
         */
        Object get() {
            if (error != null) throw error;
            return value;
        }

        /**
         * Expects arguments[2] to be a MethodType. The bootstrap result must be a CallSite whose
         * target has exactly that type. Errors pass through unwrapped, and any other throwable is
         * wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) made).getTarget().type().equals(arguments[2]))
                    throw new WrongMethodTypeException();
                return made;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * The bootstrap must take at least two parameters, with a Lookup first. arguments[2] is
         * the expected Class, and identity(type).invoke casts the bootstrap result to it. For the
         * calls below, arguments are (lookup, "", String.class, ""), so a result that is not a
         * String fails here. As in site, non-Error throwables become BootstrapMethodError, which
         * is a LinkageError the callers can cache.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) arguments[2])
                        .invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * A cause that is already a LinkageError is returned unchanged. Otherwise the error type
         * follows the exception type: IllegalAccessException gives IllegalAccessError,
         * NoSuchMethodException gives NoSuchMethodError, NoSuchFieldException gives
         * NoSuchFieldError, and anything else gives IncompatibleClassChangeError. These exception
         * types are disjoint, so at most one of the later ifs replaces the default.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError out = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) out = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) out = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) out = new NoSuchFieldError(e.getMessage());
            // The original cause is kept when there is one, otherwise the reflective exception
            // itself becomes the cause.
            out.initCause(e.getCause() != null ? e.getCause() : e);
            return out;
        }

        /**
         * The cast to T is erased at runtime, so any throwable, checked ones included, is rethrown
         * without being declared. The method never returns normally, and the return type only lets
         * a caller write throw pass(t).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

    // Decodes a constant keyed by the calling class name and the constant name.
    @SuppressWarnings("all")
    private static Object ma(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // Multiplication and addition bind tighter than ^, so the constant is XORed into the whole
        // sum. The seed therefore depends on both the calling class name and the constant name.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x713f66e2;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // Int arithmetic wraps modulo 2^32, and the state advances once per character before
            // it is used.
            seed = 1103515245 * seed + 12345;
            // The compound assignment narrows the int to char, so each character is XORed with
            // bits 16 to 31 of the current state.
            chars[index] ^= seed >>> 16;
        }
        // A long is packed from four characters, highest first, at 16 bits each. An encoded string
        // shorter than four characters makes the array access throw.
        if (type == long.class)
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | (long) chars[3];
        // An int packs two characters, so chars {0x0001, 0x0002} give 0x00010002. Fewer than two
        // characters makes the array access throw.
        if (type == int.class)
            return (int) chars[0] << 16 | (int) chars[1];
        // Any other requested type gets the decoded characters as an interned String.
        return new String(chars).intern();
    }

    @SuppressWarnings("all")
    private static String hookName0() {
        // A cached cell is returned without touching the decoder again. Only LinkageError is
        // caught, so a decoder failure (itself a cached LinkageError) is also stored in this slot.
        // Any other Error escapes uncached.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(0, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static MethodHandle decoder() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(Il1l.class, "", decoderType()), null);
            } catch (ReflectiveOperationException e) {
                linked = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError t) {
                linked = Linkage.keep(1, null, t);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Matches the parameter and return types of ma: (Lookup, String, Class, String) returning
     * Object.
     */
    private static MethodType decoderType() {
        return MethodType.methodType(Object.class, new Class<?>[]{MethodHandles.Lookup.class, String.class, Class.class, String.class});
    }

    @SuppressWarnings("all")
    private static String hookName1() {
        // Same resolve-once pattern as hookName0, using slot 2.
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(2, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String hookName2() {
        // Uses slot 3.
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(3, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String hookName3() {
        // Uses slot 4.
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(4, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String hookName4() {
        // Uses slot 5.
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(5, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String hookName5() {
        // Uses slot 6.
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(6, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String hookName6() {
        // Uses slot 7.
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(7, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String hookName7() {
        // Uses slot 8.
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(8, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String hookName8() {
        // Uses slot 9.
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(9, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String hookName9() {
        // Uses slot 10.
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(10, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String hookName10() {
        // Uses slot 11.
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(11, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String hookName11() {
        // Uses slot 12.
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(12, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String hookName12() {
        // Uses slot 13.
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(13, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String hookName13() {
        // Uses slot 14.
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(14, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String hookName14() {
        // Uses slot 15.
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(15, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String hookName15() {
        // Uses slot 16.
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(16, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String hookName16() {
        // Uses slot 17, the last label, used for IlI1I in run.
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(17, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static String failureFormat() {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(18, null, t);
            }
        }
        return (String) linked.get();
    }
}
