package cyou.rimuru.mrityu.mc1211.boss.attack;

/**
 * How clients time an attack's telegraph, per style (one style per kind of attack), in ticks: {@code MARKER_DELAY} after a
 * lock before the marker shows, {@code WARNING_LEAD} before impact the warning line shows, {@code IMPACT_HOLD} the impact holds,
 * {@code GLOW_HOLD} the after-glow holds, {@code FADE_OUT} the fade out; {@code OVERLAY_STRENGTH} is the overlay strength.
 */
public final class TelegraphTiming {
    public static final int[] MARKER_DELAY = {4, 4, 4, 4};
    public static final int[] WARNING_LEAD = {10, 10, 12, 8};
    public static final int[] IMPACT_HOLD = {6, 8, 12, 6};
    public static final int[] GLOW_HOLD = {10, 10, 20, 10};
    public static final int[] FADE_OUT = {8, 8, 10, 8};
    public static final float[] OVERLAY_STRENGTH = {0.6F, 0.8F, 1.0F, 0.7F};

    private TelegraphTiming() {
    }

    /** Smoothstep of {@code value} from {@code start} (0) to {@code end} (1). */
    public static double smoothstep(double start, double end, double value) {
        double t = Math.max(0.0D, Math.min(1.0D, (value - start) / (end - start)));
        return t * t * (3.0D - 2.0D * t);
    }

    public enum Layer {
        do_, if_, for_, new_;

        public static Layer ofKind(AttackSpec.Kind kind) {
            return values()[kind.ordinal()];
        }
    }
}
