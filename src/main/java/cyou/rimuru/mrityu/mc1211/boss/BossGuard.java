/*
 * Catches three kinds of event: an entity removed as killed or discarded, health set to zero,
 * below zero or NaN, and damage that is generic-kill, out-of-world or at least the damage limit.
 * All three go to one shared handler. That handler acts only on the server thread of a server
 * level. It picks the nearest tracked boss within range and walks the call stack to the first
 * frame not in the ignore list. If that frame's class counts as foreign, it logs the event, counts
 * it and has the fight centre answer at the entity's position. Its text pieces come from lazily
 * resolved cells, each filled once through a bootstrap method handle and then reused.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import standin.mc1211.StandIn;

/**
 * Guards entities near one of our champions against removal or lethal damage caused by foreign code.
 * The responsible class is found by walking the call stack; if one is found, it is logged and the
 * nearest champion answers at the entity's position.
 */
public final class BossGuard {

    /**
     * Compared squared against squared distances, so a boss must be strictly under 96 blocks away
     * (96² = 9216).
     */
    public static final double RANGE = 96.0;

    private BossGuard() {}
    /**
     * Set while a report runs, so that removals or damage caused by the answer re-enter the hooks
     * and get false instead of recursing.
     */
    private static boolean reporting;

    /** Hook for a kill or discard removal. Returns true if handled. */
    public static boolean checkRemoval(Entity entity, Entity.RemovalReason reason) {
        // Any other removal reason passes through untouched with false.
        if (reason != Entity.RemovalReason.KILLED && reason != Entity.RemovalReason.DISCARDED) return false;
        // Locale.ROOT keeps the lower-casing the same on every server locale. For example, KILLED
        // always becomes "killed", never a Turkish dotless-i form.
        return reportIntrusion(entity, reasonPrefix() + reason.name().toLowerCase(Locale.ROOT) + reasonSuffix());
    }

    /** Hook for health being set to zero, below zero or NaN. Returns true if handled. */
    public static boolean checkHealth(LivingEntity entity, float newHealth) {
        // NaN > 0 is false, so NaN reaches the report just like 0 and negative values; 0.5 returns
        // false here.
        if (newHealth > 0.0F) return false;
        return reportIntrusion(entity, healthPrefix() + newHealth);
    }

    /** Hook for a generic-kill or out-of-world source, or damage not below the limit. Returns true if handled. */
    public static boolean checkDamage(LivingEntity entity, DamageSource source, float amount) {
        // Written as !(amount < limit) so that a NaN amount also counts. An amount of exactly
        // 1.0E6 counts, but 999999 counts only when the source type matches.
        boolean intrusion = source.is(DamageTypes.GENERIC_KILL) || source.is(DamageTypes.FELL_OUT_OF_WORLD)
                || !(amount < DAMAGE_LIMIT);
        // Short-circuits, so the stack walk and boss search run only for a qualifying event.
        return intrusion && reportIntrusion(entity, damagePrefix() + amount);
    }

    /** Shared handler. Finds the nearest champion within range and, if a foreign caller is found, answers it. */
    private static boolean reportIntrusion(Entity entity, String detail) {
        // Checked before anything else, so nested hooks fired during a report exit at once.
        if (reporting) return false;
        // Client-side levels never report.
        if (!(entity.level() instanceof ServerLevel level)) return false;
        // Off-thread calls return false, so the reporting flag and the violation counter are only
        // ever changed on the server thread.
        if (!level.getServer().isSameThread()) return false;

        // Champion: the nearest one within range.
        II1l champion = null;
        // Starts at the squared range and replaces only on a strictly smaller distance. A boss at
        // exactly 96 blocks is skipped, and on equal distances the first one seen is kept.
        double best = RANGE * RANGE;
        for (II1l guard : LiveBosses.getBossesView(level)) {
            double d2 = guard.getPosition().distanceToSqr(entity.position());
            if (d2 < best) { best = d2; champion = guard; }
        }
        // With no boss in range the event is left alone.
        if (champion == null) return false;

        // The entity's own class is passed so that frames from it or its supertypes do not count
        // as foreign.
        Class<?> caller = findCaller(entity.getClass());
        if (caller == null) return false;

        // The flag is raised before any outward call and cleared in finally, so an exception from
        // logging or the answer still leaves later reports enabled.
        reporting = true;
        try {
            // Counts every logged event, whether or not the result below is true.
            violations++;
            String offender = caller.getName() + classSeparator() + detail;
            TamperWatch.do_.info(logFormat(), caller.getName(), entity.getType().getDescriptionId(), detail);

            // The answer runs even when the entity turns out to be too far from the fight centre
            // for the event to count as handled.
            FightCentre.answerIntrusion(champion, level, entity.position());

            // Handled when the entity is within reach of the fight centre.
            Vec3 fightCenter = FightCentre.centreOf(champion.getPosition());
            double clashReach = 16.0;
            boolean breachBlocked = entity.position().distanceToSqr(fightCenter) < clashReach * clashReach;
            return breachBlocked;
        } finally {
            reporting = false;
        }
    }

    private static final float DAMAGE_LIMIT = 1.0E6F;

    /**
     * RETAIN_CLASS_REFERENCE is needed for getDeclaringClass; without it that call throws
     * UnsupportedOperationException.
     */
    private static final StackWalker STACK_WALKER =
            StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    /**
     * Walks the call stack and takes the first frame whose class is not ignored. Returns that class if it
     * is foreign to the given entity class, otherwise null.
     */
    static Class<?> findCaller(Class<?> bossClass) {
        // The stream is lazy, so the walk stops at the first non-ignored frame, and only that one
        // frame is tested. If it is not foreign the result is null, even when a foreign class sits
        // deeper in the stack.
        return STACK_WALKER.walk(frames -> frames
                .map(StackWalker.StackFrame::getDeclaringClass)
                .filter(cls -> !isIgnored(cls))
                .findFirst()
                .filter(cls -> isForeign(cls, bossClass))
                .orElse(null));
    }

    /** Reports a trespass if a foreign caller is found. Returns true if one was reported. */
    static boolean reportTamperTrespass(String seal) {
        Class<?> cls = cyou.rimuru.mrityu.mc1211.tamper.II1l.do__4();
        // A null result means there is nothing to report, so the method returns false and logs
        // nothing.
        if (cls == null) return false;
        // A hidden class such as a lambda is reported by its nest host, so the name logged is that
        // of the defining class.
        TamperWatch.trespass(seal + nestedTrespassText() + (cls.isHidden() ? cls.getNestHost() : cls).getName());
        return true;
    }

    /** Unless the tamper state allows it, reports any foreign caller and returns true; otherwise returns false. */
    public static boolean checkTrespass(String seal) {
        // If this check passes, the method returns false without looking at the stack. Otherwise
        // it returns true whether or not a caller was found, unlike reportTamperTrespass, which
        // returns true only after reporting.
        if (cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.if__3()) return false;
        Class<?> cls = cyou.rimuru.mrityu.mc1211.tamper.II1l.do__4();
        if (cls != null) TamperWatch.trespass(seal + trespassText() + (cls.isHidden() ? cls.getNestHost() : cls).getName());
        return true;
    }

    private static boolean isIgnored(Class<?> cls) {
        String name = cls.getName();
        return cls == BossGuard.class
                || cls == GuardHooks.class
                || cls == StandIn.class
                || name.startsWith(ignoredPrefixA())
                || name.startsWith(ignoredPrefixB())
                || cls == Entity.class
                || cls == LivingEntity.class
                || cls == Player.class
                || cls == ServerPlayer.class;
    }

    /**
     * A class whose name starts with any of the ten prefixes is never foreign. The prefixes are
     * tested in order, and the first match returns false.
     */
    private static boolean isForeign(Class<?> cls, Class<?> bossClass) {
        String name = cls.getName();
        if (name.startsWith(foreignPrefix0())) return false;
        if (name.startsWith(foreignPrefix1())) return false;
        if (name.startsWith(foreignPrefix2())) return false;
        if (name.startsWith(foreignPrefix3())) return false;
        if (name.startsWith(foreignPrefix4())) return false;
        if (name.startsWith(foreignPrefix5())) return false;
        if (name.startsWith(foreignPrefix6())) return false;
        if (name.startsWith(foreignPrefix7())) return false;
        if (name.startsWith(foreignPrefix8())) return false;
        if (name.startsWith(foreignPrefix9())) return false;
        // For example, if the entity is a Zombie, a Monster frame gives
        // Monster.isAssignableFrom(Zombie), which is true, so it is not foreign. A frame from a
        // subclass of Zombie gives false, so it is foreign.
        return !cls.isAssignableFrom(bossClass); // not the entity's own class or one of its supertypes
    }

    /**
     * Incremented once per logged report; only ever touched on the server thread.
     */
    private static int violations;

    /** Bootstrap that decodes the stored constants. */
    private static Object St(MethodHandles.Lookup lookup, String name, Class<?> type, String encoded) {
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xe7da0b29;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            seed = seed * 1103515245 + 12345;
            chars[index] ^= seed >>> 16;
        }
        if (type == long.class) {
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        }
        if (type == int.class) {
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    /**
     * Holds either a resolved value or the LinkageError raised while resolving it. Cell 1 is the
     * bootstrap handle, and cells 0 and 2 to 20 each belong to one text accessor.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(21);
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet keeps whichever entry arrives first. Threads that race each compute a
            // result, but all of them return the stored winner, including a stored failure.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }
        Object get() {
            // A stored error is rethrown on every later access, so a failed resolution fails the
            // same way each time.
            if (error != null) throw error;
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException();
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // The bootstrap must take a Lookup first and at least two parameters; any other
                // shape is rejected before it is invoked.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // Passing the result through identity of the requested type casts it, so a result
                // of the wrong type throws ClassCastException. That exception is then wrapped as
                // BootstrapMethodError, while Errors pass through unchanged.
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A LinkageError that is already the cause is returned as it is. Otherwise the
            // exception type picks the error: IllegalAccessError, NoSuchMethodError or
            // NoSuchFieldError, with IncompatibleClassChangeError as the default. Because those
            // exception types are disjoint, at most one override applies.
            if (thrown.getCause() instanceof LinkageError) return (LinkageError) thrown.getCause();
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) error = new IllegalAccessError(thrown.getMessage());
            if (thrown instanceof NoSuchMethodException) error = new NoSuchMethodError(thrown.getMessage());
            if (thrown instanceof NoSuchFieldException) error = new NoSuchFieldError(thrown.getMessage());
            // The cause is the underlying cause when there is one, otherwise the reflective
            // exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Both a found handle and a lookup failure are cached, so once a result is stored the
        // lookup is never tried again.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(BossGuard.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                linked = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                linked = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // The shape is (Lookup, String, Class, String) returning Object, matching the four
        // arguments each accessor passes and the Lookup-first check in constant.
        Class<?>[] parameters = new Class<?>[4];
        parameters[0] = MethodHandles.Lookup.class;
        parameters[1] = String.class;
        parameters[2] = Class.class;
        parameters[3] = String.class;
        return MethodType.methodType(Object.class, parameters);
    }
    private static String reasonSuffix() {
        // Every accessor below follows the same pattern: read its own cell, and on first use
        // resolve the text through constant with String.class as the type. A LinkageError,
        // including one thrown by bootstrapHandle, is stored in that accessor's cell and rethrown
        // by get.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) { try { linked = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(0, null, e); } }
        return (String) linked.get();
    }
    private static String reasonPrefix() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) { try { linked = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(2, null, e); } }
        return (String) linked.get();
    }
    private static String healthPrefix() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) { try { linked = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(3, null, e); } }
        return (String) linked.get();
    }
    private static String damagePrefix() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) { try { linked = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(4, null, e); } }
        return (String) linked.get();
    }
    private static String classSeparator() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) { try { linked = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(5, null, e); } }
        return (String) linked.get();
    }
    private static String logFormat() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) { try { linked = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(6, null, e); } }
        return (String) linked.get();
    }
    /**
     * Used only by reportTamperTrespass, between the seal and the class name.
     */
    private static String nestedTrespassText() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) { try { linked = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(7, null, e); } }
        return (String) linked.get();
    }
    /**
     * Used only by checkTrespass, between the seal and the class name.
     */
    private static String trespassText() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) { try { linked = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(8, null, e); } }
        return (String) linked.get();
    }
    /**
     * This and the next accessor supply the two name prefixes skipped by isIgnored.
     */
    private static String ignoredPrefixA() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) { try { linked = Linkage.keep(9, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(9, null, e); } }
        return (String) linked.get();
    }
    private static String ignoredPrefixB() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) { try { linked = Linkage.keep(10, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(10, null, e); } }
        return (String) linked.get();
    }
    /**
     * Cells 11 to 20 feed isForeign's ten prefix checks in order.
     */
    private static String foreignPrefix0() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) { try { linked = Linkage.keep(11, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(11, null, e); } }
        return (String) linked.get();
    }
    private static String foreignPrefix1() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) { try { linked = Linkage.keep(12, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(12, null, e); } }
        return (String) linked.get();
    }
    private static String foreignPrefix2() {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) { try { linked = Linkage.keep(13, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(13, null, e); } }
        return (String) linked.get();
    }
    private static String foreignPrefix3() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) { try { linked = Linkage.keep(14, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(14, null, e); } }
        return (String) linked.get();
    }
    private static String foreignPrefix4() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) { try { linked = Linkage.keep(15, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(15, null, e); } }
        return (String) linked.get();
    }
    private static String foreignPrefix5() {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) { try { linked = Linkage.keep(16, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(16, null, e); } }
        return (String) linked.get();
    }
    private static String foreignPrefix6() {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) { try { linked = Linkage.keep(17, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(17, null, e); } }
        return (String) linked.get();
    }
    private static String foreignPrefix7() {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) { try { linked = Linkage.keep(18, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(18, null, e); } }
        return (String) linked.get();
    }
    private static String foreignPrefix8() {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) { try { linked = Linkage.keep(19, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(19, null, e); } }
        return (String) linked.get();
    }
    private static String foreignPrefix9() {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) { try { linked = Linkage.keep(20, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError e) { linked = Linkage.keep(20, null, e); } }
        return (String) linked.get();
    }
}
