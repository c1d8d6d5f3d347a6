/*
 * Saved data holding a map from UUID to byte array, kept in the overworld's data storage. The
 * codec writes the map with UUID strings as keys and byte buffers as values. get loads or creates
 * the instance under a name resolved once and cached. put and remove mark the data dirty so
 * changes get saved, and copy hands out a snapshot of the map.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import com.mojang.serialization.Codec;

import cyou.rimuru.mrityu.mc1211.Il1lI.SavedDataKind;
import cyou.rimuru.mrityu.mc1211.Il1lI.CodecSavedData;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** Saved data mapping UUIDs to raw byte payloads, stored in the overworld's data storage. */
final class IIII1 extends CodecSavedData {
    /**
     * Decoding copies the buffer's remaining bytes into a new array; encoding wraps the array
     * without copying.
     */
    private static final Codec<byte[]> BYTE_ARRAY_CODEC = Codec.BYTE_BUFFER.xmap(IIII1::toBytes, ByteBuffer::wrap);
    /**
     * Decoding builds an instance from a copy of the decoded map; encoding reads the live entries
     * map directly.
     */
    private static final Codec<IIII1> CODEC = Codec.unboundedMap(UUIDUtil.STRING_CODEC, IIII1.BYTE_ARRAY_CODEC).xmap(IIII1::new, iiii1 -> iiii1.entries);
    /**
     * The name comes from constantString0, new data starts from the empty constructor, and the
     * last argument is left null.
     */
    private static final SavedDataKind<IIII1> DATA_TYPE = new SavedDataKind<>(IIII1.constantString0(), IIII1::new, IIII1.CODEC, null);

    private final Map<UUID, byte[]> entries = new HashMap<>();

    private IIII1() {
    }

    private IIII1(Map<UUID, byte[]> entries) {
        this.entries.putAll(entries);
    }

    /**
     * Reading through a duplicate leaves the source buffer's position unmoved; with position 2 and
     * limit 6, four bytes are copied.
     */
    private static byte[] toBytes(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }

    static IIII1 get(MinecraftServer server) {
        return SavedDataKind.get(storage(server), IIII1.DATA_TYPE);
    }

    static DimensionDataStorage storage(MinecraftServer server) {
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        // The overworld is looked up by key first, and server.overworld() is used if that returns
        // null.
        return (overworld != null ? overworld : server.overworld()).getDataStorage();
    }

    /**
     * A new map, but its byte arrays are the same objects as those stored.
     */
    Map<UUID, byte[]> copy() {
        return new HashMap<>(entries);
    }

    /**
     * Stores the array as given, replacing any earlier entry for the id, and marks the data dirty.
     */
    void put(UUID id, byte[] nbt) {
        entries.put(id, nbt);
        this.setDirty();
    }

    void remove(UUID id) {
        // The data is marked dirty only when an entry was actually removed.
        if (entries.remove(id) != null) {
            this.setDirty();
        }
    }

    /** Decodes an encoded constant with an LCG keystream seeded from the owner class and the constant name. */
    private static Object APk(MethodHandles.Lookup lookup, String name, Class<?> type, String encoded) {
        // Addition binds tighter than XOR, so the mask applies to the whole sum; the mask differs
        // from the one in the boss selector, so the same input decodes differently here.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xbfef1c5f;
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
     * On first use it resolves the saved-data name and stores it in cell 0; a LinkageError is
     * cached and rethrown on every later call.
     */
    private static String constantString0() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Looks up a static method of this class with the bootstrapType signature and caches it in
     * cell 1, converting reflective failures through Linkage.failure.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(IIII1.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /** Lazily resolved, cached linkage results; a failure is cached too and rethrown on every access. */
    private static final class Linkage {
        /**
         * Two slots: 0 for the data name, 1 for the bootstrap handle.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(2);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first writer fills a slot; racing callers all get the stored entry.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Requires a CallSite whose target type equals arguments[2], wrapping non-Error failures
         * in BootstrapMethodError.
         */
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

        /**
         * The identity handle for arguments[2] forces the result to that type, so a mismatch
         * surfaces as a wrapped ClassCastException.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Keeps a LinkageError cause as is, or maps the exception type to the closest LinkageError
         * and attaches the cause.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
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

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
