/*
 * Registers a two-phase ring attack into an AttackSet and supplies the shapes and world effects
 * that attack uses while it runs. addAttacks fills one spec through a builder and calls buildRings
 * once per phase; each call gives both variants one beam strike plus cue per ring, and a central
 * circle strike plus cue. At run time createRing and strikeRing each turn the run seed into two
 * roughly opposite angles per ring through computeAngles and radiusFor. createRing makes a Beams
 * shape from them, while strikeRing raises ground cells near those angles around the first target.
 * Labels, the hint and the seed multipliers are read once into shared Linkage cells, and a cached
 * LinkageError is thrown again on every later read.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;
import cyou.rimuru.mrityu.mc1211.boss.attack.StrikeShape;
import cyou.rimuru.mrityu.mc1211.boss.attack.TargetLock;
import cyou.rimuru.mrityu.mc1211.boss.attack.WorldEffects;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.world.phys.Vec3;

public final class IIII {
    /**
     * These are filled while the class initialises, through the cached readers below, so a failed
     * read makes class initialisation itself fail.
     */
    public static final String STRING_A = stringConstant0();
    public static final int INT_A = intConstant1();
    public static final int INT_B = intConstant2();
    public static final int INT_C = intConstant3();
    /**
     * 0.28 radians converts to about 16.04 degrees, and strikeRing uses it as the base angular
     * tolerance.
     */
    public static final double SPREAD_DEGREES = Math.toDegrees(0.28D);

    /**
     * Ring radii by index: index 0 gets 12, index 1 gets 7, and every later index gets 4.
     */
    private static final double RADIUS_A = 12.0D;
    private static final double RADIUS_B = 7.0D;
    private static final double RADIUS_C = 4.0D;
    private static final double ANGLE_90 = 90.0D;
    private static final double JITTER_DEGREES = 10.0D;
    /**
     * Width, depth below and height above, passed in that position to every Beams shape that
     * createRing builds.
     */
    private static final double WIDTH = 1.2D;
    private static final double BELOW = 4.0D;
    private static final double ABOVE = 12.0D;
    private static final double HALF_STEP = 0.75D;
    private static final double ONE = 1.0D;

    private IIII() {
    }

    public static void addAttacks(AttackSet app) {
        // In the first phase every strike ends at the same offset: ring 0 at 0+40, ring 1 at 16+24
        // and the centre at 32+8 all give 40.
        AttackSpec.Builder dispatcher = AttackSpec.builder(AttackSpec.Kind.if_, 11, stringConstant7()).labels(stringConstant5(), stringConstant6()).hint(stringConstant4()).setWindup(30).setActive(72).addLock(TargetLock.atTickWithLead(-24, 0.0F));
        buildRings(
                dispatcher,
                new int[]{0, 16},
                new int[]{40, 24},
                new float[]{5.0F, 5.0F},
                32,
                7.0F
        );
        // The second phase adds a third ring (radius 4), and again delay plus length is 44 for
        // each strike: 0+44, 16+28, 24+20 and 36+8.
        dispatcher.nextPhase(2).setWindup(26).setActive(80).addLock(TargetLock.atTickWithLead(-24, 0.0F));
        buildRings(
                dispatcher,
                new int[]{0, 16, 24},
                new int[]{44, 28, 20},
                new float[]{4.0F, 4.0F, 4.0F},
                36,
                5.0F
        );
        // Closing the phases before build puts both phases into the one spec added to app.
        app.addSpec(dispatcher.closePhases().setTiers(3, 4).mark().build());
    }

    public static double radiusFor(int index) {
        // Zero and negative indices fall to the outer radius, so index -1 gives 12, index 1 gives
        // 7 and index 5 gives 4.
        return index <= 0 ? RADIUS_A : (index == 1 ? RADIUS_B : RADIUS_C);
    }

    /**
     * Writes two angles into out, which must hold at least two entries, and returns that same
     * array. Base angle and side sign depend only on the seed, while the jitter also depends on
     * index. For example, base 30, a negative sign, index 1 and jitter 4 give wrapDegrees(-60) and
     * wrapDegrees(124).
     */
    public static double[] computeAngles(long seed, int index, double[] out) {
        int hash = cyou.rimuru.mrityu.mc1211.boss.attack.IIll.foldLong(seed);
        double baseAngle = 360.0D * cyou.rimuru.mrityu.mc1211.boss.attack.IIll.unitHash(0, 0, hash, 0);
        // The sign is fixed per seed, so each further ring turns another 90 degrees the same way:
        // index 2 is offset by 180.
        double sideOffset = (cyou.rimuru.mrityu.mc1211.boss.attack.IIll.unitHash(0, 0, hash, 1) < 0.5D ? -ANGLE_90 : ANGLE_90) * index;
        // If unitHash returns values in [0,1], this lies within plus or minus 10 degrees, and it
        // skews only the second beam of the pair.
        double jitter = (cyou.rimuru.mrityu.mc1211.boss.attack.IIll.unitHash(index + 1, 0, hash, 2) - 0.5D) * 2.0D * JITTER_DEGREES;
        out[0] = StrikeShape.wrapDegrees(baseAngle + sideOffset);
        out[1] = StrikeShape.wrapDegrees(baseAngle + sideOffset + 180.0D + jitter);
        return out;
    }

    /**
     * delays drives the ring count, so lengths and strengths must be at least as long as delays.
     */
    private static void buildRings(AttackSpec.Builder builder, int[] delays, int[] lengths, float[] strengths, int centerDelay, float centerStrength) {
        // Both variants receive identical strikes and cues, because the same arrays are replayed
        // after each variant switch.
        for (int pass = 0; pass < 2; ++pass) {
            if (pass == 0) {
                builder.firstVariant();
            } else {
                builder.secondVariant();
            }

            for (int ring = 0; ring < delays.length; ++ring) {
                // A per-iteration copy, because the lambdas must capture an effectively final
                // value rather than the loop counter.
                int ringIndex = ring;
                // The shape is built when the strike runs, not here, so each run's seed picks its
                // own angles.
                builder.addDynamicStrike(delays[ring], lengths[ring], (context) -> {
                    return createRing(context, ringIndex);
                }, strengths[ring], 0.0D, 0);
                // The cue fires at the strike's own delay, so the ground effect starts together
                // with the damage shape.
                builder.addCue(delays[ring], (context) -> {
                    strikeRing(context, ringIndex);
                });
            }

            // The centre circle's radius of 12 matches the radius that strikeCenter uses for its
            // ground effect.
            builder.addStrike(centerDelay, 8, new StrikeShape.Circle(0, 12.0D), centerStrength, 0.0D, 0);
            builder.addCue(centerDelay, IIII::strikeCenter);
        }

    }

    private static StrikeShape createRing(AttackSpec.RunContext context, int ring) {
        // The seed is scaled and offset by two stored long constants before hashing, and
        // computeAngles fills exactly the two slots allocated here.
        double[] angles = computeAngles(context.seed() * longConstant8() + longConstant9(), ring, new double[2]);
        double radius = radiusFor(ring);
        return new StrikeShape.Beams(0, radius, 0.0D, radius, WIDTH, BELOW, ABOVE, angles, SPREAD_DEGREES);
    }

    private static Vec3 targetOf(AttackSpec.RunContext context) {
        Vec3[] targets = context.targets();
        // Falls back to the owner's origin when targets is null, empty or has a null first entry.
        return targets != null && targets.length > 0 && targets[0] != null ? targets[0] : context.owner().originPos();
    }

    private static void strikeRing(AttackSpec.RunContext context, int ring) {
        Vec3 origin = targetOf(context);
        double radius = radiusFor(ring);
        // This transform uses its own pair of stored constants, separate from the pair used in
        // createRing.
        double[] angles = computeAngles(context.seed() * longConstant10() + longConstant11(), ring, new double[2]);
        // Smaller rings get a wider tolerance: radius 12 adds about 4.77 degrees for about 20.81
        // in total, and radius 4 adds about 14.32 for about 30.36.
        double tolerance = SPREAD_DEGREES + Math.toDegrees(1.0D / radius);
        // Only cells whose direction from the origin lies near one of the ring's angles are hit
        WorldEffects.raiseGroundHit(context.level(), origin, radius, HALF_STEP, 2, (x, z) -> {
            // The cell's centre (x+0.5, z+0.5) is measured from the origin, with height ignored,
            // before being turned into an angle relative to the owner.
            double angle = StrikeShape.relativeAngle(new Vec3(x + 0.5D - origin.x, 0.0D, z + 0.5D - origin.z), context.owner());
            double[] candidates = angles;
            int count = candidates.length;

            for(int j = 0; j < count; ++j) {
                double candidate = candidates[j];
                // The difference is wrapped before the absolute value is taken, so the test uses
                // the wrapped gap rather than the raw subtraction.
                if (Math.abs(StrikeShape.wrapDegrees(angle - candidate)) <= tolerance) {
                    return true;
                }
            }

            return false;
        });
    }

    private static void strikeCenter(AttackSpec.RunContext context) {
        // Raises the ground within radius 12 around the same point strikeRing uses, and passes no
        // filter.
        WorldEffects.raiseFiltered(context.level(), targetOf(context), 12.0D, null);
    }

    // Decodes a packed constant with a key derived from the calling class and the constant's name
    private static Object WQP(MethodHandles.Lookup lk, String n, Class<?> t, String packed) {
        int k = (lk.lookupClass().getName().hashCode() * 31 + n.hashCode()) ^ 0x996efd47;
        char[] c = packed.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Each step of this linear congruential sequence XORs the high 16 bits of k into one
            // char, so the output depends on the caller class, the name and the position.
            k = k * 1103515245 + 12345;
            c[i] ^= k >>> 16;
        }
        // A long uses the first four chars and an int the first two; any other type gets the whole
        // text, interned.
        if (t == long.class) {
            return (long) c[0] << 48 | (long) c[1] << 32 | (long) c[2] << 16 | (long) c[3];
        }
        if (t == int.class) {
            return c[0] << 16 | c[1];
        }
        return new String(c).intern();
    }

    /**
     * Thirteen shared slots, each holding either a value or the LinkageError that stopped it from
     * being produced: slot 1 holds the bootstrap handle and the rest hold constants.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells =
                new AtomicReferenceArray<>(13);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first writer for a slot wins, so threads racing to fill it all return the same
         * stored Linkage.
         */
        static Linkage keep(int id, Object value, LinkageError error) {
            Linkage linkage = new Linkage(value, error);
            cells.compareAndSet(id, null, linkage);
            return cells.get(id);
        }

        /**
         * A stored error is thrown on every read, so a failed constant keeps failing without
         * retrying the bootstrap.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bsm, Object... args) {
            try {
                Object value = bsm.invokeWithArguments(args);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) value).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return value;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * The handle must take at least two parameters with a Lookup first. Passing its result
         * through identity of the requested type checks it against that type, and non-Error
         * throwables become BootstrapMethodError.
         */
        static Object constant(MethodHandle bsm, Object... args) {
            try {
                if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bsm.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * A LinkageError cause is returned as is; otherwise the reflective exception type picks
         * the matching error, with IncompatibleClassChangeError as the default.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                error = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(cause.getMessage());
            }
            // The underlying cause is kept where present, and the exception itself is kept
            // otherwise.
            error.initCause(cause.getCause() == null ? cause : cause.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

    /**
     * Matches WQP's signature: Lookup, name, target type and packed text, returning Object.
     */
    private static MethodType bootstrapType() {
        Class<?>[] a = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, a);
    }
    /**
     * The handle is resolved once and cached in slot 1, and a lookup failure is stored as the
     * matching LinkageError.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                linkage = Linkage.keep(1, lookup.findStatic(IIII.class, "",
                        bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                linkage = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                linkage = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) linkage.get();
    }
    /**
     * Each reader follows one pattern: check its slot, and if it is empty, bootstrap the constant
     * and store either the value or the LinkageError.
     */
    private static String stringConstant0() {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                linkage = Linkage.keep(0, Linkage.constant(bootstrapHandle(), lookup, "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(0, null, e);
            }
        }
        return (String) linkage.get();
    }
    /**
     * The int readers use slots 2 to 4; the cast unboxes the value after constant has checked it
     * against int.
     */
    private static int intConstant1() {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                linkage = Linkage.keep(2, Linkage.constant(bootstrapHandle(), lookup, "", int.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(2, null, e);
            }
        }
        return (int) linkage.get();
    }
    private static int intConstant2() {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                linkage = Linkage.keep(3, Linkage.constant(bootstrapHandle(), lookup, "", int.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(3, null, e);
            }
        }
        return (int) linkage.get();
    }
    private static int intConstant3() {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                linkage = Linkage.keep(4, Linkage.constant(bootstrapHandle(), lookup, "SpQ", int.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(4, null, e);
            }
        }
        return (int) linkage.get();
    }
    /**
     * The string readers in slots 5 to 8 supply the spec's hint, its two labels and its builder
     * argument.
     */
    private static String stringConstant4() {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                linkage = Linkage.keep(5, Linkage.constant(bootstrapHandle(), lookup, "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(5, null, e);
            }
        }
        return (String) linkage.get();
    }
    private static String stringConstant5() {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                linkage = Linkage.keep(6, Linkage.constant(bootstrapHandle(), lookup, "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(6, null, e);
            }
        }
        return (String) linkage.get();
    }
    private static String stringConstant6() {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                linkage = Linkage.keep(7, Linkage.constant(bootstrapHandle(), lookup, "mPx", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(7, null, e);
            }
        }
        return (String) linkage.get();
    }
    private static String stringConstant7() {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                linkage = Linkage.keep(8, Linkage.constant(bootstrapHandle(), lookup, "", String.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(8, null, e);
            }
        }
        return (String) linkage.get();
    }
    /**
     * Slots 9 and 10 hold the multiplier and offset that createRing applies to the run seed.
     */
    private static long longConstant8() {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                linkage = Linkage.keep(9, Linkage.constant(bootstrapHandle(), lookup, "", long.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(9, null, e);
            }
        }
        return (long) linkage.get();
    }
    private static long longConstant9() {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                linkage = Linkage.keep(10, Linkage.constant(bootstrapHandle(), lookup, "", long.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(10, null, e);
            }
        }
        return (long) linkage.get();
    }
    /**
     * Slots 11 and 12 hold the multiplier and offset that strikeRing applies to the run seed.
     */
    private static long longConstant10() {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                linkage = Linkage.keep(11, Linkage.constant(bootstrapHandle(), lookup, "", long.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(11, null, e);
            }
        }
        return (long) linkage.get();
    }
    private static long longConstant11() {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                linkage = Linkage.keep(12, Linkage.constant(bootstrapHandle(), lookup, "", long.class, ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(12, null, e);
            }
        }
        return (long) linkage.get();
    }
}
