/*
 * Keeps two on/off flags that are read from a properties file located by resolving a decoded
 * folder name against ll1I1.do_().do__3(). Each call to do_ runs refresh, which compares the
 * file's modification stamp with the last one seen and reloads the flags only when the stamp
 * differs. A negative stamp makes refresh write a default file instead, and the time of that write
 * is recorded. The flags and the last stamp are static state shared by every caller. The file
 * name, stamps, keys and default text are decoded constants, cached in sixteen Linkage cells.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class IlIIl {
    /**
     * Resolved during class initialization, so a decoding failure here makes the class itself fail
     * to initialize.
     */
    private static final Path configFile = ll1I1.do_().do__3().resolve(IlIIl.folderName());
    /**
     * Initialized after configFile in textual order; if the file's real stamp equals this value,
     * the first refresh skips reading and both flags stay true.
     */
    private static long lastModified = IlIIl.initialStamp();
    private static boolean enabled = true;
    private static boolean overlayEnabled = true;

    private IlIIl() {
    }

    /**
     * Every call touches the filesystem to check the timestamp before returning the flag.
     */
    public static boolean do_() {
        IlIIl.refresh();
        return enabled;
    }

    private static void refresh() {
        long modified;
        try {
            // A missing file yields missingStamp() and an IOException yields failedStamp(); either
            // replaces the real timestamp in the comparison below.
            modified = Files.exists(configFile) ? Files.getLastModifiedTime(configFile).toMillis() : IlIIl.missingStamp();
        }
        catch (IOException e) {
            modified = IlIIl.failedStamp();
        }
        // An unchanged stamp returns without reading, which also prevents rewriting the defaults
        // on every call.
        if (modified == lastModified) {
            return;
        }
        // The stamp is stored before reading, so if the load below fails it is not retried until
        // the stamp changes again.
        lastModified = modified;
        if (modified < 0L) {
            IlIIl.writeDefaults();
            return;
        }
        Properties props = new Properties();
        try (Reader reader = Files.newBufferedReader(configFile, StandardCharsets.UTF_8);){
            props.load(reader);
        }
        catch (IOException e) {
            return;
        }
        // A flag becomes false only when its trimmed value equals the expected string, ignoring
        // case; an absent key runs its default string through the same test.
        enabled = !props.getProperty(IlIIl.primaryKey(), IlIIl.primaryDefault()).trim().equalsIgnoreCase(IlIIl.primaryExpected());
        overlayEnabled = !props.getProperty(IlIIl.overlayKey(), IlIIl.overlayDefault()).trim().equalsIgnoreCase(IlIIl.overlayExpected());
    }

    private static void writeDefaults() {
        try {
            // Creates the parent folders first, so the writer below can open the file.
            Files.createDirectories(configFile.getParent());
            // The five pieces are written back to back with no separators added, so any line
            // breaks must come from the decoded text itself.
            try (Writer writer = Files.newBufferedWriter(configFile, StandardCharsets.UTF_8);){
                writer.write(IlIIl.defaultLine1());
                writer.write(IlIIl.defaultLine2());
                writer.write(IlIIl.defaultLine3());
                writer.write(IlIIl.defaultLine4());
                writer.write(IlIIl.defaultLine5());
            }
            // Records the written file's time, so the next refresh finds no change and skips
            // rereading these defaults; if writing throws, the stamp set in refresh stays.
            lastModified = Files.getLastModifiedTime(configFile).toMillis();
        }
        catch (IOException iOException) {
            // Writing the defaults is best effort.
        }
    }

    /**
     * Caches the resolved (Lookup, String, Class, String) bootstrap in cell 1, which every
     * linkString and linkLong call shares.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(IlIIl.class, "", MethodType.methodType(Object.class, MethodHandles.Lookup.class, String.class, Class.class, String.class)), null);
            }
            catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            }
            catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle)linked.get();
    }

    /**
     * Cells 11 to 15 hold the default file's five pieces, which writeDefaults writes in this
     * order.
     */
    private static String defaultLine1() {
        return IlIIl.linkString(11);
    }

    private static String defaultLine2() {
        return IlIIl.linkString(12);
    }

    private static String defaultLine3() {
        return IlIIl.linkString(13);
    }

    private static String defaultLine4() {
        return IlIIl.linkString(14);
    }

    private static String defaultLine5() {
        return IlIIl.linkString(15);
    }

    /**
     * Cell 0 holds the name resolved against the config folder.
     */
    private static String folderName() {
        return IlIIl.linkString(0);
    }

    /**
     * Cells 2 to 4 hold long values: the starting stamp, the missing-file stamp and the
     * read-failure stamp.
     */
    private static long initialStamp() {
        return IlIIl.linkLong(2);
    }

    private static long missingStamp() {
        return IlIIl.linkLong(3);
    }

    private static long failedStamp() {
        return IlIIl.linkLong(4);
    }

    /**
     * Cells 5 to 10 hold, for each flag in turn, the value that turns it off, its key and its
     * default.
     */
    private static String primaryExpected() {
        return IlIIl.linkString(5);
    }

    private static String primaryKey() {
        return IlIIl.linkString(6);
    }

    private static String primaryDefault() {
        return IlIIl.linkString(7);
    }

    private static String overlayExpected() {
        return IlIIl.linkString(8);
    }

    private static String overlayKey() {
        return IlIIl.linkString(9);
    }

    private static String overlayDefault() {
        return IlIIl.linkString(10);
    }

    /**
     * The caller chooses the cell; the first successful decode is cached there, and a failure is
     * cached and rethrown by get().
     */
    private static String linkString(int cell) {
        Linkage linked = Linkage.cells.get(cell);
        if (linked == null) {
            try {
                linked = Linkage.keep(cell, Linkage.constant(IlIIl.bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(cell, null, error);
            }
        }
        return (String)linked.get();
    }

    /**
     * Works like linkString but requests Long.TYPE; the value comes back boxed and is unboxed by
     * the cast.
     */
    private static long linkLong(int cell) {
        Linkage linked = Linkage.cells.get(cell);
        if (linked == null) {
            try {
                linked = Linkage.keep(cell, Linkage.constant(IlIIl.bootstrapHandle(), MethodHandles.lookup(), "", Long.TYPE, ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(cell, null, error);
            }
        }
        return (Long)linked.get();
    }

    // Bootstrap for the encoded constants; found reflectively, so its name stays.
    private static Object Xo(MethodHandles.Lookup caller, String name, Class<?> type, String value) {
        // Uses the same scheme as the string decoder, with its own XOR constant, so the keystream
        // depends on both this class and the name.
        int state = caller.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xA353DFCE;
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            state = state * 1103515245 + 12345;
            chars[i] = (char)(chars[i] ^ (char)(state >>> 16));
        }
        if (type == Long.TYPE) {
            return (long)chars[0] << 48 | (long)chars[1] << 32 | (long)chars[2] << 16 | (long)chars[3];
        }
        if (type == Integer.TYPE) {
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    // Lazily linked values; a failed link is cached and rethrown on every use.
    private static final class Linkage {
        /**
         * Each cell index must always hold the same kind of value, because linkString casts to
         * String and linkLong casts to Long.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(16);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // Only the first Linkage stored in a cell is kept, so racing threads all return the
            // same outcome.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                // A failed link throws the same stored error object on every later call.
                throw this.error;
            }
            return this.value;
        }

        /**
         * Requires the bootstrap's result to be a CallSite whose target type equals arguments[2].
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object site = bootstrap.invokeWithArguments(arguments);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)site).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // Only a handle whose first parameter is a Lookup and which takes at least two
                // parameters is invoked.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // The identity handle converts the result to arguments[2], so a wrong type ends up
                // as a BootstrapMethodError.
                return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Chains the underlying cause when there is one, and otherwise chains the reflective
         * exception itself.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError)thrown.getCause();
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
            throw (T)thrown;
        }
    }
}
