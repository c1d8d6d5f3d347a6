/*
 * Registers one tier-4 attack that strikes three rings of sectors one after another, from the
 * outer ring inward, then a circle on the target. addAttacks adds the same four timed strikes to
 * both variants. createBand builds each ring as a Union of Sectors whose radii, counts and angles
 * come from radiusFor, countFor, angleStep, offsetStep and angleOf. The text and int constants
 * come from getters that link each value once through bootstrap and cache it, or the failure, in
 * Linkage.cells.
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
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import net.minecraft.world.phys.Vec3;

public final class IlI1 {
    /**
     * COUNT, LIMIT and SLOT link during class initialisation in that order, through slots 2, 4 and
     * 3; a LinkageError there propagates out of initialisation.
     */
    public static final int COUNT = countConstant();
    public static final int LIMIT = limitConstant();
    public static final int SLOT = slotConstant();
    public static final double RADIUS = 2.5;
    /**
     * Half the radial width of each band: layer 0 spans 15 - 1.2 to 15 + 1.2, that is 13.8 to
     * 16.2.
     */
    public static final double SPREAD = 1.2;
    public static final String NAME = nameConstant();
    private static final double BELOW = 4.0;
    private static final double ABOVE = 12.0;
    /**
     * Start ticks: layers 0, 1 and 2 at 0, 10 and 20, the final circle at 30; index 3 belongs to
     * the circle, so the layer loop stops before it.
     */
    private static final int[] OFFSETS = new int[]{0, 10, 20, 30};
    /**
     * Value passed in the argument Slam1.slam calls damage: 4.0 for each band, 5.0 for the circle.
     */
    private static final float[] SIZES = new float[]{4.0f, 4.0f, 4.0f, 5.0f};

    private IlI1() {
    }

    public static void addAttacks(AttackSet context) {
        // Windup 40, active 72, target locked at tick -24 with no lead.
        AttackSpec.Builder sequence = AttackSpec.builder(AttackSpec.Kind.if_, 15, IlI1.titleText()).labels(IlI1.labelText(), IlI1.subText()).hint(IlI1.hintText()).setWindup(40).setActive(72).addLock(TargetLock.atTickWithLead(-24, 0.0f));
        for (int pulse = 0; pulse < 2; ++pulse) {
            if (pulse == 0) {
                sequence.firstVariant();
            } else {
                sequence.secondVariant();
            }
            for (int layer = 0; layer < 3; ++layer) {
                // Each band lasts 8 ticks and the next starts 10 ticks after it, leaving 2 ticks
                // between strikes.
                sequence.addStrike(OFFSETS[layer], 8, IlI1.createBand(layer), SIZES[layer], 0.0, 0);
            }
            sequence.addStrike(OFFSETS[3], 8, new StrikeShape.Circle(0, RADIUS), SIZES[3], 0.0, 0);
        }
        // Only tier 4 uses this attack.
        context.addSpec(sequence.closePhases().setTiers(4).mark().build());
    }

    /**
     * Ring radius by layer: 15 at layer 0 or below, 10 at layer 1, 5 beyond.
     */
    public static double radiusFor(int layer) {
        return layer <= 0 ? 5.0 * 3.0 : layer == 1 ? 2.5 * 4.0 : 5.0;
    }

    public static int countFor(int layer) {
        return layer <= 0 ? 4 * 6 : layer == 1 ? 4 * 4 : 8;
    }

    /**
     * Degrees between sectors: 360 / 24 = 15, 360 / 16 = 22.5 and 360 / 8 = 45.
     */
    public static double angleStep(int layer) {
        return 360.0 / (double)IlI1.countFor(layer);
    }

    /**
     * A third of the step, passed to each sector right after its angle: 5, 7.5 and 15 degrees for
     * layers 0, 1 and 2.
     */
    public static double offsetStep(int layer) {
        return IlI1.angleStep(layer) / 3.0;
    }

    /**
     * Starts at arcOffset and steps by angleStep, wrapped by StrikeShape.wrapDegrees; layer 1,
     * index 2 gives 11.25 + 2 * 22.5 = 56.25.
     */
    public static double angleOf(int layer, int index) {
        return StrikeShape.wrapDegrees(IlI1.arcOffset(layer) + (double)index * IlI1.angleStep(layer));
    }

    /**
     * Sums half a step for each layer from 1 down to max(layer, 0): layer 0 gets 11.25 + 7.5 =
     * 18.75, layer 1 gets 11.25, and layer 2 or higher runs no iterations and gets 0.
     */
    private static double arcOffset(int layer) {
        double offset = 0.0;
        for (int i = 1; i >= Math.max(layer, 0); --i) {
            offset += IlI1.angleStep(i) * 0.5;
        }
        return offset;
    }

    private static StrikeShape createBand(int layer) {
        int count = IlI1.countFor(layer);
        double radius = IlI1.radiusFor(layer);
        StrikeShape[] gaps = new StrikeShape[count];
        for (int i = 0; i < count; ++i) {
            // Every sector is centred on Vec3.ZERO and given radius - SPREAD and radius + SPREAD,
            // so one layer's sectors share a band and differ only in angle.
            gaps[i] = new StrikeShape.Sector(Vec3.ZERO, radius - SPREAD, radius + SPREAD, IlI1.angleOf(layer, i), IlI1.offsetStep(layer), BELOW, ABOVE, 0);
        }
        return new StrikeShape.Union(gaps);
    }

    // Decodes an encoded constant, keyed on the calling class and name, into a long, int or String.
    private static Object bootstrap(MethodHandles.Lookup caller, String methodName, Class type, String seed) {
        int key = caller.lookupClass().getName().hashCode() * 31 + methodName.hashCode() ^ 0x71260087;
        char[] chars = seed.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            // Each character takes the next linear congruential step; the unsigned shift keeps the
            // key's top 16 bits and the char cast drops the rest.
            chars[i] = (char)(chars[i] ^ (key = key * 1103515245 + 12345) >>> 16);
        }
        if (type == Long.TYPE) {
            // Needs at least four characters, packed first to last from high bits to low.
            return (long)chars[0] << 48 | (long)chars[1] << 32 | (long)chars[2] << 16 | (long)chars[3];
        }
        if (type == Integer.TYPE) {
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    /**
     * Slot 0. Once a value or LinkageError is stored, every call returns or rethrows it without
     * linking again; concurrent first calls may both link, but keep hands both the one stored
     * first.
     */
    private static String nameConstant() {
        Linkage resolved = Linkage.cells.get(0);
        if (resolved == null) {
            try {
                resolved = Linkage.keep(0, Linkage.constant(IlI1.handle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError failure) {
                resolved = Linkage.keep(0, null, failure);
            }
        }
        return (String)resolved.get();
    }

    private static MethodHandle handle() {
        Linkage resolved = Linkage.cells.get(1);
        if (resolved == null) {
            try {
                resolved = Linkage.keep(1, MethodHandles.lookup().findStatic(IlI1.class, "", IlI1.type()), null);
            }
            catch (ReflectiveOperationException failure) {
                resolved = Linkage.keep(1, null, Linkage.failure(failure));
            }
            catch (LinkageError failure) {
                resolved = Linkage.keep(1, null, failure);
            }
        }
        return (MethodHandle)resolved.get();
    }

    private static MethodType type() {
        Class[] arguments = new Class[]{MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, arguments);
    }

    /**
     * Slot 2; slotConstant, limitConstant, hintText, labelText, subText and titleText follow in
     * slots 3 to 8.
     */
    private static int countConstant() {
        Linkage resolved = Linkage.cells.get(2);
        if (resolved == null) {
            try {
                // Integer.TYPE selects bootstrap's int branch; the cast below unboxes the Integer.
                resolved = Linkage.keep(2, Linkage.constant(IlI1.handle(), MethodHandles.lookup(), "", Integer.TYPE, ""), null);
            }
            catch (LinkageError failure) {
                resolved = Linkage.keep(2, null, failure);
            }
        }
        return (int)resolved.get();
    }

    private static int slotConstant() {
        Linkage resolved = Linkage.cells.get(3);
        if (resolved == null) {
            try {
                resolved = Linkage.keep(3, Linkage.constant(IlI1.handle(), MethodHandles.lookup(), "", Integer.TYPE, ""), null);
            }
            catch (LinkageError failure) {
                resolved = Linkage.keep(3, null, failure);
            }
        }
        return (int)resolved.get();
    }

    private static int limitConstant() {
        Linkage resolved = Linkage.cells.get(4);
        if (resolved == null) {
            try {
                resolved = Linkage.keep(4, Linkage.constant(IlI1.handle(), MethodHandles.lookup(), "", Integer.TYPE, ""), null);
            }
            catch (LinkageError failure) {
                resolved = Linkage.keep(4, null, failure);
            }
        }
        return (int)resolved.get();
    }

    private static String hintText() {
        Linkage resolved = Linkage.cells.get(5);
        if (resolved == null) {
            try {
                resolved = Linkage.keep(5, Linkage.constant(IlI1.handle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError failure) {
                resolved = Linkage.keep(5, null, failure);
            }
        }
        return (String)resolved.get();
    }

    private static String labelText() {
        Linkage resolved = Linkage.cells.get(6);
        if (resolved == null) {
            try {
                resolved = Linkage.keep(6, Linkage.constant(IlI1.handle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError failure) {
                resolved = Linkage.keep(6, null, failure);
            }
        }
        return (String)resolved.get();
    }

    private static String subText() {
        Linkage resolved = Linkage.cells.get(7);
        if (resolved == null) {
            try {
                resolved = Linkage.keep(7, Linkage.constant(IlI1.handle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError failure) {
                resolved = Linkage.keep(7, null, failure);
            }
        }
        return (String)resolved.get();
    }

    private static String titleText() {
        Linkage resolved = Linkage.cells.get(8);
        if (resolved == null) {
            try {
                resolved = Linkage.keep(8, Linkage.constant(IlI1.handle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError failure) {
                resolved = Linkage.keep(8, null, failure);
            }
        }
        return (String)resolved.get();
    }

    // Caches each resolved constant (or the error from resolving it) once per cell.
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(9);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only an empty slot is written, so the first stored result wins and a losing thread
         * returns the winner's.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle root, Object ... args) {
            try {
                Object site = root.invokeWithArguments(args);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            }
            catch (Error e) {
                throw e;
            }
            catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Rejects a bootstrap without a leading Lookup parameter, then routes its result through
         * an identity handle of type args[2]; for Integer.TYPE that unboxes an Integer, and any
         * other result fails and is wrapped in BootstrapMethodError.
         */
        static Object constant(MethodHandle root, Object ... args) {
            try {
                if (root.type().parameterCount() < 2 || root.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class)args[2]).invoke(root.invokeWithArguments(args));
            }
            catch (Error e) {
                throw e;
            }
            catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Reuses a LinkageError cause as is; otherwise maps IllegalAccess, NoSuchMethod and
         * NoSuchField to their errors and the rest to IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException failure) {
            if (failure.getCause() instanceof LinkageError) {
                return (LinkageError)failure.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(failure.getMessage());
            if (failure instanceof IllegalAccessException) {
                error = new IllegalAccessError(failure.getMessage());
            }
            if (failure instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(failure.getMessage());
            }
            if (failure instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(failure.getMessage());
            }
            error.initCause(failure.getCause() == null ? failure : failure.getCause());
            return error;
        }

        /**
         * The unchecked cast to the inferred type lets any Throwable, checked ones included, be
         * thrown without a throws clause; the return type only lets callers write throw pass(t).
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
