package cyou.rimuru.mrityu.mc1211.boss.rig;

/** Fixed points on the boss's rig, in model space (blocks, yaw 0, relative to the boss's feet). */
public final class RigPoints {
    /** Centre of the body (half of the 24-block height): where drops and experience come out. */
    public static final double[] BODY_CENTRE = {0.0, 12.0, 0.0};
    /** Above the crown of the 24-block body: where aloft effects are anchored. */
    public static final double[] ABOVE_CROWN = {0.0, 26.0, 0.0};

    private RigPoints() {
    }
}
