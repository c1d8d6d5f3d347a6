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
        batch.count = 0;
        batch.alpha = 0.0F;
        batch.originX = Math.floor(origin.x);
        batch.originY = Math.floor(origin.y);
        batch.originZ = Math.floor(origin.z);
        batch.dirty = true;
    }

    /** Prepares a beam; {@code add()} on the result adds it to the batch. */
    BeamBatch prepare(Vec3 from, Vec3 to, float width, int colourA, int colourB, BlendMode blend) {
        pending[0] = (float) (from.x - batch.originX);
        pending[1] = (float) (from.y - batch.originY);
        pending[2] = (float) (from.z - batch.originZ);
        pending[3] = width;
        pending[4] = (float) (to.x - batch.originX);
        pending[5] = (float) (to.y - batch.originY);
        pending[6] = (float) (to.z - batch.originZ);
        pending[7] = blend.ordinal();
        pending[8] = Float.intBitsToFloat(colourA);
        pending[9] = Float.intBitsToFloat(colourB);
        pending[10] = 0.0F;
        pending[11] = 0.0F;
        return this;
    }

    /** Adds the prepared beam, growing the batch's instance array as needed. */
    void add() {
        int offset = batch.count * 12;
        if (batch.data.length < offset + 12) {
            batch.data = java.util.Arrays.copyOf(batch.data, Math.max(48, batch.data.length * 2));
        }
        System.arraycopy(pending, 0, batch.data, offset, 12);
        batch.count++;
        batch.alpha = 1.0F;
        batch.dirty = true;
        if (!InstanceBatch.batches.contains(batch)) InstanceBatch.batches.add(batch);
    }
}
