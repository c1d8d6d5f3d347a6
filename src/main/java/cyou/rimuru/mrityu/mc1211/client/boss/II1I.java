package cyou.rimuru.mrityu.mc1211.client.boss;

/** The bottom edge of the boss bars drawn at the top of the screen, in GUI units. */
final class II1I {
    private static float bottom;

    private II1I() {
    }

    static float do__5() {
        return bottom;
    }
}
