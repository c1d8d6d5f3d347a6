package cyou.rimuru.mrityu.mc1211.boss;

/** Forgets what was kept about a boss that is reborn. */
final class RebirthCleanup {
    private RebirthCleanup() {
    }

    static void cleanUp(II1l boss) {
        Fighters.forget(boss);
    }
}
