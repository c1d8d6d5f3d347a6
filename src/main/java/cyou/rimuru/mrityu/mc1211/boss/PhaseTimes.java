package cyou.rimuru.mrityu.mc1211.boss;

/** The boss's timed phases: one per tier, 1 to 4, each with its time limit. */
public final class PhaseTimes {
    private PhaseTimes() {
    }

    /** Whether the phase runs on a timer. */
    public static boolean isTimed(int phase) {
        return phase >= 1 && phase <= 4;
    }

    /** The phase's time limit in ticks. */
    public static int timeLimit(int phase) {
        return switch (phase) {
            case 1 -> II1l.TIMEOUT_A;
            case 2 -> II1l.TIMEOUT_B;
            case 3 -> II1l.TIMEOUT_C;
            default -> II1l.TIMEOUT_D;
        };
    }

    /** The phase's pace against the first phase: how much sooner its timer runs out. */
    public static float pace(int phase) {
        return (float) timeLimit(1) / timeLimit(phase);
    }
}
