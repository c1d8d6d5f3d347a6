package cyou.rimuru.mrityu.mc1211.tamper;

import java.util.Optional;

/**
 * Finds who is calling into the mod. The stack is walked past the mod's own frames and the JDK's reflection and
 * lambda frames; the first class left is the caller. Minecraft, NeoForge, Mojang's libraries, the JDK and the
 * mod's own library are trusted; any other class is foreign.
 */
public final class II1l {
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);
    private static final String MOD = "cyou.rimuru.mrityu.";
    private static final String[] TRUSTED = {
            "net.minecraft.", "com.mojang.", "net.neoforged.", "cpw.mods.", "cyou.rimuru.rimulib.",
            "java.", "javax.", "jdk.", "sun."};
    private static final String[] PASS_THROUGH = {"java.lang.invoke.", "java.lang.reflect.", "jdk.internal.reflect."};

    private II1l() {
    }

    /** True when the call comes from trusted code. */
    public static boolean do_() {
        return do__4() == null;
    }

    /** The foreign class that called into the mod, or null when the caller is trusted. */
    public static Class<?> do__4() {
        Optional<Class<?>> caller = WALKER.walk(frames -> frames
                .map(StackWalker.StackFrame::getDeclaringClass)
                .filter(cls -> !isPassedThrough(cls))
                .findFirst());
        return caller.filter(cls -> !isTrusted(cls.getName())).orElse(null);
    }

    private static boolean isPassedThrough(Class<?> cls) {
        String name = cls.getName();
        if (name.startsWith(MOD)) {
            return true;
        }
        for (String prefix : PASS_THROUGH) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isTrusted(String name) {
        for (String prefix : TRUSTED) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
