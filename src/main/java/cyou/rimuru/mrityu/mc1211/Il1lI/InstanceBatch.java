package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.ArrayList;
import java.util.List;

/** One instanced batch: {@link #count} instances of 12 floats each in {@link #data}, drawn by IIl1l. */
final class InstanceBatch {
    static final List<InstanceBatch> batches = new ArrayList<>();

    int count;
    float[] data = new float[0];
    int textureId;
    int textureRows;
    boolean dirty = true;
    boolean flag;
    float alpha;
    float size;
    float uvOffsetU;
    float uvOffsetV;
    float red;
    float green;
    float blue;
    float pointSize;
    float tintRed;
    float tintGreen;
    float tintBlue;
    double originX;
    double originY;
    double originZ;

    /** Whether any batch has something to draw. */
    static boolean anyVisible() {
        for (InstanceBatch batch : batches) {
            if (batch.count > 0 && batch.alpha > 0.0F) return true;
        }
        return false;
    }

    /** Strongest batch alpha, the scale of the batch overlay when it is combined into the accumulation target. */
    static float maxAlpha() {
        float scale = 0.0F;
        for (InstanceBatch batch : batches) scale = Math.max(scale, batch.alpha);
        return scale;
    }

    static List<InstanceBatch> all() {
        return batches;
    }
}
