package cyou.rimuru.mrityu.mc1211.client.boss;

/** The bottom edge of the boss bars drawn at the top of the screen, in GUI units. */
final class BossBarEdge {
    private static float bottom;

    private BossBarEdge() {
    }

    static float bottom() {
        return bottom;
    }
}
