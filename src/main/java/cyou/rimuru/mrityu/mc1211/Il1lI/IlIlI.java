/*
 * Plays a UI sound whose id joins a resolved namespace with a resolved path prefix and the
 * caller's suffix. The namespace (slot 0), bootstrap handle (slot 1) and prefix (slot 2) are
 * resolved once into a 3-slot array and reused. A failed resolution is stored and rethrown on
 * every later call.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.rimulib.mc1211.client.api.SoundApi;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class IlIlI {
    private IlIlI() {}

    private static String namespace() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        return (String) linked.get();
    }

    // Decodes a constant; the key depends on the lookup class name and the constant name
    private static Object NE(final MethodHandles.Lookup lookup, final String key, final Class<?> type, String blob) {
        // Same scheme as the other decoder but with a different mixing constant, so equal blobs
        // give different results in each class.
        int hash = lookup.lookupClass().getName().hashCode() * 31 + key.hashCode() ^ 0x4d3a470f;
        char[] value = blob.toCharArray();
        for (int i = 0; i < value.length; i++) {
            hash = hash * 1103515245 + 12345;
            value[i] ^= hash >>> 16;
        }
        if (type == long.class) {
            return ((long) value[0] << 48) | ((long) value[1] << 32) | ((long) value[2] << 16) | value[3];
        }
        if (type == int.class) {
            return (value[0] << 16) | value[1];
        }
        return new String(value).intern();
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(IlIlI.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, MethodHandles.Lookup.class, String.class, Class.class, String.class);
    }

    private static String pathPrefix() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Builds a fresh id and variable-range SoundEvent on each call. The suffix must use valid
     * resource-path characters, or ResourceLocation rejects it. forUI takes pitch before volume,
     * the reverse of this method's parameter order.
     */
    public static void playUiSound(String suffix, float volume, float pitch) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
            IlIlI.namespace(),
            IlIlI.pathPrefix() + suffix
        );
        SoundEvent event = SoundEvent.createVariableRangeEvent(
            id
        );
        Minecraft.getInstance().getSoundManager()
            .play(SoundApi.effects(SimpleSoundInstance.forUI(event, pitch, volume)));
    }

    private static final class Linkage {
        private final Object value;
        private final LinkageError error;
        /**
         * Three slots, one per accessor in this class.
         */
        private static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(3);

        private Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * The first writer wins, so concurrent first calls share one stored result.
         */
        private static Linkage keep(int index, Object value, LinkageError e) {
            cells.compareAndSet(index, null, new Linkage(value, e));
            return cells.get(index);
        }

        private Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        private static Object site(final MethodHandle bootstrap, final Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(
                    args
                );
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                CallSite site = (CallSite) result;
                if (!site.getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Checks that the handle takes a Lookup first, then converts the bootstrap result through
         * identity of the requested type. Non-Error throwables are wrapped in
         * BootstrapMethodError.
         */
        private static Object constant(final MethodHandle bootstrap, final Object... args) {
            try {
                MethodType type = bootstrap.type();
                if (type.parameterCount() < 2 || type.parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2])
                    .invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps reflective exceptions to the matching LinkageError subclass, reusing a LinkageError
         * cause directly.
         */
        private static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                error = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(e.getMessage());
            }
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }

        private static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw ((T) t);
        }
    }
}
