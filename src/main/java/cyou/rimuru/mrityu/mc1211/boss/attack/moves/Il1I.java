/*
 * Registers three boss attacks into an AttackSet: a four-phase chain and two single-lock attacks,
 * each built with AttackSpec's builder, given target locks, strikes and cues, then marked and
 * built. buildParts fills both variants of the current phase with the same circle strikes and
 * cues. Each cue calls spawnAt, which raises a slam at one entry of the run context's target
 * array. Label, hint and public constant values come from loadConstant methods, which run a
 * bootstrap handle with Vx's signature and keep the result, or the failure, in one Linkage cell
 * per value.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.StrikeShape;
import cyou.rimuru.mrityu.mc1211.boss.attack.TargetLock;
import cyou.rimuru.mrityu.mc1211.boss.attack.WorldEffects;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;

import net.minecraft.world.phys.Vec3;

/**
 * Holds only static members; all attack data is registered through addAttacks.
 */
public final class Il1I {
    /**
     * Cell 0, and the first loadConstant to run during class initialisation, so it is also the one
     * that resolves and caches the bootstrap handle in cell 1.
     */
    public static final String NAME = loadConstant0();
    
    /**
     * Read from cell 2 while the class initialises; a stored LinkageError is rethrown by get(), so
     * the class fails to initialise.
     */
    public static final int do__2 = loadConstant1();
    /**
     * Read from cell 3, the same way as the field above.
     */
    public static final int if_ = loadConstant2();
    
    /**
     * Passed as the second argument of every StrikeShape.Circle built in buildParts.
     */
    private static final double SCALE = 2.0;
    /**
     * Radius given to every WorldEffects.raiseSlam call in spawnAt.
     */
    private static final double RADIUS = 1.75;
    
    /**
     * Blocks instantiation.
     */
    private Il1I() {}
    
    /**
     * Builds and adds three specs in order: the four-phase chain, then two single-phase attacks.
     * For each phase, the locks and timings are set on the builder first, then buildParts adds the
     * strikes and cues. Labels and hints are loaded lazily from cells 4 to 15 the first time this
     * runs.
     */
    public static void addAttacks(AttackSet attack) {
        // Four-phase chain; every phase gets its own part timings.
        AttackSpec.Builder builder = AttackSpec.builder(AttackSpec.Kind.if_,
            2, loadConstant6())
            .labels(loadConstant4(), loadConstant5())
            .hint(loadConstant3())
            .setWindup(26)
            .setActive(46)
            .addLock(TargetLock.atTickWithLead(-24, 0f));
        // The per-part floats add up to 17 in every phase: 17, 8.5 + 8.5, 6 + 6 + 5, and 4.5 + 4.5
        // + 4 + 4.
        buildParts(builder, new int[]{0}, new int[]{0},
            new float[]{17f});
        // Each later phase keeps the earlier leads and adds one more lock. All locks sit at tick
        // -24, and phase n has n locks.
        builder.nextPhase(2)
            .setWindup(25)
            .setActive(54)
            .addLock(TargetLock.atTickWithLead(-24, 0f))
            .addLock(TargetLock.atTickWithLead(-24, 1f));
        // Slots 0 and 1 index the target array that the cue reads, matching the two locks added
        // above.
        buildParts(builder, new int[]{0, 8}, new int[]{0, 1},
            new float[]{8.5f, 8.5f});
        builder.nextPhase(3)
            .setWindup(24)
            .setActive(62)
            .addLock(TargetLock.atTickWithLead(-24, 0f))
            .addLock(TargetLock.atTickWithLead(-24, 1f))
            .addLock(TargetLock.atTickWithLead(-24, -0.6f));
        // Ids step by 8 here, as in phase 2.
        buildParts(builder, new int[]{0, 8, 16}, new int[]{0, 1, 2},
            new float[]{6f, 6f, 5f});
        builder.nextPhase(4)
            .setWindup(24)
            .setActive(69)
            .addLock(TargetLock.atTickWithLead(-24, 0f))
            .addLock(TargetLock.atTickWithLead(-24, 1f))
            .addLock(TargetLock.atTickWithLead(-24, -0.6f))
            .addLock(TargetLock.atTickWithLead(-24, 1.8f));
        // Ids step by 7 in this phase, so the last part starts at 21 rather than 24.
        buildParts(builder, new int[]{0, 7, 14, 21},
            new int[]{0, 1, 2, 3}, new float[]{4.5f, 4.5f, 4.0f, 4.0f});
        // Four tier values are given, one for each phase defined above.
        attack.addSpec(builder.closePhases()
            .setTiers(1, 2, 3, 4)
            .mark()
            .build());
        
        // Single-phase attack with one lock, whose lead is 1f and whose tick is -6.
        AttackSpec.Builder second = AttackSpec.builder(AttackSpec.Kind.new_,
            70, loadConstant10())
            .labels(loadConstant8(), loadConstant9())
            .hint(loadConstant7())
            .setWindup(10)
            .setActive(30)
            .addLock(TargetLock.atTickWithLead(-6, 1f));
        // Id 8 with slot 0: one strike and one cue, both aimed at the only target entry.
        buildParts(second, new int[]{8}, new int[]{0}, new float[]{6f});
        // buildParts ended on secondVariant(); firstVariant() is called here before mark() and
        // build().
        attack.addSpec(second.firstVariant()
            .mark()
            .build());
        
        // Same shape as the previous attack, but with lead 0f, a shorter active value and id 0.
        AttackSpec.Builder third = AttackSpec.builder(AttackSpec.Kind.new_,
            72, loadConstant14())
            .labels(loadConstant12(), loadConstant13())
            .hint(loadConstant11())
            .setWindup(10)
            .setActive(20)
            .addLock(TargetLock.atTickWithLead(-6, 0f));
        // Id 0, slot 0, scale 6: the one strike starts at the first id.
        buildParts(third, new int[]{0}, new int[]{0}, new float[]{6f});
        attack.addSpec(third.firstVariant()
            .mark()
            .build());
    }
    
    /**
     * Adds the same parts to both builder variants: first to firstVariant(), then to
     * secondVariant(). Each part gets one circle strike and one cue with the same id. The three
     * arrays must have equal length, because the loop runs over ids.length. A shorter slots or
     * scales array throws ArrayIndexOutOfBoundsException. Afterwards the builder is left on the
     * second variant.
     */
    private static void buildParts(AttackSpec.Builder builder, int[] ids,
        int[] slots, float[] scales) {
        // Pass 0 targets the first variant and pass 1 the second; a third pass would add nothing
        // new.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 0) {
                builder.firstVariant();
            } else {
                builder.secondVariant();
            }
            for (int part = 0; part < ids.length; part++) {
                // Copied into a local so the lambda can capture it; the loop index itself is not
                // effectively final.
                int slot = slots[part];
                // Only the id, the slot inside the circle, and the per-part scale differ between
                // strikes; 6, SCALE, 0.0 and 0 are shared.
                builder.addStrike(ids[part], 6, new StrikeShape.Circle(slot, SCALE),
                    scales[part], 0.0, 0);
                builder.addCue(ids[part],
                    ctx -> spawnAt(ctx, slot));
            }
        }
    }
    
    /**
     * Raises a slam at target entry slot of the running attack.
     */
    private static void spawnAt(AttackSpec.RunContext ctx, int slot) {
        Vec3[] vecs = ctx.targets();
        // Skips without effect when the targets array is absent, too short for this slot, or has
        // no position there. This lets a cue fire even when fewer targets were resolved.
        if (vecs == null || slot >= vecs.length || vecs[slot] == null) {
            return;
        }
        // Uses RADIUS and a fixed 4 for every slam.
        WorldEffects.raiseSlam(ctx.level(), vecs[slot], RADIUS, 4);
    }

    // Decodes a stored constant, keyed by the owning class name and the constant's name.
    private static Object Vx(
            java.lang.invoke.MethodHandles.Lookup lookup,
            String name,
            Class<?> type,
            String encoded) {
        // Because + binds tighter than ^, the seed is (classHash * 31 + nameHash) XOR the
        // constant. The seed therefore depends on both the looking-up class and the constant's
        // name.
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xfbc2b2dc;
        char[] data = encoded.toCharArray();
        for (int i = 0; i < data.length; ++i) {
            // One linear congruential step per char, using the well-known 1103515245 and 12345
            // multipliers; int overflow wraps silently, which the step relies on.
            key = key * 1103515245 + 12345;
            // key >>> 16 keeps the state's upper 16 bits, and the char cast uses them as the mask
            // for this position.
            data[i] = (char) (data[i] ^ (key >>> 16));
        }
        // A long is read big-endian from the first four chars, 16 bits each; fewer than four chars
        // throws ArrayIndexOutOfBoundsException.
        if (type == long.class) {
            return ((long) data[0] << 48)
                | ((long) data[1] << 32)
                | ((long) data[2] << 16)
                | (long) data[3];
        }
        if (type == int.class) {
            // The first char forms the high half: chars 0x0001 and 0x0002 give 0x00010002, which
            // is 65538.
            return (data[0] << 16) | data[1];
        }
        // Any other type gets the full decoded text, interned so equal results share one instance.
        return new String(data).intern();
    }

        /**
         * Reuses cell 0 if it is already filled. Otherwise it runs Linkage.constant and stores the
         * value, or stores the LinkageError it threw. Every later call then returns the same value
         * or rethrows the same error.
         */
        private static String loadConstant0() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        0,
                        Linkage.constant(
                            bootstrapHandle(),
                            java.lang.invoke.MethodHandles.lookup(),
                            "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                // Storing the failure means a failed decode is never retried.
                linked = Linkage.keep(0, null, error);
            }
        }
        // The cast matches the String.class passed as the expected type above.
        return (String) linked.get();
    }
    /**
     * Looks up a static method of this class by the name passed, with the signature from
     * bootstrapType. Cell 1 caches the handle, so the lookup runs once, and every loadConstant
     * shares it.
     */
    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        1,
                        java.lang.invoke.MethodHandles.lookup().findStatic(Il1I.class,
                            "",
                            bootstrapType()),
                        null);
            } catch (ReflectiveOperationException error) {
                // Reflective lookup failures are turned into the matching LinkageError before they
                // are stored.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (java.lang.invoke.MethodHandle) linked.get();
    }

    /**
     * The signature is (Lookup, String, Class, String) returning Object, which is the same shape
     * as Vx.
     */
    private static java.lang.invoke.MethodType bootstrapType() {
        Class<?>[] parameters = {
            java.lang.invoke.MethodHandles.Lookup.class,
            String.class,
            Class.class,
            String.class
        };
        return java.lang.invoke.MethodType.methodType(Object.class, parameters);
    }
        /**
         * Same pattern as loadConstant0 but on cell 2, with int.class as the expected type.
         */
        private static int loadConstant1() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        2,
                        Linkage.constant(
                            bootstrapHandle(),
                            java.lang.invoke.MethodHandles.lookup(),
                            "", int.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        // Linkage.constant has already checked that the value converts to int, so this unboxing
        // cast succeeds.
        return (int) linked.get();
    }
    /**
     * Cell 3; the same pattern with int.class.
     */
    private static int loadConstant2() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        3,
                        Linkage.constant(
                            bootstrapHandle(),
                            java.lang.invoke.MethodHandles.lookup(),
                            "", int.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        return (int) linked.get();
    }
    /**
     * Cells 4 to 15 are read only from addAttacks, which supplies its hints and labels. Each
     * follows loadConstant0's pattern with String.class.
     */
    private static String loadConstant3() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        4,
                        Linkage.constant(
                            bootstrapHandle(),
                            java.lang.invoke.MethodHandles.lookup(),
                            "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        return (String) linked.get();
    }
    private static String loadConstant4() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        5,
                        Linkage.constant(
                            bootstrapHandle(),
                            java.lang.invoke.MethodHandles.lookup(),
                            "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        return (String) linked.get();
    }
    /**
     * Cell 6 supplies the second label of the four-phase chain.
     */
    private static String loadConstant5() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        6,
                        Linkage.constant(
                            bootstrapHandle(),
                            java.lang.invoke.MethodHandles.lookup(),
                            "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        return (String) linked.get();
    }
    /**
     * Cell 7 is passed to AttackSpec.builder for the four-phase chain.
     */
    private static String loadConstant6() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        7,
                        Linkage.constant(
                            bootstrapHandle(),
                            java.lang.invoke.MethodHandles.lookup(),
                            "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        return (String) linked.get();
    }
    private static String loadConstant7() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        8,
                        Linkage.constant(
                            bootstrapHandle(),
                            java.lang.invoke.MethodHandles.lookup(),
                            "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        return (String) linked.get();
    }
    /**
     * Cell 9 is the first label of the second attack.
     */
    private static String loadConstant8() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        9,
                        Linkage.constant(
                            bootstrapHandle(),
                            java.lang.invoke.MethodHandles.lookup(),
                            "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        return (String) linked.get();
    }
    private static String loadConstant9() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        10,
                        Linkage.constant(
                            bootstrapHandle(),
                            java.lang.invoke.MethodHandles.lookup(),
                            "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        return (String) linked.get();
    }
    /**
     * Cell 11 is passed to the builder of the second attack.
     */
    private static String loadConstant10() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        11,
                        Linkage.constant(
                            bootstrapHandle(),
                            java.lang.invoke.MethodHandles.lookup(),
                            "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        return (String) linked.get();
    }
    private static String loadConstant11() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        12,
                        Linkage.constant(
                            bootstrapHandle(),
                            java.lang.invoke.MethodHandles.lookup(),
                            "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        return (String) linked.get();
    }
    /**
     * Cell 13 is the first label of the third attack.
     */
    private static String loadConstant12() {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        13,
                        Linkage.constant(
                            bootstrapHandle(),
                            java.lang.invoke.MethodHandles.lookup(),
                            "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        return (String) linked.get();
    }
    private static String loadConstant13() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        14,
                        Linkage.constant(
                            bootstrapHandle(),
                            java.lang.invoke.MethodHandles.lookup(),
                            "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        return (String) linked.get();
    }
    /**
     * Cell 15, the last cell, is passed to the builder of the third attack.
     */
    private static String loadConstant14() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked =
                    Linkage.keep(
                        15,
                        Linkage.constant(
                            bootstrapHandle(),
                            java.lang.invoke.MethodHandles.lookup(),
                            "", String.class, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Holds the outcome of one linkage step, either a value or a LinkageError, and shares it
     * across threads.
     */
    private static final class Linkage {
        /**
         * Sixteen cells cover indices 0 to 15: the two ints, the strings and the bootstrap handle.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells =
            new java.util.concurrent.atomic.AtomicReferenceArray<>(16);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first writer wins the compareAndSet. A thread that loses a race gets the stored
         * result back, not its own, so every caller sees one outcome.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A stored error is thrown again on every call; otherwise the value is returned, which may
         * be null.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs bootstrap and requires a CallSite whose target type equals arguments[2]. Errors
         * pass through unchanged, and other throwables are wrapped in BootstrapMethodError.
         */
        static Object site(java.lang.invoke.MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof java.lang.invoke.CallSite)) {
                    throw new ClassCastException();
                }
                // arguments[2] is compared as a MethodType here, whereas constant() uses the same
                // position as a Class.
                if (!((java.lang.invoke.CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Runs bootstrap with the arguments and converts the result to the Class in arguments[2].
         * Errors propagate as they are, and anything else becomes a BootstrapMethodError, which
         * callers catch as a LinkageError.
         */
        static Object constant(java.lang.invoke.MethodHandle bootstrap, Object... arguments) {
            try {
                // The handle must take at least two parameters, with a Lookup first, before it is
                // invoked.
                if (bootstrap.type().parameterCount() < 2
                    || bootstrap.type().parameterType(0)
                        != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // identity(type).invoke applies a cast or unboxing to that type: a result that is
                // not an Integer fails for int.class. The value is then boxed again into Object.
                return java.lang.invoke.MethodHandles.identity((Class<?>) arguments[2])
                    .invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Maps a reflective exception to the matching LinkageError. A LinkageError cause is
         * returned as it is.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            // IncompatibleClassChangeError is the default when none of the specific types below
            // match.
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
            // The cause is the original cause if there is one, otherwise the exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * The unchecked cast to T lets any Throwable be thrown without being declared. The
         * RuntimeException return type lets callers write throw pass(t).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
