/*
 * Creates the program's sound events during static initialization of Sounds and hands each one,
 * with its identifier, to IdRegistrar.register for the built-in sound-event registry. Every path,
 * and the namespace shared by all of them, comes from a resolveString method. Each of those
 * decodes its encoded constant through bootstrap on first use and caches the result, or the
 * LinkageError it raised, in one cell of Linkage.cells. Static fields initialize in source order,
 * so the twelve numbered sounds register after SOUND_73 and before SOUND_74. Calling the empty
 * init method, or reading any field, triggers that initialization once per class loader.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class Sounds {
    /**
     * Registered first. Evaluating its argument fills cell 0 and, through bootstrapHandle, cell 1;
     * register then fills cell 87 with the namespace. A LinkageError raised here is an Error, so
     * the JVM rethrows it directly instead of wrapping it, and later uses of the class then fail
     * with NoClassDefFoundError.
     */
    public static final SoundEvent SOUND_0 = register(resolveString0());
    public static final SoundEvent SOUND_1 = register(resolveString1());
    public static final SoundEvent SOUND_2 = register(resolveString2());
    public static final SoundEvent SOUND_3 = register(resolveString3());
    public static final SoundEvent SOUND_4 = register(resolveString4());
    public static final SoundEvent SOUND_5 = register(resolveString5());
    public static final SoundEvent SOUND_6 = register(resolveString6());
    public static final SoundEvent SOUND_7 = register(resolveString7());
    public static final SoundEvent SOUND_8 = register(resolveString8());
    public static final SoundEvent SOUND_9 = register(resolveString9());
    public static final SoundEvent SOUND_10 = register(resolveString10());
    public static final SoundEvent SOUND_11 = register(resolveString11());
    public static final SoundEvent SOUND_12 = register(resolveString12());
    public static final SoundEvent SOUND_13 = register(resolveString13());
    public static final SoundEvent SOUND_14 = register(resolveString14());
    public static final SoundEvent SOUND_15 = register(resolveString15());
    public static final SoundEvent SOUND_16 = register(resolveString16());
    public static final SoundEvent SOUND_17 = register(resolveString17());
    public static final SoundEvent SOUND_18 = register(resolveString18());
    public static final SoundEvent SOUND_19 = register(resolveString19());
    public static final SoundEvent SOUND_20 = register(resolveString20());
    public static final SoundEvent SOUND_21 = register(resolveString21());
    public static final SoundEvent SOUND_22 = register(resolveString22());
    public static final SoundEvent SOUND_23 = register(resolveString23());
    public static final SoundEvent SOUND_24 = register(resolveString24());
    public static final SoundEvent SOUND_25 = register(resolveString25());
    public static final SoundEvent SOUND_26 = register(resolveString26());
    public static final SoundEvent SOUND_27 = register(resolveString27());
    public static final SoundEvent SOUND_28 = register(resolveString28());
    public static final SoundEvent SOUND_29 = register(resolveString29());
    public static final SoundEvent SOUND_30 = register(resolveString30());
    public static final SoundEvent SOUND_31 = register(resolveString31());
    public static final SoundEvent SOUND_32 = register(resolveString32());
    public static final SoundEvent SOUND_33 = register(resolveString33());
    public static final SoundEvent SOUND_34 = register(resolveString34());
    public static final SoundEvent SOUND_35 = register(resolveString35());
    public static final SoundEvent SOUND_36 = register(resolveString36());
    public static final SoundEvent SOUND_37 = register(resolveString37());
    public static final SoundEvent SOUND_38 = register(resolveString38());
    public static final SoundEvent SOUND_39 = register(resolveString39());
    public static final SoundEvent SOUND_40 = register(resolveString40());
    public static final SoundEvent SOUND_41 = register(resolveString41());
    public static final SoundEvent SOUND_42 = register(resolveString42());
    public static final SoundEvent SOUND_43 = register(resolveString43());
    public static final SoundEvent SOUND_44 = register(resolveString44());
    public static final SoundEvent SOUND_45 = register(resolveString45());
    public static final SoundEvent SOUND_46 = register(resolveString46());
    public static final SoundEvent SOUND_47 = register(resolveString47());
    public static final SoundEvent SOUND_48 = register(resolveString48());
    public static final SoundEvent SOUND_49 = register(resolveString49());
    public static final SoundEvent SOUND_50 = register(resolveString50());
    public static final SoundEvent SOUND_51 = register(resolveString51());
    public static final SoundEvent SOUND_52 = register(resolveString52());
    public static final SoundEvent SOUND_53 = register(resolveString53());
    public static final SoundEvent SOUND_54 = register(resolveString54());
    public static final SoundEvent SOUND_55 = register(resolveString55());
    public static final SoundEvent SOUND_56 = register(resolveString56());
    public static final SoundEvent SOUND_57 = register(resolveString57());
    public static final SoundEvent SOUND_58 = register(resolveString58());
    public static final SoundEvent SOUND_59 = register(resolveString59());
    public static final SoundEvent SOUND_60 = register(resolveString60());
    public static final SoundEvent SOUND_61 = register(resolveString61());
    public static final SoundEvent SOUND_62 = register(resolveString62());
    public static final SoundEvent SOUND_63 = register(resolveString63());
    public static final SoundEvent SOUND_64 = register(resolveString64());
    public static final SoundEvent SOUND_65 = register(resolveString65());
    public static final SoundEvent SOUND_66 = register(resolveString66());
    public static final SoundEvent SOUND_67 = register(resolveString67());
    public static final SoundEvent SOUND_68 = register(resolveString68());
    public static final SoundEvent SOUND_69 = register(resolveString69());
    public static final SoundEvent SOUND_70 = register(resolveString70());
    public static final SoundEvent SOUND_71 = register(resolveString71());
    public static final SoundEvent SOUND_72 = register(resolveString72());
    public static final SoundEvent SOUND_73 = register(resolveString73());
    /**
     * Initialized between SOUND_73 and SOUND_74 because static fields run in source order. Moving
     * this line changes where the twelve numbered events fall in the registration sequence, but
     * not their names.
     */
    public static final SoundEvent[] NUMBERED_SOUNDS = registerNumbered();
    /**
     * First field registered after the numbered set, so cell 86 is already filled when this
     * field's own cell 75 is resolved.
     */
    public static final SoundEvent SOUND_74 = register(resolveString74());
    public static final SoundEvent SOUND_75 = register(resolveString75());
    public static final SoundEvent SOUND_76 = register(resolveString76());
    public static final SoundEvent SOUND_77 = register(resolveString77());
    public static final SoundEvent SOUND_78 = register(resolveString78());
    public static final SoundEvent SOUND_79 = register(resolveString79());
    public static final SoundEvent SOUND_80 = register(resolveString80());
    public static final SoundEvent SOUND_81 = register(resolveString81());
    public static final SoundEvent SOUND_82 = register(resolveString82());
    public static final SoundEvent SOUND_83 = register(resolveString83());
    public static final SoundEvent SOUND_84 = register(resolveString84());

    /**
     * Private, so no instance can exist; all state and registrations are static.
     */
    private Sounds() {
    }

    /**
     * Builds twelve events whose paths are the base string from resolveString85 followed by the
     * numbers 1 to 12. With a base B, index 0 gives B1 and index 11 gives B12. Only the first
     * iteration decodes the base; the other eleven read cell 86.
     */
    private static SoundEvent[] registerNumbered() {
        SoundEvent[] events = new SoundEvent[12];
        for (int i = 0; i < events.length; i++) {
            // The parentheses make i + 1 an integer sum before concatenation. Without them the
            // string would gain i and then 1, giving B01 for i = 0.
            events[i] = register(resolveString85() + (i + 1));
        }
        return events;
    }

    /**
     * Combines the namespace from resolveString86 with the given path into one ResourceLocation
     * and builds a variable-range SoundEvent on that same id. It returns whatever
     * IdRegistrar.register returns, and that is the value each field stores.
     */
    private static SoundEvent register(String name) {
        // Each of the 97 calls (85 named fields plus 12 numbered events) reads cell 87, so only
        // the first call decodes the namespace.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(resolveString86(), name);
        return IdRegistrar.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    /**
     * The body is empty. Invoking any static method of Sounds forces class initialization, which
     * runs every field initializer above; a second call does nothing, because a class initializes
     * only once.
     */
    public static void init() {
    }

    // Decodes an encoded constant, keyed by the calling class and the constant's name.
    private static Object bootstrap(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // Seeds the key from the hash of the lookup class's name and the constant's name.
        // Precedence makes this (classHash * 31 + nameHash) ^ 0x3036ac09, and int overflow wraps
        // silently. Because the class name enters the seed, renaming or moving Sounds changes
        // every mask and so every decoded value.
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x3036ac09;
        // Works on a copy, since toCharArray returns a fresh array, so the encoded argument is
        // left unchanged.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Advances a linear congruential generator once per character before using it, so
            // character i is masked with the state after i + 1 steps. The multiply and add wrap
            // modulo 2^32.
            key = key * 1103515245 + 12345;
            // Uses the upper 16 bits of the state as the mask, and the cast keeps the low 16 bits
            // of the XOR, which is exactly one char. XOR undoes itself, so running the same
            // sequence over the result would restore the input.
            chars[i] = (char)(chars[i] ^ (key >>> 16));
        }
        // Primitive long: packs the first four decoded chars high-first; for example, 0x0001,
        // 0x0002, 0x0003, 0x0004 give 0x0001000200030004. Fewer than four chars throws
        // ArrayIndexOutOfBoundsException, and any extra chars are ignored. The test is identity
        // with Long.TYPE, so a boxed Long.class request falls through to the String branch.
        if (type == Long.TYPE) {
            return (long)chars[0] << 48 | (long)chars[1] << 32 | (long)chars[2] << 16 | (long)chars[3];
        }
        // Primitive int: the first two chars, high one first; for example, 0x0012 and 0x0034 give
        // 0x00120034. The result is boxed to Integer on return.
        if (type == Integer.TYPE) {
            return chars[0] << 16 | chars[1];
        }
        // Any other requested type gets the decoded text, interned so that equal constants share
        // one String instance.
        return new String(chars).intern();
    }

    /**
     * Returns the decoded path for SOUND_0. The fast path reads cell 0. On a miss it decodes
     * through bootstrap and stores the value or the failure with keep, so every later call returns
     * the same string or rethrows the same error.
     */
    private static String resolveString0() {
        // A non-null cell means an earlier call already decoded the value or recorded its failure,
        // so no decoding repeats.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            // Asks bootstrap, through the cached handle, for a String using this class's lookup.
            // Linkage.constant wraps any non-Error throwable in BootstrapMethodError, so catching
            // LinkageError captures every linkage failure, including one rethrown by
            // bootstrapHandle. keep caches it, so later calls rethrow it instead of retrying;
            // Errors outside LinkageError pass through uncached.
            try { linked = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(0, null, error); }
        }
        // Either yields the decoded string or throws the stored LinkageError. When two threads
        // race, both see the single entry that won compareAndSet in keep.
        return (String) linked.get();
    }

    /**
     * Cell 1 holds the MethodHandle for bootstrap, found once with this class's own lookup, which
     * can reach private static methods of Sounds. Every resolveString miss calls this first, so a
     * lookup failure is cached here once and then reported to all of them.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            // findStatic reports problems as ReflectiveOperationException, which failure converts
            // into the matching LinkageError subtype before it is cached.
            try { linked = Linkage.keep(1, MethodHandles.lookup().findStatic(Sounds.class, "", bootstrapType()), null); } catch (ReflectiveOperationException error) { linked = Linkage.keep(1, null, Linkage.failure(error)); } catch (LinkageError error) { linked = Linkage.keep(1, null, error); }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Describes bootstrap's signature: (Lookup, String, Class, String) returning Object.
     * findStatic needs an exact match and otherwise fails with NoSuchMethodException.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Path for SOUND_1, cached in cell 2. From here on, each resolveStringN uses cell N + 1,
     * because cell 1 holds the bootstrap handle.
     */
    private static String resolveString1() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try { linked = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(2, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_2, cached in cell 3; first read after cells 0 to 2 and 87 are already filled.
     */
    private static String resolveString2() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try { linked = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(3, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_3, cached in cell 4; decoded once, then served from the cell.
     */
    private static String resolveString3() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try { linked = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(4, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_4, cached in cell 5; a stored failure is rethrown on every call.
     */
    private static String resolveString4() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try { linked = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(5, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_5, cached in cell 6, using the same resolve-then-keep sequence as
     * resolveString0.
     */
    private static String resolveString5() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try { linked = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(6, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_6, cached in cell 7; a concurrent first call adopts whichever result keep
     * stored first.
     */
    private static String resolveString6() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try { linked = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(7, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_7, cached in cell 8; decoded with the seed built from this class and the
     * constant's name.
     */
    private static String resolveString7() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try { linked = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(8, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_8, cached in cell 9; reading the cell again costs one atomic get.
     */
    private static String resolveString8() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try { linked = Linkage.keep(9, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(9, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_9, cached in cell 10; the value is interned by bootstrap before it is stored.
     */
    private static String resolveString9() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try { linked = Linkage.keep(10, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(10, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_10, cached in cell 11; if decoding fails, initialization stops at SOUND_10.
     */
    private static String resolveString10() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try { linked = Linkage.keep(11, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(11, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_11, cached in cell 12; decoded once, then served from the cell.
     */
    private static String resolveString11() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try { linked = Linkage.keep(12, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(12, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_12, cached in cell 13; a stored failure is rethrown on every call.
     */
    private static String resolveString12() {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try { linked = Linkage.keep(13, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(13, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_13, cached in cell 14, using the same resolve-then-keep sequence as
     * resolveString0.
     */
    private static String resolveString13() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try { linked = Linkage.keep(14, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(14, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_14, cached in cell 15; a racing call returns the first stored entry.
     */
    private static String resolveString14() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try { linked = Linkage.keep(15, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(15, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_15, cached in cell 16; decoded once, then served from the cell.
     */
    private static String resolveString15() {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try { linked = Linkage.keep(16, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(16, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_16, cached in cell 17; a stored failure is rethrown on every call.
     */
    private static String resolveString16() {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try { linked = Linkage.keep(17, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(17, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_17, cached in cell 18, using the same resolve-then-keep sequence as
     * resolveString0.
     */
    private static String resolveString17() {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try { linked = Linkage.keep(18, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(18, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_18, cached in cell 19; decoded once, then served from the cell.
     */
    private static String resolveString18() {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try { linked = Linkage.keep(19, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(19, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_19, cached in cell 20; a racing call returns the first stored entry.
     */
    private static String resolveString19() {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try { linked = Linkage.keep(20, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(20, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_20, cached in cell 21; a stored failure is rethrown on every call.
     */
    private static String resolveString20() {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try { linked = Linkage.keep(21, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(21, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_21, cached in cell 22; decoded once, then served from the cell.
     */
    private static String resolveString21() {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try { linked = Linkage.keep(22, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(22, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_22, cached in cell 23, using the same resolve-then-keep sequence as
     * resolveString0.
     */
    private static String resolveString22() {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try { linked = Linkage.keep(23, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(23, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_23, cached in cell 24; a stored failure is rethrown on every call.
     */
    private static String resolveString23() {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try { linked = Linkage.keep(24, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(24, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_24, cached in cell 25; decoded once, then served from the cell.
     */
    private static String resolveString24() {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try { linked = Linkage.keep(25, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(25, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_25, cached in cell 26; a racing call returns the first stored entry.
     */
    private static String resolveString25() {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try { linked = Linkage.keep(26, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(26, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_26, cached in cell 27; a stored failure is rethrown on every call.
     */
    private static String resolveString26() {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try { linked = Linkage.keep(27, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(27, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_27, cached in cell 28; decoded once, then served from the cell.
     */
    private static String resolveString27() {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try { linked = Linkage.keep(28, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(28, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_28, cached in cell 29, using the same resolve-then-keep sequence as
     * resolveString0.
     */
    private static String resolveString28() {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try { linked = Linkage.keep(29, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(29, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_29, cached in cell 30; a stored failure is rethrown on every call.
     */
    private static String resolveString29() {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try { linked = Linkage.keep(30, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(30, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_30, cached in cell 31; decoded once, then served from the cell.
     */
    private static String resolveString30() {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try { linked = Linkage.keep(31, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(31, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_31, cached in cell 32; a racing call returns the first stored entry.
     */
    private static String resolveString31() {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try { linked = Linkage.keep(32, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(32, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_32, cached in cell 33; a stored failure is rethrown on every call.
     */
    private static String resolveString32() {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try { linked = Linkage.keep(33, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(33, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_33, cached in cell 34; decoded once, then served from the cell.
     */
    private static String resolveString33() {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try { linked = Linkage.keep(34, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(34, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_34, cached in cell 35, using the same resolve-then-keep sequence as
     * resolveString0.
     */
    private static String resolveString34() {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try { linked = Linkage.keep(35, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(35, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_35, cached in cell 36; a stored failure is rethrown on every call.
     */
    private static String resolveString35() {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try { linked = Linkage.keep(36, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(36, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_36, cached in cell 37; decoded once, then served from the cell.
     */
    private static String resolveString36() {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try { linked = Linkage.keep(37, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(37, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_37, cached in cell 38; a racing call returns the first stored entry.
     */
    private static String resolveString37() {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try { linked = Linkage.keep(38, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(38, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_38, cached in cell 39; a stored failure is rethrown on every call.
     */
    private static String resolveString38() {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try { linked = Linkage.keep(39, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(39, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_39, cached in cell 40; decoded once, then served from the cell.
     */
    private static String resolveString39() {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try { linked = Linkage.keep(40, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(40, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_40, cached in cell 41, using the same resolve-then-keep sequence as
     * resolveString0.
     */
    private static String resolveString40() {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try { linked = Linkage.keep(41, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(41, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_41, cached in cell 42; a stored failure is rethrown on every call.
     */
    private static String resolveString41() {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try { linked = Linkage.keep(42, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(42, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_42, cached in cell 43; decoded once, then served from the cell.
     */
    private static String resolveString42() {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try { linked = Linkage.keep(43, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(43, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_43, cached in cell 44; a racing call returns the first stored entry.
     */
    private static String resolveString43() {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try { linked = Linkage.keep(44, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(44, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_44, cached in cell 45; a stored failure is rethrown on every call.
     */
    private static String resolveString44() {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try { linked = Linkage.keep(45, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(45, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_45, cached in cell 46; decoded once, then served from the cell.
     */
    private static String resolveString45() {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try { linked = Linkage.keep(46, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(46, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_46, cached in cell 47, using the same resolve-then-keep sequence as
     * resolveString0.
     */
    private static String resolveString46() {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try { linked = Linkage.keep(47, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(47, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_47, cached in cell 48; a stored failure is rethrown on every call.
     */
    private static String resolveString47() {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try { linked = Linkage.keep(48, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(48, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_48, cached in cell 49; decoded once, then served from the cell.
     */
    private static String resolveString48() {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try { linked = Linkage.keep(49, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(49, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_49, cached in cell 50; a racing call returns the first stored entry.
     */
    private static String resolveString49() {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try { linked = Linkage.keep(50, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(50, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_50, cached in cell 51; a stored failure is rethrown on every call.
     */
    private static String resolveString50() {
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try { linked = Linkage.keep(51, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(51, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_51, cached in cell 52; decoded once, then served from the cell.
     */
    private static String resolveString51() {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try { linked = Linkage.keep(52, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(52, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_52, cached in cell 53, using the same resolve-then-keep sequence as
     * resolveString0.
     */
    private static String resolveString52() {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try { linked = Linkage.keep(53, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(53, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_53, cached in cell 54; a stored failure is rethrown on every call.
     */
    private static String resolveString53() {
        Linkage linked = Linkage.cells.get(54);
        if (linked == null) {
            try { linked = Linkage.keep(54, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(54, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_54, cached in cell 55; decoded once, then served from the cell.
     */
    private static String resolveString54() {
        Linkage linked = Linkage.cells.get(55);
        if (linked == null) {
            try { linked = Linkage.keep(55, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(55, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_55, cached in cell 56; a racing call returns the first stored entry.
     */
    private static String resolveString55() {
        Linkage linked = Linkage.cells.get(56);
        if (linked == null) {
            try { linked = Linkage.keep(56, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(56, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_56, cached in cell 57; a stored failure is rethrown on every call.
     */
    private static String resolveString56() {
        Linkage linked = Linkage.cells.get(57);
        if (linked == null) {
            try { linked = Linkage.keep(57, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(57, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_57, cached in cell 58; decoded once, then served from the cell.
     */
    private static String resolveString57() {
        Linkage linked = Linkage.cells.get(58);
        if (linked == null) {
            try { linked = Linkage.keep(58, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(58, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_58, cached in cell 59, using the same resolve-then-keep sequence as
     * resolveString0.
     */
    private static String resolveString58() {
        Linkage linked = Linkage.cells.get(59);
        if (linked == null) {
            try { linked = Linkage.keep(59, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(59, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_59, cached in cell 60; a stored failure is rethrown on every call.
     */
    private static String resolveString59() {
        Linkage linked = Linkage.cells.get(60);
        if (linked == null) {
            try { linked = Linkage.keep(60, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(60, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_60, cached in cell 61; decoded once, then served from the cell.
     */
    private static String resolveString60() {
        Linkage linked = Linkage.cells.get(61);
        if (linked == null) {
            try { linked = Linkage.keep(61, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(61, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_61, cached in cell 62; a racing call returns the first stored entry.
     */
    private static String resolveString61() {
        Linkage linked = Linkage.cells.get(62);
        if (linked == null) {
            try { linked = Linkage.keep(62, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(62, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_62, cached in cell 63; a stored failure is rethrown on every call.
     */
    private static String resolveString62() {
        Linkage linked = Linkage.cells.get(63);
        if (linked == null) {
            try { linked = Linkage.keep(63, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(63, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_63, cached in cell 64; decoded once, then served from the cell.
     */
    private static String resolveString63() {
        Linkage linked = Linkage.cells.get(64);
        if (linked == null) {
            try { linked = Linkage.keep(64, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(64, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_64, cached in cell 65, using the same resolve-then-keep sequence as
     * resolveString0.
     */
    private static String resolveString64() {
        Linkage linked = Linkage.cells.get(65);
        if (linked == null) {
            try { linked = Linkage.keep(65, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(65, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_65, cached in cell 66; a stored failure is rethrown on every call.
     */
    private static String resolveString65() {
        Linkage linked = Linkage.cells.get(66);
        if (linked == null) {
            try { linked = Linkage.keep(66, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(66, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_66, cached in cell 67; decoded once, then served from the cell.
     */
    private static String resolveString66() {
        Linkage linked = Linkage.cells.get(67);
        if (linked == null) {
            try { linked = Linkage.keep(67, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(67, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_67, cached in cell 68; a racing call returns the first stored entry.
     */
    private static String resolveString67() {
        Linkage linked = Linkage.cells.get(68);
        if (linked == null) {
            try { linked = Linkage.keep(68, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(68, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_68, cached in cell 69; a stored failure is rethrown on every call.
     */
    private static String resolveString68() {
        Linkage linked = Linkage.cells.get(69);
        if (linked == null) {
            try { linked = Linkage.keep(69, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(69, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_69, cached in cell 70; decoded once, then served from the cell.
     */
    private static String resolveString69() {
        Linkage linked = Linkage.cells.get(70);
        if (linked == null) {
            try { linked = Linkage.keep(70, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(70, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_70, cached in cell 71, using the same resolve-then-keep sequence as
     * resolveString0.
     */
    private static String resolveString70() {
        Linkage linked = Linkage.cells.get(71);
        if (linked == null) {
            try { linked = Linkage.keep(71, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(71, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_71, cached in cell 72; a stored failure is rethrown on every call.
     */
    private static String resolveString71() {
        Linkage linked = Linkage.cells.get(72);
        if (linked == null) {
            try { linked = Linkage.keep(72, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(72, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_72, cached in cell 73; decoded once, then served from the cell.
     */
    private static String resolveString72() {
        Linkage linked = Linkage.cells.get(73);
        if (linked == null) {
            try { linked = Linkage.keep(73, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(73, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_73, cached in cell 74; the last path resolved before registerNumbered builds
     * the numbered set.
     */
    private static String resolveString73() {
        Linkage linked = Linkage.cells.get(74);
        if (linked == null) {
            try { linked = Linkage.keep(74, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(74, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_74, cached in cell 75; first resolved only after registerNumbered has
     * finished with cell 86.
     */
    private static String resolveString74() {
        Linkage linked = Linkage.cells.get(75);
        if (linked == null) {
            try { linked = Linkage.keep(75, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(75, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_75, cached in cell 76; a stored failure is rethrown on every call.
     */
    private static String resolveString75() {
        Linkage linked = Linkage.cells.get(76);
        if (linked == null) {
            try { linked = Linkage.keep(76, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(76, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_76, cached in cell 77; decoded once, then served from the cell.
     */
    private static String resolveString76() {
        Linkage linked = Linkage.cells.get(77);
        if (linked == null) {
            try { linked = Linkage.keep(77, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(77, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_77, cached in cell 78; a racing call returns the first stored entry.
     */
    private static String resolveString77() {
        Linkage linked = Linkage.cells.get(78);
        if (linked == null) {
            try { linked = Linkage.keep(78, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(78, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_78, cached in cell 79, using the same resolve-then-keep sequence as
     * resolveString0.
     */
    private static String resolveString78() {
        Linkage linked = Linkage.cells.get(79);
        if (linked == null) {
            try { linked = Linkage.keep(79, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(79, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_79, cached in cell 80; a stored failure is rethrown on every call.
     */
    private static String resolveString79() {
        Linkage linked = Linkage.cells.get(80);
        if (linked == null) {
            try { linked = Linkage.keep(80, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(80, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_80, cached in cell 81; decoded once, then served from the cell.
     */
    private static String resolveString80() {
        Linkage linked = Linkage.cells.get(81);
        if (linked == null) {
            try { linked = Linkage.keep(81, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(81, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_81, cached in cell 82; a racing call returns the first stored entry.
     */
    private static String resolveString81() {
        Linkage linked = Linkage.cells.get(82);
        if (linked == null) {
            try { linked = Linkage.keep(82, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(82, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_82, cached in cell 83; a stored failure is rethrown on every call.
     */
    private static String resolveString82() {
        Linkage linked = Linkage.cells.get(83);
        if (linked == null) {
            try { linked = Linkage.keep(83, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(83, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_83, cached in cell 84; decoded once, then served from the cell.
     */
    private static String resolveString83() {
        Linkage linked = Linkage.cells.get(84);
        if (linked == null) {
            try { linked = Linkage.keep(84, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(84, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Path for SOUND_84, cached in cell 85; this is the last field to initialize, so its
     * registration comes last.
     */
    private static String resolveString84() {
        Linkage linked = Linkage.cells.get(85);
        if (linked == null) {
            try { linked = Linkage.keep(85, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(85, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Base name for the twelve numbered sounds, cached in cell 86. registerNumbered calls it on
     * each of its twelve iterations, and only the first call decodes.
     */
    private static String resolveString85() {
        Linkage linked = Linkage.cells.get(86);
        if (linked == null) {
            try { linked = Linkage.keep(86, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(86, null, error); }
        }
        return (String) linked.get();
    }

    /**
     * Namespace shared by every ResourceLocation built in register, cached in cell 87, the highest
     * index. It is first resolved while SOUND_0 registers, so a failure here stops initialization
     * at the very first field.
     */
    private static String resolveString86() {
        Linkage linked = Linkage.cells.get(87);
        if (linked == null) {
            try { linked = Linkage.keep(87, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null); } catch (LinkageError error) { linked = Linkage.keep(87, null, error); }
        }
        return (String) linked.get();
    }

    // Caches each lazily resolved constant (or its linkage failure) in its own cell.
    private static final class Linkage {
        /**
         * One slot per cached constant: cell 0 for resolveString0, cell 1 for the bootstrap
         * handle, and cells 2 to 87 for resolveString1 through resolveString86. Adding a constant
         * means growing this length; otherwise the array throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(88);
        /**
         * The resolved constant; meaningful only when error is null.
         */
        final Object value;
        /**
         * The failure recorded for this cell, which get rethrows on every call.
         */
        final LinkageError error;

        /**
         * Takes both parts as given. Callers pass either a value with a null error or a null value
         * with the error.
         */
        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Installs the entry only if the cell is still empty, then returns what the cell holds.
         * When two threads resolve the same cell at once, the later writer discards its own result
         * and both return the first entry, even if that entry is a failure.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Throws the same stored LinkageError instance each time, so its stack trace shows where
         * it was first created, not the current caller.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Invokes a constant bootstrap with arguments laid out as (lookup, name, type, encoded)
         * and returns its result checked against the requested type.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // Rejects a handle that cannot take a Lookup first plus at least one more
                // argument. BootstrapMethodError is itself a LinkageError, so resolveString
                // callers cache it.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // Passing the result through identity for arguments[2], using invoke rather than
                // invokeExact, casts it to that class. A result of the wrong type raises
                // ClassCastException, which the catch below wraps.
                return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) {
                // Errors, including BootstrapMethodError and other LinkageErrors, propagate
                // unchanged so callers can cache them.
                throw error;
            }
            catch (Throwable thrown) {
                // Checked and runtime exceptions become a BootstrapMethodError with the original
                // as its cause.
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Converts a reflective lookup failure into the LinkageError a failed link would produce.
         * A cause that already is a LinkageError is returned as is; otherwise the exception's type
         * picks the subtype. For example, a NoSuchMethodException with no cause becomes a
         * NoSuchMethodError with the same message, whose cause is that exception.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError)thrown.getCause();
            }
            // Default for any other reflective failure, such as ClassNotFoundException; the checks
            // below replace it for three specific types.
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
            // initCause succeeds because each error built here was created without a cause. It
            // records the original's cause when there is one, or else the original itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
