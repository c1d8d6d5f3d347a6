/*
 * Plays client-side sounds for numbered event codes and can stop all of them later. playEvent maps
 * a code to one or two sound paths and pitches. playSound resolves each path in a namespace, skips
 * it if the sound manager has no such event, then plays it either non-positionally or at a fixed
 * origin and records it in the list that stopAll drains. The namespace, path prefix and paths come
 * from static accessors. Each accessor resolves its value once through a bootstrap handle and
 * caches the value, or the LinkageError it raised, in a shared atomic array inside Linkage.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

final class Il1lI {
    /**
     * Audible distance in blocks for positional sounds; non-global sounds built with
     * createFixedRangeEvent fade out beyond 512 blocks of the origin.
     */
    private static final float range = 512.0F;
    /**
     * Pitch multipliers by event: code 54 uses 1.0, 76 uses 0.89 and 92 uses 0.79, so each later
     * code sounds lower; every other code plays at 1.0.
     */
    private static final float[] PITCHES = new float[]{1.0F, 0.89F, 0.79F};
    /**
     * When true, sounds ignore origin and play without attenuation relative to the listener.
     */
    private final boolean global;
    /**
     * Position of non-global sounds; it is read only when global is false, so a global player
     * never touches it.
     */
    private final Vec3 origin;
    /**
     * Every instance this object has started, kept until stopAll, including ones whose sound has
     * already ended; it is a plain ArrayList with no locking.
     */
    private final List<SoundInstance> playing = new ArrayList<>();

    Il1lI(boolean global, Vec3 origin) {
        this.global = global;
        this.origin = origin;
    }

    /**
     * The checks are independent ifs over distinct codes, so at most one matches; code 0 is the
     * only one that plays two sounds, and any unlisted code plays nothing.
     */
    void playEvent(int eventType) {
        if (eventType == 0) {
            this.playSound(stringConstant0(), 1.0F);
            this.playSound(stringConstant1(), 1.0F);
        }

        if (eventType == 54) {
            this.playSound(stringConstant2(), PITCHES[0]);
        }

        if (eventType == 76) {
            this.playSound(stringConstant3(), PITCHES[1]);
        }

        if (eventType == 92) {
            this.playSound(stringConstant4(), PITCHES[2]);
        }

        if (eventType == 60) {
            this.playSound(stringConstant5(), 1.0F);
        }

        if (eventType == 130) {
            this.playSound(stringConstant6(), 1.0F);
        }

        if (eventType == 148) {
            this.playSound(stringConstant7(), 1.0F);
        }

        if (eventType == 244) {
            this.playSound(stringConstant8(), 1.0F);
        }

        if (eventType == 264) {
            this.playSound(stringConstant9(), 1.0F);
        }

        if (eventType == 272) {
            this.playSound(stringConstant10(), 1.0F);
        }

        if (eventType == 326) {
            this.playSound(stringConstant11(), 1.0F);
        }

        if (eventType == 356) {
            this.playSound(stringConstant12(), 1.0F);
        }

        if (eventType == 456) {
            this.playSound(stringConstant13(), 1.0F);
        }
    }

    /**
     * Builds the id from the namespace constant and the prefix constant followed by path; an
     * unregistered id returns early, so nothing is played or tracked for it.
     */
    private void playSound(String path, float pitch) {
        Minecraft minecraft = Minecraft.getInstance();
        ResourceLocation soundLocation = ResourceLocation.fromNamespaceAndPath(stringConstant14(), stringConstant15() + path);
        if (minecraft.getSoundManager().getSoundEvent(soundLocation) == null) {
            return;
        }

        // Global: attenuation NONE with relative coordinates 0,0,0 keeps the sound at the listener
        // at full volume wherever they stand. Otherwise a fixed-range event is placed at origin's
        // x, y, z and heard up to 512 blocks away.
        SimpleSoundInstance sound = this.global ? new SimpleSoundInstance(soundLocation, SoundSource.PLAYERS, 1.0F, pitch, SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.NONE, 0.0D, 0.0D, 0.0D, true) : new SimpleSoundInstance(SoundEvent.createFixedRangeEvent(soundLocation, range), SoundSource.PLAYERS, 1.0F, pitch, SoundInstance.createUnseededRandom(), this.origin.x, this.origin.y, this.origin.z);
        // Recorded before it is handed to the sound manager, so stopAll can later stop this exact
        // instance.
        this.playing.add(sound);
        minecraft.getSoundManager().play(sound);
    }

    /**
     * Stops only instances started by this object, then empties the list so a second call stops
     * nothing.
     */
    void stopAll() {
        SoundManager soundManager = Minecraft.getInstance().getSoundManager();
        for (SoundInstance sound : this.playing) {
            soundManager.stop(sound);
        }

        this.playing.clear();
    }

    // Decodes a constant with a key derived from the calling class and the requested name.
    private static Object Zv(MethodHandles.Lookup lookup, String name, Class<?> type, String encoded) {
        // The class name hash times 31 plus the name hash is computed first and then XORed with
        // the mask, since ^ binds looser than +; the seed therefore differs per class and per
        // name.
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x98d7aaac;
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; ++i) {
            // One linear congruential step per character; the upper 16 bits of the new key are
            // XORed into the char, and the compound assignment keeps only the low 16 bits.
            key = key * 1103515245 + 12345;
            chars[i] ^= key >>> 16;
        }

        // Numeric types pack the leading chars big-endian: a long takes four 16-bit chars and an
        // int two, so chars 0x0001 and 0x0002 give the int 65538. Any other type becomes an
        // interned string.
        if (type == Long.TYPE) {
            return ((long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | (long) chars[3]);
        } else if (type == Integer.TYPE) {
            return (chars[0] << 16 | chars[1]);
        } else {
            return new String(chars).intern();
        }
    }

    /**
     * Uses slot 0 of Linkage.cells. The first call links the value through bootstrapHandle and
     * Linkage.constant, passing String.class as the expected type; later calls return the cached
     * cell. A LinkageError is cached too, so every later call rethrows the same error instead of
     * retrying. The other stringConstant accessors follow this pattern with their own slot.
     */
    private static String stringConstant0() {
        Linkage previous = Linkage.cells.get(0);
        if (previous == null) {
            try {
                previous = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(0, null, error);
            }
        }

        return (String) previous.get();
    }

    /**
     * Slot 1 caches the handle that all constants share. A reflective lookup failure is turned
     * into a LinkageError by failure, so it is cached and rethrown like any other.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage previous = Linkage.cells.get(1);
        if (previous == null) {
            try {
                previous = Linkage.keep(1, MethodHandles.lookup().findStatic(Il1lI.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                previous = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                previous = Linkage.keep(1, null, error);
            }
        }

        return (MethodHandle) previous.get();
    }

    /**
     * Shape (Lookup, String, Class, String) returning Object, the same parameter list as Zv, so
     * the found handle receives the lookup, name, expected type and encoded text.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = new Class<?>[]{MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Uses slot 2; the slot numbers skip 1 because that slot belongs to the bootstrap handle.
     */
    private static String stringConstant1() {
        Linkage previous = Linkage.cells.get(2);
        if (previous == null) {
            try {
                previous = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(2, null, error);
            }
        }

        return (String) previous.get();
    }

    private static String stringConstant2() {
        Linkage previous = Linkage.cells.get(3);
        if (previous == null) {
            try {
                previous = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(3, null, error);
            }
        }

        return (String) previous.get();
    }

    private static String stringConstant3() {
        Linkage previous = Linkage.cells.get(4);
        if (previous == null) {
            try {
                previous = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(4, null, error);
            }
        }

        return (String) previous.get();
    }

    private static String stringConstant4() {
        Linkage previous = Linkage.cells.get(5);
        if (previous == null) {
            try {
                previous = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(5, null, error);
            }
        }

        return (String) previous.get();
    }

    private static String stringConstant5() {
        Linkage previous = Linkage.cells.get(6);
        if (previous == null) {
            try {
                previous = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(6, null, error);
            }
        }

        return (String) previous.get();
    }

    private static String stringConstant6() {
        Linkage previous = Linkage.cells.get(7);
        if (previous == null) {
            try {
                previous = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(7, null, error);
            }
        }

        return (String) previous.get();
    }

    private static String stringConstant7() {
        Linkage previous = Linkage.cells.get(8);
        if (previous == null) {
            try {
                previous = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(8, null, error);
            }
        }

        return (String) previous.get();
    }

    private static String stringConstant8() {
        Linkage previous = Linkage.cells.get(9);
        if (previous == null) {
            try {
                previous = Linkage.keep(9, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(9, null, error);
            }
        }

        return (String) previous.get();
    }

    private static String stringConstant9() {
        Linkage previous = Linkage.cells.get(10);
        if (previous == null) {
            try {
                previous = Linkage.keep(10, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(10, null, error);
            }
        }

        return (String) previous.get();
    }

    private static String stringConstant10() {
        Linkage previous = Linkage.cells.get(11);
        if (previous == null) {
            try {
                previous = Linkage.keep(11, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(11, null, error);
            }
        }

        return (String) previous.get();
    }

    private static String stringConstant11() {
        Linkage previous = Linkage.cells.get(12);
        if (previous == null) {
            try {
                previous = Linkage.keep(12, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(12, null, error);
            }
        }

        return (String) previous.get();
    }

    private static String stringConstant12() {
        Linkage previous = Linkage.cells.get(13);
        if (previous == null) {
            try {
                previous = Linkage.keep(13, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(13, null, error);
            }
        }

        return (String) previous.get();
    }

    private static String stringConstant13() {
        Linkage previous = Linkage.cells.get(14);
        if (previous == null) {
            try {
                previous = Linkage.keep(14, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(14, null, error);
            }
        }

        return (String) previous.get();
    }

    /**
     * Slot 15 supplies the namespace and slot 16 the path prefix that playSound uses for every
     * sound id.
     */
    private static String stringConstant14() {
        Linkage previous = Linkage.cells.get(15);
        if (previous == null) {
            try {
                previous = Linkage.keep(15, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(15, null, error);
            }
        }

        return (String) previous.get();
    }

    private static String stringConstant15() {
        Linkage previous = Linkage.cells.get(16);
        if (previous == null) {
            try {
                previous = Linkage.keep(16, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                previous = Linkage.keep(16, null, error);
            }
        }

        return (String) previous.get();
    }

    // Caches the outcome of linking each constant, either its value or the error raised.
    private static final class Linkage {
        /**
         * Seventeen slots: 0 and 2 through 16 for the sixteen constants, and 1 for the bootstrap
         * handle. A null slot means that entry has not been linked yet.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(17);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty slot, so when threads race the first stored result
         * wins and each caller gets that stored one back, not its own.
         */
        static Linkage keep(int slot, Object value, LinkageError error) {
            cells.compareAndSet(slot, null, new Linkage(value, error));
            return cells.get(slot);
        }

        /**
         * A cached failure is thrown again on each read; the value is returned only when no error
         * was stored.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        /**
         * Runs a call-site bootstrap and accepts the result only if it is a CallSite whose target
         * type equals args[2], the requested MethodType. Errors pass through unchanged and other
         * throwables are wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle handle, Object... args) {
            try {
                Object site = handle.invokeWithArguments(args);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return site;
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Runs a constant bootstrap after checking that the handle takes at least two parameters
         * with a Lookup first. The result passes through an identity handle typed by args[2],
         * which converts it to the requested class. A mismatched value therefore fails here and
         * surfaces as BootstrapMethodError rather than at the caller.
         */
        static Object constant(MethodHandle handle, Object... args) {
            try {
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                } else {
                    return MethodHandles.identity((Class<?>) args[2]).invoke(handle.invokeWithArguments(args));
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Maps a reflective lookup failure to a LinkageError. A LinkageError cause is returned as
         * is. Otherwise IllegalAccessException, NoSuchMethodException and NoSuchFieldException get
         * their matching error types, and anything else becomes IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            } else {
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

                // The new error's cause is the inner cause when present, otherwise the reflective
                // exception itself, so the underlying stack stays visible.
                error.initCause(cause.getCause() == null ? cause : cause.getCause());
                return error;
            }
        }

        /**
         * Throws any throwable without a checked declaration, since the cast to T is erased at
         * runtime; the RuntimeException return type lets a caller write throw pass(e).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }
}
