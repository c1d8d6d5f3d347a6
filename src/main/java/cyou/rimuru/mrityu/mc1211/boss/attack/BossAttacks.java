/*
 * Registers a boss's attack specs into an AttackSet. attackAll hands the same set to each move
 * class's addAttacks in a fixed order and wraps every call so that a throwable from one move is
 * logged with that move's label while the rest still run. addAttacks here adds three specs; the
 * third adds a dynamic strike that spawns ghost blocks over raised cell columns around the first
 * target. Labels, hints, notes and the public constants are resolved lazily through two holder
 * classes, Linked and Linkage$, each with its own AtomicReferenceArray of write-once cells. Every
 * accessor stores either the resolved value or the LinkageError on first use, so later calls
 * return that same value or rethrow that same error.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack;

import cyou.rimuru.mrityu.mc1211.Il1lI.AttackEffects;
import cyou.rimuru.mrityu.mc1211.Il1lI.GhostBlock;
import cyou.rimuru.mrityu.mc1211.Il1lI.RaisedColumns;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.II1l;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.III1;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIII;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Il1I;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.IlI1;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.IlIl;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam12;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam14;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam16;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam1;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam3;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam5;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam7;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam8;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Slam9;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Static-only holder; the private constructor keeps it from being instantiated.
 */
public final class BossAttacks {

    private BossAttacks() {
    }

    /**
     * Runs the registrations one after another in this order, so specs land in the set in the same
     * order whenever every move succeeds. Each label is computed as an argument before runAttack
     * enters its try block, so a LinkageError from a label accessor is not caught there; it
     * propagates out and skips every registration after it.
     */
    public static void attackAll(AttackSet boss) {
        // SpecialAttacks goes first; this class's own addAttacks is not in the list.
        runAttack(boss, text0(), SpecialAttacks::addAttacks);
        runAttack(boss, text1(), Il1I::addAttacks);
        runAttack(boss, text2(), Slam3::addAttacks);
        runAttack(boss, text3(), II1l::addAttacks);
        runAttack(boss, text4(), Slam5::addAttacks);
        runAttack(boss, text5(), IlIl::addAttacks);
        runAttack(boss, text6(), Slam7::addAttacks);
        runAttack(boss, text7(), Slam8::addAttacks);
        runAttack(boss, text8(), Slam9::addAttacks);
        runAttack(boss, text9(), Slam1::addAttacks);
        runAttack(boss, text10(), Slam16::addAttacks);
        runAttack(boss, text11(), IIII::addAttacks);
        // The fully qualified name is needed here because the class is not among the imports.
        runAttack(boss, text12(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIll::addAttacks);
        runAttack(boss, text13(), Slam12::addAttacks);
        runAttack(boss, text14(), III1::addAttacks);
        runAttack(boss, text15(), Slam14::addAttacks);
        runAttack(boss, text16(), IlI1::addAttacks);
    }

    /**
     * Isolates one move's registration: anything the consumer throws, Errors included, is turned
     * into one log call, and control returns so the next registration can go ahead.
     */
    private static void runAttack(AttackSet boss, String name, Consumer<AttackSet> attack) {
        try {
            // Any specs this consumer added before it threw stay in the set; nothing is rolled
            // back.
            attack.accept(boss);
        } catch (Throwable throwable) {
            // The log text is the text18 value, then the move label, then the text17 value, then
            // the throwable's toString. Both text accessors run inside the catch block, so a
            // resolution failure in either one escapes runAttack.
            boss.logFailure(text18() + name + text17() + throwable);
        }
    }

/**
 * Write-once slot for one resolved value or the LinkageError from resolving it, shared across
 * threads through the static cells array.
 */
private static final class Linked {
    /**
     * Twenty slots: index 0 belongs to text0, index 1 to the bootstrap handle, and indexes 2 to 19
     * to text1 through text18.
     */
    static final AtomicReferenceArray<Linked> cells = new AtomicReferenceArray<>(20);
    final Object value;
    final LinkageError error;

    Linked(Object value, LinkageError error) {
        this.value = value;
        this.error = error;
    }

    /**
     * Publishes a result only if the slot is still empty and then returns whatever the slot holds.
     * If two threads race on cell 5, both build a Linked, only the first compareAndSet succeeds,
     * and both callers get back the winner's object, so every caller sees one outcome.
     */
    static Linked keep(int cell, Object value, LinkageError error) {
        cells.compareAndSet(cell, null, new Linked(value, error));
        return cells.get(cell);
    }

    /**
     * Replays a stored failure: the same LinkageError instance is thrown on every call, so a
     * failed cell never retries resolution.
     */
    Object get() {
        if (error != null) {
            throw error;
        }

        return value;
    }

    static Object site(MethodHandle bootstrap, Object... arguments) {
        try {
            Object made = bootstrap.invokeWithArguments(arguments);

            if (!(made instanceof CallSite call)) {
                throw new ClassCastException();
            }

            if (!call.getTarget().type().equals(arguments[2])) {
                throw new WrongMethodTypeException();
            }

            return made;
        } catch (Error e) {
            throw e;
        } catch (Throwable e) {
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Runs a bootstrap handle to produce a constant, with arguments laid out as lookup, name, type
     * and then any extras. The handle must take at least two parameters and start with
     * MethodHandles.Lookup, otherwise a bare BootstrapMethodError is thrown before any call is
     * made.
     */
    static Object constant(MethodHandle bootstrap, Object... arguments) {
        try {
            if (bootstrap.type().parameterCount() < 2
                    || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                throw new BootstrapMethodError();
            }

            // The identity handle for the requested type, arguments[2], forces the result into
            // that type: a String result passes through, and with int.class a boxed Integer is
            // unboxed. A mismatched result throws, and that throwable is wrapped below.
            return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
        } catch (Error e) {
            throw e;
        } catch (Throwable e) {
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Turns a reflective lookup failure into the matching LinkageError. A LinkageError that is
     * already the cause is returned as it is; otherwise the error type follows the exception type,
     * and IncompatibleClassChangeError is the fallback.
     */
    static LinkageError failure(ReflectiveOperationException exception) {
        if (exception.getCause() instanceof LinkageError caused) {
            return caused;
        }

        // Only one of the three instanceof tests below can match, because those exception classes
        // are unrelated siblings, so their order does not matter.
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
        // Chains the underlying cause when there is one, otherwise the reflective exception
        // itself, so the stack trace still reaches the original failure.
        error.initCause(exception.getCause() == null ? exception : exception.getCause());
        return error;
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

// Bootstrap that decodes an encoded constant into a long, an int or a String.
private static Object decodeConstant(MethodHandles.Lookup lookup, String invocationName, Class<?> type, String encoded) {
    // The seed mixes the lookup class name and the invocation name, so the same encoded text gives
    // different output under a different class or name. Integer multiply and add wrap silently on
    // overflow, which is intended.
    int key = (lookup.lookupClass().getName().hashCode() * 31 + invocationName.hashCode()) ^ 0xD5E86BAB;
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
        // Linear congruential step with wrapping int arithmetic. Starting from key 1, the step
        // gives 1103527590, and its upper 16 bits, 16838 or 0x41C6, are the mask for that char.
        key = key * 1103515245 + 12345;
        // key >>> 16 leaves the top 16 bits of the key, and the char cast keeps exactly those
        // bits, so each char is XORed with a full 16-bit mask.
        chars[i] = (char) (chars[i] ^ (key >>> 16));
    }

    if (type == long.class) {
        // Packs four chars from high to low, chars[0] into bits 48 to 63. The text therefore needs
        // at least four chars; a shorter one throws ArrayIndexOutOfBoundsException, which constant
        // wraps in BootstrapMethodError.
        return ((long) chars[0] << 48) | ((long) chars[1] << 32) | ((long) chars[2] << 16) | (long) chars[3];
    }

    if (type == int.class) {
        // Two chars make an int: chars 0x0001 and 0x0002 give 0x00010002, which is 65538. The text
        // needs at least two chars.
        return (chars[0] << 16) | chars[1];
    }

    // Any type other than long or int falls through to a String. The result is interned, so equal
    // results share one instance.
    return new String(chars).intern();
}

/**
 * Resolves the decoding handle once and caches it in cell 1 of Linked. Every text accessor calls
 * this first, so if cell 1 holds an error, each text cell resolved afterwards catches that error
 * and stores it as its own.
 */
private static MethodHandle bootstrapHandle() {
    Linked linked = Linked.cells.get(1);
    if (linked == null) {
        try {
            // The static method is looked up on BossAttacks by name and by the exact
            // four-parameter type from bootstrapType; a type mismatch shows up as a
            // ReflectiveOperationException.
            linked = Linked.keep(1, MethodHandles.lookup().findStatic(
                    BossAttacks.class,
                    "",
                    bootstrapType()
            ), null);
        } catch (ReflectiveOperationException exception) {
            // Reflective failures are stored in mapped form, so callers only ever see
            // LinkageErrors from this cell.
            linked = Linked.keep(1, null, Linked.failure(exception));
        } catch (LinkageError error) {
            // A LinkageError raised while resolving, such as an access or loading error, is stored
            // as it is.
            linked = Linked.keep(1, null, error);
        }
    }
    // Returns the cached handle or rethrows the stored error; if another thread filled the cell
    // first, its result wins.
    return (MethodHandle) linked.get();
}

/**
 * (Lookup, String, Class, String) returning Object, which matches both decodeConstant and k; the
 * accessors pass their arguments in this same order.
 */
private static MethodType bootstrapType() {
    return MethodType.methodType(
            Object.class,
            new Class<?>[] { MethodHandles.Lookup.class, String.class, Class.class, String.class }
    );
}

/**
 * Pattern shared by every text accessor: read the cell, and if it is empty resolve the value
 * through constant with the bootstrap handle, a lookup, a name, the String type and the encoded
 * text, then keep the value or the error.
 */
private static String text0() {
    // Cell 0 is the only text cell below the bootstrap slot; text1 onward start at cell 2.
    Linked linked = Linked.cells.get(0);
    if (linked == null) {
        try {
            // MethodHandles.lookup() here has BossAttacks as its lookup class, so the decoder's
            // seed is fixed per class for a given name.
            linked = Linked.keep(
                    0,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            // BootstrapMethodError from constant and any error replayed by bootstrapHandle both
            // arrive here as LinkageErrors, and the failure is recorded for this cell.
            linked = Linked.keep(0, null, error);
        }
    }
    // A plain cast: constant has already coerced the value to String.
    return (String) linked.get();
}

/**
 * The accessor index and the cell differ by one from here on, so textN uses cell N+1 to skip the
 * bootstrap slot.
 */
private static String text1() {
    Linked linked = Linked.cells.get(2);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    2,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(2, null, error);
        }
    }
    return (String) linked.get();
}

private static String text2() {
    Linked linked = Linked.cells.get(3);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    3,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(3, null, error);
        }
    }
    return (String) linked.get();
}

private static String text3() {
    Linked linked = Linked.cells.get(4);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    4,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(4, null, error);
        }
    }
    return (String) linked.get();
}

private static String text4() {
    Linked linked = Linked.cells.get(5);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    5,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(5, null, error);
        }
    }
    return (String) linked.get();
}

private static String text5() {
    Linked linked = Linked.cells.get(6);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    6,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(6, null, error);
        }
    }
    return (String) linked.get();
}

private static String text6() {
    Linked linked = Linked.cells.get(7);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    7,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(7, null, error);
        }
    }
    return (String) linked.get();
}

private static String text7() {
    Linked linked = Linked.cells.get(8);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    8,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(8, null, error);
        }
    }
    return (String) linked.get();
}

private static String text8() {
    Linked linked = Linked.cells.get(9);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    9,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(9, null, error);
        }
    }
    return (String) linked.get();
}

private static String text9() {
    Linked linked = Linked.cells.get(10);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    10,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(10, null, error);
        }
    }
    return (String) linked.get();
}

private static String text10() {
    Linked linked = Linked.cells.get(11);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    11,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(11, null, error);
        }
    }
    return (String) linked.get();
}

private static String text11() {
    Linked linked = Linked.cells.get(12);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    12,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(12, null, error);
        }
    }
    return (String) linked.get();
}

private static String text12() {
    Linked linked = Linked.cells.get(13);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    13,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(13, null, error);
        }
    }
    return (String) linked.get();
}

private static String text13() {
    Linked linked = Linked.cells.get(14);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    14,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(14, null, error);
        }
    }
    return (String) linked.get();
}

private static String text14() {
    Linked linked = Linked.cells.get(15);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    15,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(15, null, error);
        }
    }
    return (String) linked.get();
}

private static String text15() {
    Linked linked = Linked.cells.get(16);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    16,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(16, null, error);
        }
    }
    return (String) linked.get();
}

private static String text16() {
    Linked linked = Linked.cells.get(17);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    17,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(17, null, error);
        }
    }
    return (String) linked.get();
}

private static String text17() {
    Linked linked = Linked.cells.get(18);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    18,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(18, null, error);
        }
    }
    return (String) linked.get();
}

/**
 * Prefix used in runAttack's failure message; it uses the last Linked cell, 19.
 */
private static String text18() {
    Linked linked = Linked.cells.get(19);
    if (linked == null) {
        try {
            linked = Linked.keep(
                    19,
                    Linked.constant(
                            bootstrapHandle(),
                            MethodHandles.lookup(),
                            "",
                            String.class,
                            ""
                    ),
                    null
            );
        } catch (LinkageError error) {
            linked = Linked.keep(19, null, error);
        }
    }
    return (String) linked.get();
}

    /**
     * Adds three specs to the boss set. The first two only set labels, a hint, windup, active
     * length and mode; the third also adds a target lock, a dynamic strike, a payload and a second
     * variant with a fixed box strike.
     */
    public static void addAttacks(AttackSet boss) {
        // The label, hint and id strings come from the Linkage$ accessors, so the first call here
        // also resolves bootstrapHandle2 if the static field initializers have not already done
        // so.
        boss.addSpec(AttackSpec.builder(AttackSpec.Kind.new_, 74, loadConstant10())
                .labels(
                        loadConstant8(),
                        loadConstant9()
                )
                .hint(loadConstant7())
                .setWindup(0)
                .setActive(120)
                .buildInMode(3));
        boss.addSpec(AttackSpec.builder(AttackSpec.Kind.new_, 75, loadConstant14())
                .labels(
                        loadConstant12(),
                        loadConstant13()
                )
                .hint(loadConstant11())
                .setWindup(0)
                .setActive(260)
                .buildInMode(3));
        // Windup 12 with a lock built from -12 pairs with strike and payload offsets of 30, all in
        // whatever units the builder uses.
        boss.addSpec(AttackSpec.builder(AttackSpec.Kind.new_, 73, loadConstant19())
                .labels(
                        loadConstant17(),
                        loadConstant18()
                )
                .hint(loadConstant16())
                .setWindup(12)
                .setActive(40)
                .addLock(TargetLock.builder(-12).build())
                .addDynamicStrike(30, 6, state -> {
                    // Reads only the first target, so the state this strike receives must hold at
                    // least one target; an empty array throws ArrayIndexOutOfBoundsException.
                    Vec3 nodeOne = state.targets()[0];
                    // Radius 4 and height 2 here must stay equal to the values passed to
                    // cellsWithin in the payload below, so the struck columns line up with the
                    // raised ones.
                    return createAttack(nodeOne, state.level(), 4, 2);
                }, 16.0F, 0.5D, 0)
                .addPayload(30, state -> new AttackEffects.RaisedCells(
                        RaisedColumns.cellsWithin(state.targets()[0].x, state.targets()[0].z, 4, 2),
                        1
                ))
                .secondVariant()
                .addStrike(30, 6, new StrikeShape.Box(0, Vec3.ZERO, 5.0D, 5.0D, 5.0D, 0.0D, Vec3.ZERO), 16.0F, 0.5D, 0)
                .note(loadConstant15())
                .buildInMode(2));
    }

    /**
     * Builds a column strike over every cell within radius and height of the anchor's x and z,
     * spawning one ghost block per cell in the given level; anchor.y is not used.
     */
    private static StrikeShape createAttack(Vec3 anchor, ServerLevel level, int radius, int height) {
        // A raw List; each element is treated as a RaisedColumns.Cell below, and any other element
        // type throws ClassCastException.
        List cells = RaisedColumns.cellsWithin(anchor.x, anchor.z, radius, height);
        // ghostIds runs in parallel with cells: ghostIds[i] is the id spawned for cells.get(i). An
        // empty cell list gives an empty array and a strike over no columns.
        int[] ghostIds = new int[cells.size()];
        // Spawning happens on every call, so each evaluation of the dynamic strike creates a fresh
        // set of ghosts.
        for (int i = 0; i < cells.size(); i++) {
            ghostIds[i] = GhostBlock.spawnGhost(level,
                    (RaisedColumns.Cell) cells.get(i));
        }
        // Passes the cell list itself along with the ids; the two numbers are further parameters
        // of the shape.
        return new StrikeShape.CellColumns(cells, ghostIds, 1.0D, 4.0D);
    }

    /**
     * Static fields are initialized in declaration order when the class loads, so Linkage$ cells
     * are resolved in the order 5, 4, 2, 7, 6, 3, 0. A stored error is itself a LinkageError, so
     * it propagates out of class initialization.
     */
    public static final String STRING_4 = loadConstant4();

    public static final int INT_3 = loadConstant3();

    public static final String STRING_1 = loadConstant1();

    public static final int INT_6 = loadConstant6();

    public static final String STRING_5 = loadConstant5();

    public static final int INT_2 = loadConstant2();

    /**
     * Cell 0 of Linkage$ is the last one filled during static initialization.
     */
    public static final int INT_0 = loadConstant0();

    // Bootstrap that decodes a constant from its key, seeded by the caller class and the constant's name.
    private static Object k(MethodHandles.Lookup ll, String n, Class<?> res, String kk) {
        // Same scheme as decodeConstant but with a different XOR constant, so one encoded text
        // decodes differently under the two bootstraps.
        int q = (ll.lookupClass().getName().hashCode() * 31 + n.hashCode()) ^ 0x99a8fcbd;
        char[] data = kk.toCharArray();
        for (int i = 0; i < data.length; i++) {
            // Same wrapping linear congruential step as in decodeConstant; each char is XORed with
            // the upper 16 bits of the new key.
            q = q * 1103515245 + 12345;
            data[i] = (char) (data[i] ^ (q >>> 16));
        }
        // Boxed explicitly; constant later unboxes it through the identity handle for long.class.
        if (res == long.class) return Long.valueOf(((long) data[0] << 48) | ((long) data[1] << 32) | ((long) data[2] << 16) | data[3]);
        // Reads two chars, so a shorter text throws, and constant reports that as a
        // BootstrapMethodError.
        if (res == int.class) return Integer.valueOf(((int) data[0] << 16) | data[1]);
        // Interned like in decodeConstant, so equal strings share one instance.
        return new String(data).intern();
    }

    /**
     * Cell 1 of Linkage$ is separate from Linked's cell 1, so a failure resolving one handle does
     * not affect accessors that use the other.
     */
    private static MethodHandle bootstrapHandle2() {
        Linkage$ held = Linkage$.cells.get(1);
        if (held == null) {
            try {
                // The lookup uses bootstrapType2, which has the same four-parameter shape as
                // bootstrapType.
                held = Linkage$.keep(1, MethodHandles.lookup().findStatic(BossAttacks.class, "", bootstrapType2()), null);
            } catch (ReflectiveOperationException e) {
                held = Linkage$.keep(1, null, Linkage$.failure(e));
            } catch (LinkageError e) {
                held = Linkage$.keep(1, null, e);
            }
        }
        return (MethodHandle) held.get();
    }

    /**
     * Parameter order fixes the argument order each loadConstant passes to constant: lookup, name,
     * result type, encoded text.
     */
    private static MethodType bootstrapType2() {
        Class<?>[] slots = {
            MethodHandles.Lookup.class,
            String.class,
            Class.class,
            String.class
        };
        return MethodType.methodType(Object.class, slots);
    }

    // Holds one linked value or the linkage error per cell, set once.
    private static final class Linkage$ {
        /**
         * Twenty-one slots: 0 for loadConstant0, 1 for bootstrapHandle2, and 2 to 20 for
         * loadConstant1 through loadConstant19.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<Linkage$>(21);
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet from null makes the first stored result final; callers that lose the race
         * return the winner's holder.
         */
        static Linkage$ keep(int id, Object value, LinkageError error) {
            cells.compareAndSet(id, null, new Linkage$(value, error));
            return cells.get(id);
        }

        /**
         * A stored error is rethrown as the same instance on each call.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle factory, Object... args) {
            try {
                Object site = factory.invokeWithArguments(args);
                if (!((site) instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!(((CallSite) site).getTarget().type().equals(args[2]))) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Same contract as Linked.constant: it checks the bootstrap's shape, invokes it, and
         * coerces the result to the type in args[2], letting Errors through and wrapping other
         * throwables in BootstrapMethodError.
         */
        static Object constant(MethodHandle bsm, Object... args) {
            try {
                // Rejects a handle with fewer than two parameters or a first parameter other than
                // Lookup, before invoking it.
                if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // With int.class the identity handle unboxes an Integer result; with String.class
                // it only casts.
                return MethodHandles.identity((Class<?>) args[2]).invoke(bsm.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Maps a reflective failure to a LinkageError, reusing a LinkageError cause when one
         * exists and otherwise choosing by exception type, with IncompatibleClassChangeError as
         * the fallback.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if ((e.getCause()) instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) error = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) error = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) error = new NoSuchFieldError(e.getMessage());
            // The cause is the original cause if there is one, otherwise the exception itself.
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }

    /**
     * Int accessors follow the same pattern as the string ones but ask constant for int.class, so
     * the cell holds a boxed Integer.
     */
    private static int loadConstant0() {
        Linkage$ held = Linkage$.cells.get(0);
        if (held == null) {
            try {
                // bootstrapHandle2 runs inside the try, so an error stored in cell 1 is caught
                // here and copied into cell 0.
                held = Linkage$.keep(0, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", int.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(0, null, e);
            }
        }
        // Unboxes the stored Integer; the value cannot be null on this path, because a failure
        // throws in get instead.
        return (int) held.get();
    }

    /**
     * From here on loadConstantN uses cell N+1, skipping the bootstrap slot at 1.
     */
    private static String loadConstant1() {
        Linkage$ held = Linkage$.cells.get(2);
        if (held == null) {
            try {
                held = Linkage$.keep(2, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(2, null, e);
            }
        }
        return (String) held.get();
    }

    private static int loadConstant2() {
        Linkage$ held = Linkage$.cells.get(3);
        if (held == null) {
            try {
                held = Linkage$.keep(3, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", int.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(3, null, e);
            }
        }
        return (int) held.get();
    }

    private static int loadConstant3() {
        Linkage$ held = Linkage$.cells.get(4);
        if (held == null) {
            try {
                held = Linkage$.keep(4, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", int.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(4, null, e);
            }
        }
        return (int) held.get();
    }

    private static String loadConstant4() {
        Linkage$ held = Linkage$.cells.get(5);
        if (held == null) {
            try {
                held = Linkage$.keep(5, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(5, null, e);
            }
        }
        return (String) held.get();
    }

    private static String loadConstant5() {
        Linkage$ held = Linkage$.cells.get(6);
        if (held == null) {
            try {
                held = Linkage$.keep(6, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(6, null, e);
            }
        }
        return (String) held.get();
    }

    private static int loadConstant6() {
        Linkage$ held = Linkage$.cells.get(7);
        if (held == null) {
            try {
                held = Linkage$.keep(7, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", int.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(7, null, e);
            }
        }
        return (int) held.get();
    }

    private static String loadConstant7() {
        Linkage$ held = Linkage$.cells.get(8);
        if (held == null) {
            try {
                held = Linkage$.keep(8, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(8, null, e);
            }
        }
        return (String) held.get();
    }

    private static String loadConstant8() {
        Linkage$ held = Linkage$.cells.get(9);
        if (held == null) {
            try {
                held = Linkage$.keep(9, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(9, null, e);
            }
        }
        return (String) held.get();
    }

    private static String loadConstant9() {
        Linkage$ held = Linkage$.cells.get(10);
        if (held == null) {
            try {
                held = Linkage$.keep(10, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(10, null, e);
            }
        }
        return (String) held.get();
    }

    private static String loadConstant10() {
        Linkage$ held = Linkage$.cells.get(11);
        if (held == null) {
            try {
                held = Linkage$.keep(11, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(11, null, e);
            }
        }
        return (String) held.get();
    }

    private static String loadConstant11() {
        Linkage$ held = Linkage$.cells.get(12);
        if (held == null) {
            try {
                held = Linkage$.keep(12, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(12, null, e);
            }
        }
        return (String) held.get();
    }

    private static String loadConstant12() {
        Linkage$ held = Linkage$.cells.get(13);
        if (held == null) {
            try {
                held = Linkage$.keep(13, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(13, null, e);
            }
        }
        return (String) held.get();
    }

    private static String loadConstant13() {
        Linkage$ held = Linkage$.cells.get(14);
        if (held == null) {
            try {
                held = Linkage$.keep(14, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(14, null, e);
            }
        }
        return (String) held.get();
    }

    private static String loadConstant14() {
        Linkage$ held = Linkage$.cells.get(15);
        if (held == null) {
            try {
                held = Linkage$.keep(15, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(15, null, e);
            }
        }
        return (String) held.get();
    }

    private static String loadConstant15() {
        Linkage$ held = Linkage$.cells.get(16);
        if (held == null) {
            try {
                held = Linkage$.keep(16, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(16, null, e);
            }
        }
        return (String) held.get();
    }

    private static String loadConstant16() {
        Linkage$ held = Linkage$.cells.get(17);
        if (held == null) {
            try {
                held = Linkage$.keep(17, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(17, null, e);
            }
        }
        return (String) held.get();
    }

    private static String loadConstant17() {
        Linkage$ held = Linkage$.cells.get(18);
        if (held == null) {
            try {
                held = Linkage$.keep(18, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(18, null, e);
            }
        }
        return (String) held.get();
    }

    private static String loadConstant18() {
        Linkage$ held = Linkage$.cells.get(19);
        if (held == null) {
            try {
                held = Linkage$.keep(19, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(19, null, e);
            }
        }
        return (String) held.get();
    }

    /**
     * Highest accessor; it uses cell 20, the last slot of the 21-slot array, and supplies the
     * label of the third spec in addAttacks.
     */
    private static String loadConstant19() {
        Linkage$ held = Linkage$.cells.get(20);
        if (held == null) {
            try {
                held = Linkage$.keep(20, Linkage$.constant(bootstrapHandle2(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError e) {
                held = Linkage$.keep(20, null, e);
            }
        }
        // Returns the cached string or rethrows the stored error; no accessor ever clears a cell,
        // so the result stays fixed for the life of the class.
        return (String) held.get();
    }

}
