package cyou.rimuru.mrityu.mc1211.boss.rig;

/** A pose being summed from weighted clips: three values per bone for each of the clip's channels 0, 1 and 2 (scale, kept as a delta from 1). */
public final class PoseMix {
    public final double[] do_;
    public final double[] if_;
    public final double[] scale;

    public PoseMix(int bones) {
        do_ = new double[bones * 3];
        if_ = new double[bones * 3];
        scale = new double[bones * 3];
    }
}
