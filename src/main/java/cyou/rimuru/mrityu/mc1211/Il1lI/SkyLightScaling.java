package cyou.rimuru.mrityu.mc1211.Il1lI;

/** Whether the sky factor is also scaled by the sky light around the camera. */
final class SkyLightScaling {
    static boolean enabled;

    private SkyLightScaling() {
    }

    static boolean isEnabled() {
        return enabled;
    }
}
