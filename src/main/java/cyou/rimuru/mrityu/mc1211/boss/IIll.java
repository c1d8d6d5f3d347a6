/*
 * Tracks a timed boost mark on living entities and can add short slowness and jump effects. apply
 * records the mark for players through FightStatus and for other entities in an expiry map keyed by
 * UUID. isActive reads the same two sources, and multiplier turns the answer into a factor of 1.2
 * or 1. The public int constants and the mark's length are resolved lazily through a method handle
 * to mYx, cached in Linkage$.cells.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import cyou.rimuru.mrityu.mc1211.Il1lI.TrackerMarkersPayload;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class IIll {
    public static final int TRACK_FLAG = constant$0();
    public static final int EFFECT_FLAG = constant$1();
    public static final int ALL_FLAG = constant$2();
    public static final float BOOST = 1.2f;
    private static final int EFFECT_DURATION = 30;
    /**
     * Holds only non-player entities, mapping UUID to the last tick their mark counts as active.
     * It is shared by every call and has no locking.
     */
    private static final Map<UUID, Long> expiries = new HashMap<>();

    private IIll() {
    }

    static void apply(LivingEntity target, int flags, long tick) {
        // apply tests the literal bits 1 and 2, so either or both can be requested in one call.
        if ((flags & 1) != 0) {
            if (target instanceof ServerPlayer player) {
                // Players never enter expiries; their mark is handed to FightStatus with the value 120.
                FightStatus.mark(player, 120);
            } else {
                // A later call for the same entity overwrites its expiry, so the mark is extended,
                // never stacked.
                expiries.put(target.getUUID(), tick + constant$3());
            }
        }
        if ((flags & 2) != 0) {
            // Both effects last 30 ticks. Slowness uses amplifier 6 and jump uses 128; neither is
            // ambient or shows particles, and only slowness shows an icon.
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, EFFECT_DURATION, 6, false, false, true));
            target.addEffect(new MobEffectInstance(MobEffects.JUMP, EFFECT_DURATION, 128, false, false, false));
        }
        // Pruning starts only above 256 entries and drops expiries strictly before tick: at tick
        // 1000 an expiry of 999 is removed and 1000 is kept.
        if (expiries.size() > 256) {
            expiries.values().removeIf(t -> t < tick);
        }
    }

    public static boolean isActive(LivingEntity target, long tick) {
        if (target instanceof ServerPlayer player) {
            // For players the tick argument is ignored and the answer comes from FightStatus.
            return FightStatus.isMarked(player);
        }
        Long expiry = expiries.get(target.getUUID());
        // The check is inclusive: an expiry of 500 is active at tick 500 and inactive at 501. An
        // entity with no entry is never active.
        return expiry != null && expiry >= tick;
    }

    static float multiplier(LivingEntity target, long tick) {
        return isActive(target, tick) ? BOOST : 1f;
    }

    /**
     * The tracker packet of the boss's level: each live marked entity within {@link AreaAction#RANGE} of the boss, with its
     * boost in percent as the shown value (marker type 1); null when none is marked.
     */
    static TrackerMarkersPayload trackerMarkers(II1l boss) {
        List<LivingEntity> marked = new ArrayList<>();
        long tick = boss.getLevel().getGameTime();
        for (Entity entity : ((ServerLevel) boss.getLevel()).getAllEntities()) {
            if (entity instanceof LivingEntity living && living.isAlive() && isActive(living, tick)
                    && living.distanceToSqr(boss.getPosition()) <= AreaAction.RANGE * AreaAction.RANGE) {
                marked.add(living);
            }
        }
        if (marked.isEmpty()) {
            return null;
        }
        int size = marked.size();
        UUID[] ids = new UUID[size];
        int[] positions = new int[size * 3], entityIds = new int[size], types = new int[size];
        long[] values = new long[size];
        for (int i = 0; i < size; i++) {
            LivingEntity living = marked.get(i);
            ids[i] = living.getUUID();
            positions[i * 3] = (int) Math.round(living.getX() * 8.0);
            positions[i * 3 + 1] = (int) Math.round(living.getY() * 8.0);
            positions[i * 3 + 2] = (int) Math.round(living.getZ() * 8.0);
            values[i] = Math.round((multiplier(living, tick) - 1.0F) * 100.0F);
            entityIds[i] = living.getId();
            types[i] = 1;
        }
        return new TrackerMarkersPayload(ids, positions, values, entityIds, types);
    }

    // Decodes an encoded constant; the key depends on the declaring class name and the constant name.
    private static Object mYx(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // + binds tighter than ^, so the key is (classNameHash·31 + nameHash) XOR the fixed mask,
        // using this class's name and its own mask.
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x9bfa1cc7;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // The same wrapping linear congruential step as elsewhere: each char is XORed with the
            // top 16 bits of the advanced key.
            key = key * 1103515245 + 12345;
            chars[index] ^= key >>> 16;
        }
        // For long, four decoded chars combine big-endian. For int, two chars combine; any other
        // type yields the interned string.
        if (type == long.class) {
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        }
        if (type == int.class) {
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    /**
     * The first call decodes into cell 0 and caches the value or the LinkageError. Every later
     * call returns or rethrows that cached outcome.
     */
    private static int constant$0() {
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage$.keep(0,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "sXX", int.class, "\u7893\uf719"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }
        return (int) linked.get();
    }

    /**
     * Cell 1 holds the shared mYx handle used by every constant$N method here. A failed lookup is
     * cached as a LinkageError built by failure.
     */
    private static MethodHandle handle$0() {
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(IIll.class, "mYx", type$0()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage$.keep(1, null, Linkage$.failure(error));
            } catch (LinkageError error) {
                linked = Linkage$.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType type$0() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static int constant$1() {
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "KZ", int.class, "\uf6b4\u5707"), null);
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
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "tdqk", int.class, "\u02f5\u34b7"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(3, null, error);
            }
        }
        return (int) linked.get();
    }

    /**
     * This is the only long constant, so it passes four encoded chars; apply adds it to the
     * current tick to get an entity's expiry.
     */
    private static long constant$3() {
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "ZRW", long.class,
                        "\ue97c\ubfef\ue327\u067a"), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        return (long) linked.get();
    }

    private static final class Linkage$ {
        /**
         * Five cells: 0, 2 and 3 for the public ints, 1 for the handle, and 4 for the long.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(5);
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage$ keep(int cell, Object value, LinkageError error) {
            // The first outcome stored in a cell wins. A losing thread discards its own entry and
            // returns the winner's.
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        Object get() {
            // A cached error is rethrown every time, so a constant that failed once never resolves
            // later.
            if (error != null) {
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
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // The identity handle for the requested type (int.class or long.class) checks that
                // the result converts to that type. Errors pass through unchanged, and any other
                // throwable is wrapped in BootstrapMethodError.
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A LinkageError cause is reused directly. Otherwise the exception is mapped to
            // IllegalAccessError, NoSuchMethodError, NoSuchFieldError or
            // IncompatibleClassChangeError, with the original cause attached, or the exception
            // itself when it has none.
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
