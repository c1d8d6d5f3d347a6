package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.world.phys.Vec3;

/**
 * A view's beam batch: each beam is packed as one instance of 12 floats (three RGBA32F texels) into an
 * {@link InstanceBatch} batch drawn by IIl1l: (from - origin, width), (to - origin, blend), (colour A bits, colour B bits, 0, 0).
 */
final class BeamBatch {
    final InstanceBatch batch = new InstanceBatch();
    private final float[] pending = new float[12];

    /** Starts a new frame: the batch is emptied and its origin moved to the given point. */
    void clear(Vec3 origin) {
        batch.new_ = 0;
        batch.long_ = 0.0F;
        batch.do__7 = Math.floor(origin.x);
        batch.if__4 = Math.floor(origin.y);
        batch.for__3 = Math.floor(origin.z);
        batch.if__3 = true;
    }

    /** Prepares a beam; {@code do_()} on the result adds it to the batch. */
    BeamBatch prepare(Vec3 from, Vec3 to, float width, int colourA, int colourB, BlendMode blend) {
        pending[0] = (float) (from.x - batch.do__7);
        pending[1] = (float) (from.y - batch.if__4);
        pending[2] = (float) (from.z - batch.for__3);
        pending[3] = width;
        pending[4] = (float) (to.x - batch.do__7);
        pending[5] = (float) (to.y - batch.if__4);
        pending[6] = (float) (to.z - batch.for__3);
        pending[7] = blend.ordinal();
        pending[8] = Float.intBitsToFloat(colourA);
        pending[9] = Float.intBitsToFloat(colourB);
        pending[10] = 0.0F;
        pending[11] = 0.0F;
        return this;
    }

    /** Adds the prepared beam, growing the batch's instance array as needed. */
    void add() {
        int offset = batch.new_ * 12;
        if (batch.do__5.length < offset + 12) {
            batch.do__5 = java.util.Arrays.copyOf(batch.do__5, Math.max(48, batch.do__5.length * 2));
        }
        System.arraycopy(pending, 0, batch.do__5, offset, 12);
        batch.new_++;
        batch.long_ = 1.0F;
        batch.if__3 = true;
        if (!InstanceBatch.batches.contains(batch)) InstanceBatch.batches.add(batch);
    }
}
