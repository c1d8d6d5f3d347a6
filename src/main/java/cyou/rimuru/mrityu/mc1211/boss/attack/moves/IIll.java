/*
 * Registers one two-phase attack that strikes columns at centres scattered in a ring around a
 * locked target, and computes where those centres go. addAttacks builds the spec through the
 * AttackSpec builder and calls addRings once for each phase, with tiers 1 and 2. For both
 * variants, addRings attaches a strike that ringShape shapes at run time and a cue that runs
 * markRing. Both turn the run's seed into centres through ringCentres, then use them as column
 * offsets or as a per-block filter around the first target. Text and seed constants come from
 * getters that link each value once through decode and cache it, or the failure, in Linkage.cells.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import cyou.rimuru.mrityu.mc1211.boss.attack.StrikeShape;
import cyou.rimuru.mrityu.mc1211.boss.attack.TargetLock;
import cyou.rimuru.mrityu.mc1211.boss.attack.WorldEffects;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import net.minecraft.world.phys.Vec3;

public final class IIll {

    public static final String NAME = nameConstant();
    public static final double BASE_RADIUS = 8.0D;
    public static final double OUTER_RADIUS = 14.0D;
    /**
     * Fraction of one angular slot by which a centre may shift, as (u - 0.5) * 0.3 slots for a
     * unitHash draw u; with u between 0 and 1 that stays within 0.15 of a slot either way, 10.8
     * degrees when five centres share 72-degree slots.
     */
    private static final double JITTER = 0.3D;
    private static final double REACH = 64.0D;
    private static final double TAU = Math.PI * 2D;

    private IIll() { }

    public static void addAttacks(AttackSet actions) {
        // Phase one has windup 48 and active 72 and locks the target with atTickWithLead(-44, 0F);
        // the addRings call that follows attaches to this phase, so it must run before nextPhase.
        var b = AttackSpec.builder(AttackSpec.Kind.for_, 10, stringConstant4())
                .labels(stringConstant2(), stringConstant3())
                .hint(stringConstant1())
                .setWindup(48).setActive(72)
                .addLock(TargetLock.atTickWithLead(-44, 0F));
        addRings(b, 1);
        // The second phase has a shorter windup of 44 but the same lock tick; its tier 2 rings
        // have four centres and a 2.5 band instead of five and 3.0.
        b.nextPhase(2).setWindup(44).setActive(72).addLock(TargetLock.atTickWithLead(-44, 0F));
        addRings(b, 2);
        actions.addSpec(b.closePhases().setTiers(3, 4).markFar().markArena().markAimed().mark().build());
    }

    /**
     * Any tier under 2, including 0 or negatives, gets 5; the 10-slot arrays in ringShape and
     * markRing hold that largest count.
     */
    public static int ringCount(int tier) {
        // Tier 1 uses one more ring than later tiers.
        return tier >= 2 ? 4 : 5;
    }

    /**
     * Distance within which a block column joins a ring in markRing, and the width argument of the
     * PointColumns shape in ringShape: 3.0 below tier 2, 2.5 from tier 2 on.
     */
    public static double ringBand(int tier) {
        return tier >= 2 ? 2.5D : 3.0D;
    }

    /**
     * Writes each centre as an x, z pair, x at 2*i and z at 2*i + 1, and returns the count; slots
     * past 2*count keep their old values. The output depends only on seed and tier, so the same
     * seed always gives the same layout.
     */
    public static int ringCentres(long seed, int tier, double[] out) {
        // Capped by room in out: a 6-slot array takes at most 3 centres, and one under 2 slots
        // gives 0 with nothing written.
        int count = Math.min(ringCount(tier), out.length / 2);
        int hash = cyou.rimuru.mrityu.mc1211.boss.attack.IIll.foldLong(seed);
        double gap = cyou.rimuru.mrityu.mc1211.boss.attack.IIll.unitHash(0, 0, hash, 5) * TAU;
        for (int i = 0; i < count; i++) {
            // Centre i sits in slot i of count equal slots, turned by gap and shifted by jitter;
            // with count 5, gap 0 and a draw of 0.5, i = 2 lands at 2 * 72 = 144 degrees.
            double angle = gap + (i + (cyou.rimuru.mrityu.mc1211.boss.attack.IIll.unitHash(i, 1, hash, 6) - 0.5D) * JITTER)
                    * TAU / count;
            double radius = BASE_RADIUS + 6.0D * cyou.rimuru.mrityu.mc1211.boss.attack.IIll.unitHash(i, 1, hash, 7);
            out[2 * i] = Math.cos(angle) * radius;
            out[2 * i + 1] = Math.sin(angle) * radius;
        }
        return count;
    }

    private static void addRings(AttackSpec.Builder b, int tier) {
        for (int w = 0; w < 2; w++) {
            if (w == 0) {
                b.firstVariant();
            } else {
                b.secondVariant();
            }
            // The shape is rebuilt per run from that run's seed, so each run places its own
            // columns; tier is captured by the lambda, as it is for the cue below.
            b.addDynamicStrike(0, 12, vc -> ringShape(vc, tier), 20.0F, 0D, 0);
            b.addCue(0, vc -> markRing(vc, tier));
        }
    }

    private static StrikeShape ringShape(AttackSpec.RunContext vc, int tier) {
        double[] axes = new double[10];
        // The seed mixes vc.seed() with two linked long constants; markRing mixes it with its own
        // pair, longConstant7 and longConstant8, and each method's centres follow from its pair.
        int n = ringCentres(vc.seed() * longConstant5() + longConstant6(), tier, axes);
        Vec3[] rel = new Vec3[n];
        for (int i = 0; i < n; i++) {
            rel[i] = new Vec3(axes[2 * i], 0D, axes[2 * i + 1]);
        }
        return new StrikeShape.PointColumns(0, rel, ringBand(tier), false, 256.0D);
    }

    private static void markRing(AttackSpec.RunContext vc, int tier) {
        Vec3[] rel = vc.targets();
        Vec3 center = rel != null && rel.length > 0 ? rel[0] : null;
        if (center == null) {
            return;
        }
        double[] axes = new double[10];
        int n = ringCentres(vc.seed() * longConstant7() + longConstant8(), tier, axes);
        double band = ringBand(tier);
        WorldEffects.raiseFiltered(vc.level(), center, REACH, (bx, bz) -> {
            for (int i = 0; i < n; i++) {
                // Adding 0.5 measures from the column's middle. Example: target centre at x = 0, z
                // = 0, ring offset (10, 0.5), band 3.0: column bx = 12, bz = 0 gives distance 2.5
                // and is raised; bx = 13 gives 3.5 and is not.
                if (Math.hypot(bx + 0.5D - center.x - axes[2 * i],
                        bz + 0.5D - center.z - axes[2 * i + 1]) <= band) {
                    return true;
                }
            }
            return false;
        });
    }

    // Bootstrap that unscrambles an encoded constant, keyed by the calling class and the requested name.
    private static Object decode(MethodHandles.Lookup lookup, String name, Class type, String args) {
        // Multiply and add bind tighter than XOR, so the key is (class hash * 31 + name hash) XOR
        // the constant, with int overflow wrapping.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x619e2554;
        char[] s = args.toCharArray();
        for (int i = 0; i < s.length; i++) {
            seed = seed * 1103515245 + 12345;
            s[i] ^= seed >>> 16;
        }
        if (type == long.class) {
            // A long packs the first four characters from high bits to low; fewer than four throws
            // ArrayIndexOutOfBoundsException.
            return (long) s[0] << 48 | (long) s[1] << 32 | (long) s[2] << 16 | s[3];
        }
        if (type == int.class) {
            return (int) s[0] << 16 | s[1];
        }
        return new String(s).intern();
    }

    /**
     * Slot 0. The first call links the value through decode; a LinkageError is stored in the slot
     * too, so every later call rethrows it instead of linking again.
     */
    private static String nameConstant() {
        Linkage cell = Linkage.cells.get(0);
        if (cell == null) {
            try {
                cell = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                cell = Linkage.keep(0, null, e);
            }
        }
        return (String) cell.get();
    }

    private static MethodHandle bootstrapHandle() {
        Linkage cell = Linkage.cells.get(1);
        if (cell == null) {
            try {
                cell = Linkage.keep(1, MethodHandles.lookup().findStatic(IIll.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                cell = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                cell = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) cell.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] params = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, params);
    }

    /**
     * Same steps as nameConstant in slot 2; the later getters use slots 3 to 9 in order, one slot
     * each.
     */
    private static String stringConstant1() {
        Linkage cell = Linkage.cells.get(2);
        if (cell == null) {
            try {
                cell = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                cell = Linkage.keep(2, null, e);
            }
        }
        return (String) cell.get();
    }

    private static String stringConstant2() {
        Linkage cell = Linkage.cells.get(3);
        if (cell == null) {
            try {
                cell = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                cell = Linkage.keep(3, null, e);
            }
        }
        return (String) cell.get();
    }

    private static String stringConstant3() {
        Linkage cell = Linkage.cells.get(4);
        if (cell == null) {
            try {
                cell = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                cell = Linkage.keep(4, null, e);
            }
        }
        return (String) cell.get();
    }

    private static String stringConstant4() {
        Linkage cell = Linkage.cells.get(5);
        if (cell == null) {
            try {
                cell = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                cell = Linkage.keep(5, null, e);
            }
        }
        return (String) cell.get();
    }

    private static long longConstant5() {
        Linkage cell = Linkage.cells.get(6);
        if (cell == null) {
            try {
                cell = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError e) {
                cell = Linkage.keep(6, null, e);
            }
        }
        return (long) cell.get();
    }

    private static long longConstant6() {
        Linkage cell = Linkage.cells.get(7);
        if (cell == null) {
            try {
                cell = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError e) {
                cell = Linkage.keep(7, null, e);
            }
        }
        return (long) cell.get();
    }

    private static long longConstant7() {
        Linkage cell = Linkage.cells.get(8);
        if (cell == null) {
            try {
                cell = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError e) {
                cell = Linkage.keep(8, null, e);
            }
        }
        return (long) cell.get();
    }

    private static long longConstant8() {
        Linkage cell = Linkage.cells.get(9);
        if (cell == null) {
            try {
                cell = Linkage.keep(9, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError e) {
                cell = Linkage.keep(9, null, e);
            }
        }
        return (long) cell.get();
    }

    // Caches each linked constant, or the error from linking it, once per slot.
    private static final class Linkage {

        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(10);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet writes only into an empty slot, so the first result stored is final; a
         * thread that lost the race drops its own and returns the winner's.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * A cached failure is thrown again on every call, so a slot that failed never retries.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }

        static Object site(MethodHandle boot, Object... args) {
            try {
                Object site = boot.invokeWithArguments(args);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * The bootstrap must take at least two parameters with a Lookup first. Its result passes
         * through an identity handle of type args[2], so a result of the wrong type fails there
         * and comes out as BootstrapMethodError.
         */
        static Object constant(MethodHandle boot, Object... args) {
            try {
                if (boot.type().parameterCount() < 2 || boot.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(boot.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * A LinkageError cause comes back unchanged; otherwise the exception's type picks
         * IllegalAccessError, NoSuchMethodError or NoSuchFieldError, and any other becomes
         * IncompatibleClassChangeError, keeping the message.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError out = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                out = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                out = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                out = new NoSuchFieldError(e.getMessage());
            }
            out.initCause(e.getCause() == null ? e : e.getCause());
            return out;
        }
    }
}
