/*
 * Registers one beneficial mob effect and offers helpers to test for it, grant it and strip it. A
 * server tick handler takes it away from any online player for whom EffectItem.isCarriedBy is
 * false. The effect's id strings are resolved lazily: each constant$ accessor reads its Linkage$
 * slot, and on first use gets the method handle from handle$0, runs it through Linkage$.constant
 * and stores the result. Later calls return the same string or rethrow the same error.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.EffectItem;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class ModEffects {
    /**
     * Runs during class initialization, so a failure to resolve either id string stops ModEffects
     * from loading. The empty anonymous subclass lets the MobEffect constructor be called from
     * here, and 0xD1A548 is its packed RGB colour.
     */
    public static final MobEffect EFFECT = IdRegistrar.register(
            BuiltInRegistries.MOB_EFFECT,
            ResourceLocation.fromNamespaceAndPath(constant$0(), constant$1()),
            new MobEffect(MobEffectCategory.BENEFICIAL, 0xD1A548) {
            }
    );

    private ModEffects() {
    }

    private static Holder<MobEffect> effectHolder() {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(EFFECT);
    }

    /**
     * A null entity yields false instead of throwing.
     */
    public static boolean hasEffect(LivingEntity entity) {
        return entity != null && entity.hasEffect(effectHolder());
    }

    public static void applyEffect(Player player) {
        // Infinite duration at amplifier 0, not ambient, with particles hidden but the icon shown,
        // so the tick handler is what ends it.
        player.addEffect(new MobEffectInstance(
                effectHolder(),
                MobEffectInstance.INFINITE_DURATION,
                0,
                false,
                false,
                true
        ));
    }

    public static void removeEffect(Player player) {
        player.removeEffect(effectHolder());
    }

    public static void registerServerTickHandler() {
        // Without this registration, nothing in this class strips the effect from players who stop
        // carrying the item.
        ServerTickHook.SERVER_TICK.add(ModEffects::clearEffectFromPlayers);
    }

    private static void clearEffectFromPlayers(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Runs every server tick for every online player, so once isCarriedBy turns false the
            // effect is gone on the next tick.
            if (hasEffect(player) && !EffectItem.isCarriedBy(player)) {
                removeEffect(player);
            }
        }
    }

    // Decodes an encoded constant with a key derived from the caller class and the constant name.
    private static Object hL(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // The seed mixes the lookup class name with the constant name, so the same encoded text
        // decodes differently for each class and each name.
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xfa35e91c;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // Each character gets a fresh key from a multiply-and-add step that wraps on int
            // overflow, and the XOR uses bits 16 to 31 of that key, cut down to a char.
            key = key * 1103515245 + 12345;
            chars[index] ^= key >>> 16;
        }
        if (type == long.class) {
            // A long packs the first four decoded chars from high to low, so at least four are
            // needed; chars 1, 2, 3, 4 give 0x0001000200030004.
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        }
        if (type == int.class) {
            // An int takes two chars: 0x0001 and 0x0002 give 0x00010002, which is 65538.
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    private static String constant$0() {
        // Slot 0 keeps this string, or the LinkageError raised while resolving it. Other errors
        // escape without being stored, so a later call tries again.
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage$.keep(0,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Finds, once, a static method of this class with the signature from type$0 and keeps it in
     * slot 1. Reflective failures are turned into the matching LinkageError by failure, so callers
     * only ever see an Error.
     */
    private static MethodHandle handle$0() {
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(ModEffects.class, "", type$0()), null);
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

    private static String constant$1() {
        // Works like constant$0 but uses slot 2, and both share the one handle held in slot 1.
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2,
                        Linkage$.constant(handle$0(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(2, null, error);
            }
        }
        return (String) linked.get();
    }

    // Caches each resolved constant, or its linkage failure, once per slot.
    private static final class Linkage$ {
        /**
         * Three slots: 0 and 2 hold the two strings, and 1 holds the method handle.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(3);
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage$ keep(int cell, Object value, LinkageError error) {
            // Only the first stored result wins, and a thread that resolved at the same time gets
            // the winner back, so all callers see one value.
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                // A stored failure is thrown again on every later call instead of being retried.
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
                // The site's target type must equal the MethodType passed as the third argument.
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
                // Running the result through identity for the requested class casts it, so a value
                // of the wrong type fails here and comes out as a BootstrapMethodError.
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A LinkageError cause is returned unchanged. Otherwise the exception type selects
            // IllegalAccessError, NoSuchMethodError or NoSuchFieldError, with
            // IncompatibleClassChangeError as the default.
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
            // The unchecked cast to T lets any throwable, checked or not, leave the method without
            // a throws clause for it, and the return type lets callers write throw pass(x).
            throw (T) thrown;
        }
    }
}
