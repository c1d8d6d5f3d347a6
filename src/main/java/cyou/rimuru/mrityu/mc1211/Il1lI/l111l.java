/*
 * Registers a hidden skill set that covers every ActionKind value, under a resource location whose
 * namespace and path are decoded from constants while the class initialises. The nested Linkage
 * class keeps a three-slot atomic cache: slot 1 holds the decoding method handle, and slots 0 and
 * 2 hold the namespace and path. Each accessor fills its slot on first use. Later calls return the
 * cached value, or rethrow the cached error if resolution failed. Registration happens when the
 * class is first initialised, which is what calling init triggers.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.ActionKind;
import cyou.rimuru.rimulib.mc1211.skill.SkillSet;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.resources.ResourceLocation;

public final class l111l {

    // Hidden skill set over every boss value.
    public static final SkillSet SKILLS = SkillSet.registerHidden(ResourceLocation.fromNamespaceAndPath(namespace(), path()),
            0xB8A8FF, ActionKind.values());

    private l111l() {}

    /** Forces class initialisation. */
    public static void init() {
    }

    /** Decodes an encoded constant for the linkage cells. */
    private static Object kcU(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // The seed mixes the hash of the lookup class name with the hash of the name. Because +
        // binds tighter than ^, the constant is XORed into the whole sum.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x85cd749b;
        char[] data = encoded.toCharArray();
        for (int i = 0; i < data.length; i++) {
            // Each char is XORed with bits 16 to 31 of a fresh linear congruential step, so the
            // same class, name and input always give the same output.
            seed = seed * 1103515245 + 12345;
            data[i] = (char) (data[i] ^ seed >>> 16);
        }
        // A long takes the first four chars, most significant first, and an int takes two. Any
        // other type gets the whole buffer as an interned string. Input with fewer chars than
        // needed throws ArrayIndexOutOfBoundsException.
        if (type == long.class) {
            return (long) data[0] << 48 | (long) data[1] << 32 | (long) data[2] << 16 | (long) data[3];
        } else if (type == int.class) {
            return data[0] << 16 | data[1];
        }
        return new String(data).intern();
    }

    private static String namespace() {
        Linkage current = Linkage.cells.get(0);
        // An empty slot means first use. A resolution error is stored in the same slot, so later
        // calls rethrow it instead of retrying.
        if (current == null) {
            try {
                current = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                current = Linkage.keep(0, null, error);
            }
        }
        return (String) current.get();
    }

    private static MethodHandle bootstrapHandle() {
        Linkage current = Linkage.cells.get(1);
        if (current == null) {
            try {
                // The handle's type must match bootstrapType exactly: (Lookup, String, Class,
                // String) returning Object, the same shape as kcU.
                MethodHandle target = MethodHandles.lookup().findStatic(l111l.class, "", bootstrapType());
                current = Linkage.keep(1, target, null);
            } catch (ReflectiveOperationException roe) {
                // failure turns a checked reflective exception into the matching LinkageError, so
                // get can rethrow it unchecked.
                current = Linkage.keep(1, null, Linkage.failure(roe));
            } catch (LinkageError error) {
                current = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) current.get();
    }

    private static MethodType bootstrapType() {
        Class[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static String path() {
        Linkage current = Linkage.cells.get(2);
        if (current == null) {
            try {
                current = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                current = Linkage.keep(2, null, error);
            }
        }
        return (String) current.get();
    }

    private static final class Linkage {
        /**
         * There is one slot per cached constant. Slots only go from null to set and are never
         * changed after that.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(3);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error) {
            Linkage candidate = new Linkage(value, error);
            // If another thread stored an entry first, that entry wins and is returned, so every
            // caller of a slot sees the same value or error.
            cells.compareAndSet(index, null, candidate);
            return cells.get(index);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle bootstrap, Object ... arguments) {
            try {
                Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle bootstrap, Object ... arguments) {
            try {
                // Rejects a handle that cannot take a Lookup as its first argument before invoking
                // it.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // Passing the result through identity of the requested class (arguments[2]) casts
                // or unboxes it to that type. A mismatch throws here and is wrapped below.
                return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) {
                // Errors, LinkageErrors included, pass through unchanged. Any other throwable
                // becomes a BootstrapMethodError that keeps it as the cause.
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException exception) {
            // An existing LinkageError cause is returned as it is. Otherwise the exception type
            // picks the error, defaulting to IncompatibleClassChangeError, and the chained cause
            // is the original cause or else the exception itself.
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError)exception.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
