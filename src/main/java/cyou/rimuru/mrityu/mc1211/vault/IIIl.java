/*
 * Checks that the archive the program runs from still has the expected contents. verifyJar finds
 * the archive through a class's code source and returns early for a directory or when
 * ll1I1.do_().do__5() is true. Otherwise it keeps the non-directory entries that shouldInclude
 * admits and writes each one into a buffer, with patchMarker rewriting this class's own entry
 * first. It passes the buffer through II1I.do__75 and toHex, and any mismatch or failure surfaces
 * as IllegalStateException. Every message and path fragment comes from a stringConstant or
 * intConstant method, which caches its value in a Linkage slot after resolving it through yfI.
 */
package cyou.rimuru.mrityu.mc1211.vault;

import cyou.rimuru.mrityu.mc1211.Il1lI.ll1I1;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReferenceArray;

// Integrity check of the release jar: every included entry is hashed in a
// canonical form (entry name | 0x00 | uint32 len | bytes, in name order) and the
// digest is compared against a build-time value.
final class IIIl {

    /**
     * The text that patchMarker frames as a constant-pool entry and searches for in this class's
     * bytes.
     */
    private static final String EMPTY = "";

    /**
     * Only static methods are used, so no instance is ever made.
     */
    private IIIl() { }

    /**
     * Returns normally only on a match or a skipped check; every other outcome is an
     * IllegalStateException, so callers treat a throw as failure.
     */
    static void verifyJar() {
        final java.nio.file.Path jar;
        try {
            // The archive is found from the code source of II11, not of this class, so the check
            // covers whichever archive holds that class.
            java.security.CodeSource cs = cyou.rimuru.mrityu.mc1211.tamper.II11.class.getProtectionDomain().getCodeSource();
            jar = toPath(cs.getLocation());
        } catch (Throwable t) {
            // Any failure in finding or converting the location, including a null code source, is
            // reported under one message with the cause attached.
            throw new IllegalStateException(stringConstant1(), t);
        }
        // A directory location means the classes are loose on disk, so there is no archive to
        // hash.
        if (java.nio.file.Files.isDirectory(jar) || ll1I1.do_().do__5()) return;
        // Value written over this class's own marker before hashing.
        String expected = stringConstant2().repeat(64);
        if ("".length() != 64 || "".equals(expected))
            throw new IllegalStateException(stringConstant7());

        // Builds this class's own entry name: the binary name with dots turned into slashes, plus
        // the suffix from stringConstant3.
        String self = IIIl.class.getName().replace('.', '/');
        self = self + stringConstant3();
        // Cuts self back by two path segments. With "cyou/rimuru/mrityu/mc1211/vault/IIIl" before
        // a suffix that has no slash, the last slash is before "IIIl" and the one before it is
        // before "vault", so impl is "cyou/rimuru/mrityu/mc1211/".
        String impl = self.substring(0, self.lastIndexOf('/', self.lastIndexOf('/') - 1) + 1);

        // intConstant4 only sets the starting capacity; the stream grows as entries are written.
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream(intConstant4());
        try (java.util.zip.ZipFile zf = new java.util.zip.ZipFile(jar.toFile())) {
            // Sort by entry name so the hash does not depend on the archive's entry order.
            java.util.List<java.util.zip.ZipEntry> list = new java.util.ArrayList<>();
            // Collections.list copies the enumeration so the entries can be filtered and sorted;
            // directory entries hold no bytes and are never hashed.
            for (java.util.zip.ZipEntry e : java.util.Collections.list(zf.entries()))
                if (!e.isDirectory() && shouldInclude(e.getName(), impl)) list.add(e);
            // Sorting uses String's natural order by UTF-16 code unit, so two archives with the
            // same entries in a different stored order give the same buffer.
            list.sort(java.util.Comparator.<java.util.zip.ZipEntry, String>comparing(java.util.zip.ZipEntry::getName));
            for (java.util.zip.ZipEntry e : list) {
                byte[] bytes;
                // Each entry is read fully into memory, and its stream is closed before the next
                // entry is opened.
                try (java.io.InputStream in = zf.getInputStream(e)) { bytes = in.readAllBytes(); }
                // This class's own file carries the marker; it is hashed with the
                // marker replaced by the expected value.
                if (e.getName().equals(self)) bytes = patchMarker(bytes, expected);
                // The name is written as UTF-8, and the zero byte after it marks where the name
                // ends.
                buf.write(e.getName().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                buf.write(0);
                // ByteArrayOutputStream.write(int) keeps only the low eight bits, so these four
                // writes give the length big-endian. For 300 (0x0000012C) the bytes are 00 00 01
                // 2C.
                buf.write(bytes.length >>> 24);
                buf.write(bytes.length >>> 16);
                buf.write(bytes.length >>> 8);
                buf.write(bytes.length);
                buf.write(bytes);
            }
        } catch (IllegalStateException err) {
            // patchMarker's own IllegalStateException is rethrown as it is, so its message is not
            // replaced by the generic read-failure message below.
            throw err;
        } catch (Throwable t) {
            // I/O and zip errors while reading the archive are wrapped with the stringConstant5
            // message.
            throw new IllegalStateException(stringConstant5(), t);
        }

        // The whole buffer goes to II1I.do__75 in one call, and the returned bytes are turned into
        // text by toHex.
        String found = toHex(II1I.do__75(buf.toByteArray()));
        if (!found.equals(""))
            throw new IllegalStateException(stringConstant6());
    }

    /**
     * Turns a code-source URL into a file path. It handles two string-prefixed forms by hand and
     * leaves everything else to URL.toURI.
     */
    private static java.nio.file.Path toPath(java.net.URL url) throws Exception {
        String urlString = url.toString();
        if (urlString.startsWith(stringConstant8())) {

            // The last occurrence of stringConstant9 is used, so a location nested more than once
            // is cut at its innermost separator.
            int bangIndex = urlString.lastIndexOf(stringConstant9());
            int queryIndex = urlString.indexOf(stringConstant10());

            int endIndex;
            // Positions above zero count as found. A separator marks the end of the archive part,
            // a query suffix is used only when there is no separator, and with neither the whole
            // string is kept.
            if (bangIndex > 0) {
                endIndex = bangIndex;
            } else if (queryIndex > 0) {
                endIndex = queryIndex;
            } else {
                endIndex = urlString.length();
            }

            String path = urlString.substring(stringConstant11().length(), endIndex);

            // The text joined before the path depends on whether the path starts with
            // stringConstant12, so the URI built below always has one form.
            String prefix = path.startsWith(stringConstant12()) ? stringConstant13() : stringConstant14();

            // URI.create throws IllegalArgumentException on bad syntax, and Path.of(URI) throws
            // when no file system serves the scheme; verifyJar wraps both.
            return java.nio.file.Path.of(java.net.URI.create(stringConstant15() + prefix + path));
        }

        // In this second form the inner URI starts at index 4 and runs up to stringConstant17.
        if (urlString.startsWith(stringConstant16())) {
            int sep = urlString.indexOf(stringConstant17());
            // Requiring sep greater than 4 ensures the inner substring is not empty; otherwise
            // this branch is skipped and the fallback below runs.
            if (sep > 4) {
                java.net.URI inner = java.net.URI.create(urlString.substring(4, sep));
                // Only an inner URI whose scheme equals stringConstant18, ignoring case, becomes a
                // path; any other inner scheme falls through to the generic conversion.
                if (stringConstant18().equalsIgnoreCase(inner.getScheme())) {
                    return java.nio.file.Path.of(inner);
                }
            }
        }

        // URL.toURI throws URISyntaxException for URLs that are not valid URIs, and that error
        // reaches the catch in verifyJar.
        return java.nio.file.Path.of(url.toURI());
    }

    /**
     * Decides whether an archive entry is hashed. It looks at the first two name segments for
     * exclusions, then limits which entries under impl's parent package take part.
     */
    private static boolean shouldInclude(String name, String impl) {
        int firstSlash = name.indexOf('/');
        // A name with no slash gets stringConstant19 as its top segment instead of the whole name.
        String top = firstSlash < 0 ? stringConstant19() : name.substring(0, firstSlash);
        int secondSlash = firstSlash < 0 ? -1 : name.indexOf('/', firstSlash + 1);
        // The second segment is only read when there are at least two slashes and the top segment
        // is not stringConstant20; otherwise stringConstant21 stands in for it.
        String second = secondSlash < 0 || top.equals(stringConstant20()) ? stringConstant21() : name.substring(firstSlash + 1, secondSlash);
        // Entries whose top or second segment matches one of these four constants are always left
        // out, whatever the package test below says.
        if (top.equals(stringConstant22()) || top.equals(stringConstant23()) || second.equals(stringConstant24()) || second.equals(stringConstant25())) return false;
        // Drops impl's last segment. For "cyou/rimuru/mrityu/mc1211/" the search from length minus
        // 2 skips the trailing slash and finds the one before "mc1211", so parent is
        // "cyou/rimuru/mrityu/".
        String parent = impl.substring(0, impl.lastIndexOf('/', impl.length() - 2) + 1);
        // Admitted entries lie outside parent, inside impl, or directly in parent. With the
        // example above, "cyou/rimuru/mrityu/A.class" is kept and
        // "cyou/rimuru/mrityu/other/B.class" is left out.
        return !name.startsWith(parent) || name.startsWith(impl) || name.indexOf('/', parent.length()) < 0;
    }

    // Replaces the single occurrence of the marker's constant-pool entry in the
    // class bytes with the given value; fails if it is missing or not unique.
    private static byte[] patchMarker(byte[] classBytes, String canonical) {
        // The search pattern and the replacement are framed the same way, so the match is against
        // a whole constant-pool string entry and not against loose text bytes.
        byte[] marker = encodeField(EMPTY);
        byte[] value  = encodeField(canonical);
        int found = -1;
        // Every start position is tried, including overlapping ones, and the bound keeps matchesAt
        // from reading past the end of the array.
        for (int i = 0; i + marker.length <= classBytes.length; i++) {
            if (matchesAt(classBytes, i, marker)) {
                // A second match means the entry cannot be chosen without ambiguity, so patching
                // stops.
                if (found >= 0) throw new IllegalStateException(stringConstant26());
                found = i;
            }
        }
        if (found < 0) throw new IllegalStateException(stringConstant27());
        // The copy leaves the bytes read from the archive untouched; only the copy gets the new
        // value.
        byte[] patched = classBytes.clone();
        System.arraycopy(value, 0, patched, found, value.length);
        return patched;
    }

    // JVMS CONSTANT_Utf8 framing: 0x01, u2 length, then the string's bytes.
    private static byte[] encodeField(String s) {
        // Characters outside US-ASCII become '?', so the value must be plain ASCII to be stored
        // exactly.
        byte[] data = s.getBytes(StandardCharsets.US_ASCII);
        byte[] out = new byte[3 + data.length];
        out[0] = 0x01;
        // The length is written big-endian in two bytes and only its low 16 bits are kept. For
        // "ab" the result is 01 00 02 61 62.
        out[1] = (byte) (data.length >>> 8);
        out[2] = (byte) data.length;
        System.arraycopy(data, 0, out, 3, data.length);
        return out;
    }

    /**
     * Compares pat against a starting at off. The caller must make sure off plus pat.length does
     * not exceed a.length.
     */
    private static boolean matchesAt(byte[] a, int off, byte[] pat) {
        for (int i = 0; i < pat.length; i++) {
            if (a[off + i] != pat[i]) return false;
        }
        return true;
    }

    // Bootstrap that decodes the obfuscated constants, keyed by the holder class
    // name and the constant's name.
    private static Object yfI(java.lang.invoke.MethodHandles.Lookup buLookup,
                              String capturedName, Class<?> declaredType, String encoded) {
        // The seed depends on both the holder class's name and the constant's name, so the same
        // encoded text gives different values under different names. Multiplication and addition
        // happen before the XOR.
        int key = buLookup.lookupClass().getName().hashCode() * 31 + capturedName.hashCode()
                ^ 0x62_06_EC_6D;
        char[] d = encoded.toCharArray();
        for (int i = 0; i < d.length; i++) {
            // One linear congruential step per character, wrapping in int arithmetic, gives each
            // position its own key.
            key = key * 1103515245 + 12345;
            // The upper 16 bits of the key are XORed into the character; the compound assignment
            // narrows the result back to char.
            d[i] ^= key >>> 16;
        }
        // A long is read from the first four decoded characters, 16 bits each, high part first.
        if (declaredType == long.class) {
            return ((long) d[0] << 48) | ((long) d[1] << 32) | ((long) d[2] << 16) | d[3];
        }
        // An int uses the first two characters, the first as the high 16 bits.
        if (declaredType == int.class) return (d[0] << 16) | d[1];
        // Any other declared type gets the decoded characters as an interned String.
        return new String(d).intern();
    }

    /**
     * Each constant method works the same way: read its Linkage slot, resolve once through the
     * bootstrap if the slot is empty, and return the cached value or rethrow the cached error.
     * This one uses slot 0.
     */
    private static String stringConstant0() {
        Linkage site = Linkage.cells.get(0);
        // Several threads may resolve at once; keep stores only the first record and returns it,
        // so all callers see the same result.
        if (site == null) {
            try {
                site = Linkage.keep(0,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                // A failed resolution is cached as well, so later calls rethrow the same error
                // without retrying.
                site = Linkage.keep(0, null, throwable);
            }
        }
        return (String) site.get();
    }

    /**
     * Finds the static method on IIIl with the four-argument bootstrap type and caches the handle
     * in slot 1. Each constant method fetches it through here.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage site = Linkage.cells.get(1);
        if (site == null) {
            try {
                site = Linkage.keep(1,
                        MethodHandles.lookup().findStatic(IIIl.class, "", bootstrapType()),
                        null);
            } catch (ReflectiveOperationException throwable) {
                // Reflective lookup failures are turned into the matching LinkageError by
                // Linkage.failure before they are cached.
                site = Linkage.keep(1, null, Linkage.failure(throwable));
            } catch (LinkageError throwable) {
                site = Linkage.keep(1, null, throwable);
            }
        }
        return (MethodHandle) site.get();
    }

    /**
     * Lookup, constant name, declared type and encoded text, returning Object; this matches yfI's
     * parameter list.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, MethodHandles.Lookup.class, String.class, Class.class, String.class);
    }

    private static String stringConstant1() {
        Linkage site = Linkage.cells.get(2);
        if (site == null) {
            try {
                site = Linkage.keep(2,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(2, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant2() {
        Linkage site = Linkage.cells.get(3);
        if (site == null) {
            try {
                site = Linkage.keep(3,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(3, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant3() {
        Linkage site = Linkage.cells.get(4);
        if (site == null) {
            try {
                site = Linkage.keep(4,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(4, null, throwable);
            }
        }
        return (String) site.get();
    }

    /**
     * The same pattern as the string constants, with int.class as the declared type; the cast
     * unboxes the Integer stored in slot 5.
     */
    private static int intConstant4() {
        Linkage site = Linkage.cells.get(5);
        if (site == null) {
            try {
                site = Linkage.keep(5,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(5, null, throwable);
            }
        }
        return (int) site.get();
    }

    private static String stringConstant5() {
        Linkage site = Linkage.cells.get(6);
        if (site == null) {
            try {
                site = Linkage.keep(6,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(6, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant6() {
        Linkage site = Linkage.cells.get(7);
        if (site == null) {
            try {
                site = Linkage.keep(7,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(7, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant7() {
        Linkage site = Linkage.cells.get(8);
        if (site == null) {
            try {
                site = Linkage.keep(8,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(8, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant8() {
        Linkage site = Linkage.cells.get(9);
        if (site == null) {
            try {
                site = Linkage.keep(9,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(9, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant9() {
        Linkage site = Linkage.cells.get(10);
        if (site == null) {
            try {
                site = Linkage.keep(10,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(10, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant10() {
        Linkage site = Linkage.cells.get(11);
        if (site == null) {
            try {
                site = Linkage.keep(11,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(11, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant11() {
        Linkage site = Linkage.cells.get(12);
        if (site == null) {
            try {
                site = Linkage.keep(12,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(12, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant12() {
        Linkage site = Linkage.cells.get(13);
        if (site == null) {
            try {
                site = Linkage.keep(13,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(13, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant13() {
        Linkage site = Linkage.cells.get(14);
        if (site == null) {
            try {
                site = Linkage.keep(14,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(14, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant14() {
        Linkage site = Linkage.cells.get(15);
        if (site == null) {
            try {
                site = Linkage.keep(15,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(15, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant15() {
        Linkage site = Linkage.cells.get(16);
        if (site == null) {
            try {
                site = Linkage.keep(16,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(16, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant16() {
        Linkage site = Linkage.cells.get(17);
        if (site == null) {
            try {
                site = Linkage.keep(17,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(17, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant17() {
        Linkage site = Linkage.cells.get(18);
        if (site == null) {
            try {
                site = Linkage.keep(18,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(18, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant18() {
        Linkage site = Linkage.cells.get(19);
        if (site == null) {
            try {
                site = Linkage.keep(19,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(19, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant19() {
        Linkage site = Linkage.cells.get(20);
        if (site == null) {
            try {
                site = Linkage.keep(20,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(20, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant20() {
        Linkage site = Linkage.cells.get(21);
        if (site == null) {
            try {
                site = Linkage.keep(21,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(21, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant21() {
        Linkage site = Linkage.cells.get(22);
        if (site == null) {
            try {
                site = Linkage.keep(22,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(22, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant22() {
        Linkage site = Linkage.cells.get(23);
        if (site == null) {
            try {
                site = Linkage.keep(23,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(23, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant23() {
        Linkage site = Linkage.cells.get(24);
        if (site == null) {
            try {
                site = Linkage.keep(24,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(24, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant24() {
        Linkage site = Linkage.cells.get(25);
        if (site == null) {
            try {
                site = Linkage.keep(25,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(25, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant25() {
        Linkage site = Linkage.cells.get(26);
        if (site == null) {
            try {
                site = Linkage.keep(26,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(26, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant26() {
        Linkage site = Linkage.cells.get(27);
        if (site == null) {
            try {
                site = Linkage.keep(27,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(27, null, throwable);
            }
        }
        return (String) site.get();
    }

    private static String stringConstant27() {
        Linkage site = Linkage.cells.get(28);
        if (site == null) {
            try {
                site = Linkage.keep(28,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""),
                        null);
            } catch (LinkageError throwable) {
                site = Linkage.keep(28, null, throwable);
            }
        }
        return (String) site.get();
    }

    /**
     * Set during class initialization, so a failure to resolve slot 0 makes initialization of IIIl
     * fail. toHex needs at least 16 characters here.
     */
    private static final char[] HEX = stringConstant0().toCharArray();

    /**
     * Writes two characters per byte, high nibble first. The byte 0xAB becomes HEX[10] then
     * HEX[11].
     */
    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff turns negative bytes into 0 to 255, so both nibble indexes stay
            // between 0 and 15.
            int value = bytes[i] & 0xff;
            chars[2 * i] = HEX[value >>> 4];
            chars[2 * i + 1] = HEX[value & 0x0f];
        }
        return new String(chars);
    }

    // Lazily linked, cached constants and bootstrap handle.
    private static final class Linkage {
        /**
         * Twenty-nine slots, for indexes 0 through 28, as used by the constant methods and
         * bootstrapHandle.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(29);
        /**
         * Exactly one of value and error is meaningful in a stored record, and get picks between
         * them.
         */
        final Object value; final LinkageError error;
        Linkage(Object v, LinkageError e) { value = v; error = e; }
        /**
         * compareAndSet from null means the first stored record wins; losing threads discard their
         * own and return the winner's.
         */
        static Linkage keep(int i, Object v, LinkageError e) { cells.compareAndSet(i, null, new Linkage(v, e)); return cells.get(i); }
        /**
         * A cached error is thrown again each time, so a failed constant fails the same way on
         * every use.
         */
        Object get() { if (error != null) throw error; return value; }
        static Object site(MethodHandle b, Object... a) {
            try {
                Object r = b.invokeWithArguments(a);
                if (!(r instanceof CallSite cs)) throw new ClassCastException();
                if (!cs.getTarget().type().equals(a[2])) throw new WrongMethodTypeException();
                return r;
            }
            catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); } }
        /**
         * Checks that the bootstrap takes at least two parameters with a Lookup first, calls it
         * with the given arguments, and casts the result to the declared type in a[2].
         */
        static Object constant(MethodHandle b, Object... a) {
            try {
                if (b.type().parameterCount() < 2 || b.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                // The identity handle for a[2] casts or unboxes the bootstrap result to the
                // declared type, so a wrong kind of result fails here instead of at the caller.
                return MethodHandles.identity((Class<?>) a[2]).invoke(b.invokeWithArguments(a));
            }
            catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); } }
        /**
         * Maps reflective exceptions to the matching LinkageError kind. A cause that is already a
         * LinkageError is returned as it is.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError out = new IncompatibleClassChangeError(e.getMessage());
            // Later checks override earlier ones: the default is IncompatibleClassChangeError, and
            // more specific errors replace it for access, method and field failures.
            if (e instanceof IllegalAccessException) out = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) out = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) out = new NoSuchFieldError(e.getMessage());
            // The cause is kept so the original reflective failure still shows up in stack traces.
            out.initCause(e.getCause() == null ? e : e.getCause());
            return out;
        }
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T) t; } }
}
