package cyou.rimuru.mrityu.mc1211.boss;

/** Forgets what was kept about a boss that is reborn. */
final class IIIII {
    private IIIII() {
    }

    static void do__19(II1l boss) {
        IIl1.forget(boss);
    }
}
