/*
 * Builds one multi-phase attack specification and registers it on a supplied AttackSet. addAttacks
 * configures three phases on an AttackSpec.Builder, each with its own windup and active length.
 * Each phase also gets a layer of six target locks and six strikes repeated for two variants,
 * produced by addLayer with per-phase tick spacing. The text values (tag, labels, hint and TITLE)
 * come from lazy lookups that run a static bootstrap method through a method handle. The outcome
 * is cached in a shared six-slot Linkage array, so the first stored result is reused and a stored
 * failure is rethrown on later calls.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import cyou.rimuru.mrityu.mc1211.boss.attack.StrikeShape;
import cyou.rimuru.mrityu.mc1211.boss.attack.TargetLock;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class IlIl {

    /**
     * Filled during class initialization, so a LinkageError from title() propagates out of that
     * initialization.
     */
    public static final String TITLE = title();
    public static final double SPEED = 1.4;

    private static final float LIMIT = 10.0F;

    private IlIl() {
    }

    public static void addAttacks(AttackSet target) {
        AttackSpec.Builder builder = AttackSpec.builder(AttackSpec.Kind.do_, 6, tag())
                .labels(prefix(), suffix()).hint(label())
                .setWindup(14).setActive(66);

        // With base -14, step 6 and offset 20, the locks fall at ticks -14, -8, -2, 4, 10, 16 and
        // the strikes at 6, 12, 18, 24, 30, 36.
        addLayer(builder, -0xE, 6, 0x14);

        builder.nextPhase(2).setWindup(14).setActive(58);
        // Locks at -14, -9, -4, 1, 6, 11; strikes at 2, 7, 12, 17, 22, 27.
        addLayer(builder, -0xe, 5, 0x10);

        builder.nextPhase(3).setWindup(14).setActive(50);
        // Locks at -12, -8, -4, 0, 4, 8; strikes at 0, 4, 8, 12, 16, 20, so each later phase packs
        // its hits closer together.
        addLayer(builder, -0xc, 4, 0xc);

        // Tiers 2, 3 and 4 are set only after closePhases, and the built spec is handed to target
        // in the same expression.
        target.addSpec(builder.closePhases()
                .setTiers(0x2, 0x3, 0x4).mark().build());
    }

    /**
     * Strike j always lands offset ticks after lock j, since both use base + step * j. Each strike
     * passes a fixed 5, a circle shape carrying j and SPEED, and a height from stepHeight.
     */
    private static void addLayer(AttackSpec.Builder builder, int base, int step, int offset) {
        for (int k = 0; k < 6; k++) {
            builder.addLock(TargetLock.atTickWithLead(base + step * k, 0.0f));
        }
        for (int k = 0; k < 2; k++) {
            // The variant switch precedes each inner loop, so both variants receive an identical
            // set of six strikes.
            if (k == 0) {
                builder.firstVariant();
            } else {
                builder.secondVariant();
            }
            for (int j = 0; j < 6; j++) {
                builder.addStrike(base + step * j + offset, 5,
                        new StrikeShape.Circle(j, SPEED), stepHeight(j), 0.0, 0);
            }
        }
    }

    /**
     * Splits LIMIT into six parts: unit is 10/6 ≈ 1.667. Indices 0 to 4 return it, and index 5
     * returns what remains of LIMIT after five units, so the six heights together make up LIMIT.
     */
    private static float stepHeight(int index) {
        float unit = LIMIT / 6.0f;
        return index < 5 ? unit : LIMIT - unit * 5;
    }

    // Decodes a constant keyed on the calling class name and the requested name.
    private static Object rx(MethodHandles.Lookup lookup, String label, Class type, String data) {
        // `+` binds tighter than `^`, so the XOR applies to the whole sum of the weighted
        // class-name hash and the label hash; int overflow wraps silently.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + label.hashCode() ^ 0x1b4aea9a;
        char[] chars = data.toCharArray();
        // The seed advances as seed * 1103515245 + 12345 before each character, and its upper 16
        // bits are XORed in, so each mask depends only on the starting seed and the position.
        for (int index = 0; index < chars.length; index++) {
            seed = seed * 1103515245 + 12345;
            chars[index] ^= seed >>> 16;
        }
        // A long packs the first four chars high to low and an int the first two, so data needs at
        // least that many chars or indexing fails; any other type yields the interned string.
        if (type == long.class) {
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        } else if (type == int.class) {
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    /**
     * Slot 0 of the cache: constantValue runs the bootstrap handle with a String result type. A
     * LinkageError is stored in place of a value, so later calls rethrow it without retrying.
     */
    private static String title() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.store(0, Linkage.constantValue(bootstrapHandle(),
                        MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(0, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Slot 1 holds the shared bootstrap handle. A reflective failure is converted by toError, so
     * this slot only ever holds a handle or a LinkageError.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.store(1,
                        MethodHandles.lookup().findStatic(IlIl.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.store(1, null, Linkage.toError(error));
            } catch (LinkageError error) {
                linked = Linkage.store(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * The signature (Lookup, String, Class, String) returning Object matches rx's parameter list.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Same lazy pattern as title but on slot 2; prefix, suffix and tag repeat it on slots 3, 4 and
     * 5, and no two methods may share a slot.
     */
    private static String label() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.store(2, Linkage.constantValue(bootstrapHandle(),
                        MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(2, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String prefix() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.store(3, Linkage.constantValue(bootstrapHandle(),
                        MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(3, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String suffix() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.store(4, Linkage.constantValue(bootstrapHandle(),
                        MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(4, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String tag() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.store(5, Linkage.constantValue(bootstrapHandle(),
                        MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.store(5, null, error);
            }
        }
        return (String) linked.get();
    }


    /**
     * Pairs a computed value with the LinkageError raised while computing it; at most one of them
     * is meaningful.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(6);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet succeeds only while the slot is empty, so under a race the first stored
         * result wins and every caller gets that one back from the re-read.
         */
        static Linkage store(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A stored error is thrown on every call, not just the first.
         */
        Object get() {
            if (error != null) throw error;
            return value;
        }

        /**
         * Requires the bootstrap result to be a CallSite whose target type equals arguments[2].
         * Errors pass through unchanged, and any other throwable is wrapped in
         * BootstrapMethodError.
         */
        static Object callSite(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) made).getTarget().type().equals(arguments[2]))
                    throw new WrongMethodTypeException();
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Rejects a bootstrap with fewer than two parameters or a non-Lookup first parameter. It
         * then passes the result through an identity handle of type arguments[2], which casts or
         * unboxes it, so a mismatch surfaces as BootstrapMethodError.
         */
        static Object constantValue(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) arguments[2])
                        .invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Returns an existing LinkageError cause directly. Otherwise it picks the error matching
         * the exception kind, falling back to IncompatibleClassChangeError, with the original
         * cause or the exception itself as cause.
         */
        static LinkageError toError(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) return (LinkageError) thrown.getCause();
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) error = new IllegalAccessError(thrown.getMessage());
            if (thrown instanceof NoSuchMethodException) error = new NoSuchMethodError(thrown.getMessage());
            if (thrown instanceof NoSuchFieldException) error = new NoSuchFieldError(thrown.getMessage());
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * The unchecked cast to T lets any Throwable, checked ones included, escape without a
         * throws clause; the RuntimeException return type allows writing `throw sneakyThrow(...)`.
         */
        static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
