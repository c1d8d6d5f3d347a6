package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.II1l;

/** Client-side boss rules. */
public final class ClientBossRules {
    private ClientBossRules() {
    }

    /** A boss in its death animation can no longer be aimed at. */
    public static boolean isDying(II1l boss) {
        return boss.deathTicks > 0;
    }
}
