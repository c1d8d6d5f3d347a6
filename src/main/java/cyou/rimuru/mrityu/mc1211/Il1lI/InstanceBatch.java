package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayList;
import java.util.List;

/** One instanced batch: {@link #new_} instances of 12 floats each in {@link #do__5}, drawn by IIl1l. */
final class InstanceBatch {
    static final List<InstanceBatch> batches = new ArrayList<>();

    int new_;
    float[] do__5 = new float[0];
    int try__2;
    int byte__2;
    boolean if__3 = true;
    boolean do__6;
    float long_;
    float goto_;
    float try_;
    float byte_;
    float char_;
    float else_;
    float enum_;
    float new__2;
    float if__2;
    float for__2;
    float int__2;
    double do__7;
    double if__4;
    double for__3;

    /** Whether any batch has something to draw. */
    static boolean do__12() {
        for (InstanceBatch batch : batches) {
            if (batch.new_ > 0 && batch.long_ > 0.0F) return true;
        }
        return false;
    }

    /** Strongest batch alpha, the scale of the batch overlay when it is combined into the accumulation target. */
    static float do__14() {
        float scale = 0.0F;
        for (InstanceBatch batch : batches) scale = Math.max(scale, batch.long_);
        return scale;
    }

    static List<InstanceBatch> do__13() {
        return batches;
    }
}
