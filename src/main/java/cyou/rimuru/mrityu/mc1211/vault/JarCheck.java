package cyou.rimuru.mrityu.mc1211.vault;

/** Runs the integrity check of the mod's jar at start; a failed check throws and stops loading. */
public final class JarCheck {
    private JarCheck() {
    }

    public static void run() {
        IIIl.verifyJar();
    }
}
