package cyou.rimuru.mrityu.mc1211.client.boss;

/** The bottom edge of the HUD's top banner, in GUI units. */
final class BannerEdge {
    private static float bottom;

    private BannerEdge() {
    }

    static float bottom() {
        return bottom;
    }
}
