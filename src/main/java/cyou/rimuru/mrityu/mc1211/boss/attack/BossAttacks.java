package cyou.rimuru.mrityu.mc1211.boss.attack;

import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Il1I;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Ill1;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.IllI;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.Illl;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;

public final class BossAttacks {

    private BossAttacks() {
    }

    public static void attackAll(IlIl boss) {
        runAttack(boss, text0(), IlI1::do_);
        runAttack(boss, text1(), Il1I::do_);
        runAttack(boss, text2(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IlII::do_);
        runAttack(boss, text3(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.II1l::do_);
        runAttack(boss, text4(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIlI::do_);
        runAttack(boss, text5(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IlIl::do_);
        runAttack(boss, text6(), IllI::do_);
        runAttack(boss, text7(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIIl::do_);
        runAttack(boss, text8(), Illl::do_);
        runAttack(boss, text9(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.II11::do_);
        runAttack(boss, text10(), Ill1::do_);
        runAttack(boss, text11(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIII::do_);
        runAttack(boss, text12(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIll::do_);
        runAttack(boss, text13(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIl1::do_);
        runAttack(boss, text14(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.III1::do_);
        runAttack(boss, text15(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.II1I::do_);
        runAttack(boss, text16(), cyou.rimuru.mrityu.mc1211.boss.attack.moves.IlI1::do_);
    }

    private static void runAttack(IlIl boss, String name, Consumer<IlIl> attack) {
        try {
            attack.accept(boss);
        } catch (Throwable throwable) {
            boss.do__7(text18() + name + text17() + throwable);
        }
    }

private static final class Linked {
    static final AtomicReferenceArray<Linked> cells = new AtomicReferenceArray<>(20);
    final Object value;
    final LinkageError error;

    Linked(Object value, LinkageError error) {
        this.value = value;
        this.error = error;
    }

    static Linked keep(int cell, Object value, LinkageError error) {
        cells.compareAndSet(cell, null, new Linked(value, error));
        return cells.get(cell);
    }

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

    static Object constant(MethodHandle bootstrap, Object... arguments) {
        try {
            if (bootstrap.type().parameterCount() < 2
                    || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                throw new BootstrapMethodError();
            }

            return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
        } catch (Error e) {
            throw e;
        } catch (Throwable e) {
            throw new BootstrapMethodError(e);
        }
    }

    static LinkageError failure(ReflectiveOperationException exception) {
        if (exception.getCause() instanceof LinkageError caused) {
            return caused;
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

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

// Bootstrap that decodes an encoded constant into a long, an int or a String.
private static Object decodeConstant(MethodHandles.Lookup lookup, String invocationName, Class<?> type, String encoded) {
    int key = (lookup.lookupClass().getName().hashCode() * 31 + invocationName.hashCode()) ^ 0xD5E86BAB;
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
        key = key * 1103515245 + 12345;
        chars[i] = (char) (chars[i] ^ (key >>> 16));
    }

    if (type == long.class) {
        return ((long) chars[0] << 48) | ((long) chars[1] << 32) | ((long) chars[2] << 16) | (long) chars[3];
    }

    if (type == int.class) {
        return (chars[0] << 16) | chars[1];
    }

    return new String(chars).intern();
}

private static MethodHandle bootstrapHandle() {
    Linked linked = Linked.cells.get(1);
    if (linked == null) {
        try {
            linked = Linked.keep(1, MethodHandles.lookup().findStatic(
                    BossAttacks.class,
                    "",
                    bootstrapType()
            ), null);
        } catch (ReflectiveOperationException exception) {
            linked = Linked.keep(1, null, Linked.failure(exception));
        } catch (LinkageError error) {
            linked = Linked.keep(1, null, error);
        }
    }
    return (MethodHandle) linked.get();
}

private static MethodType bootstrapType() {
    return MethodType.methodType(
            Object.class,
            new Class<?>[] { MethodHandles.Lookup.class, String.class, Class.class, String.class }
    );
}

private static String text0() {
    Linked linked = Linked.cells.get(0);
    if (linked == null) {
        try {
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
            linked = Linked.keep(0, null, error);
        }
    }
    return (String) linked.get();
}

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

}
