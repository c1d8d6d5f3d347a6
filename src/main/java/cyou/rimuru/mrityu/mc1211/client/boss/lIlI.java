package cyou.rimuru.mrityu.mc1211.client.boss;

/** The player's bank in a boss fight as the HUD shows it ("tactical" vitals). */
final class lIlI {
    private static boolean tactical;
    private static float fraction = 1.0F;
    private static long points;

    private lIlI() {
    }

    static boolean do_() {
        return tactical;
    }

    static float do__3() {
        return fraction;
    }

    static long do__2() {
        return points;
    }
}
