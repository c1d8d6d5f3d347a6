package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The rising marker beams of IlII1: when they show, how bright, and how each is packed into the instanced batch. */
class IlII1Test {
    private static ClientAttack view(Vec3... targets) {
        return new ClientAttack("marker", null, false, 7L, 1, targets, Vec3.ZERO, null, new ClientAttack.Frame(Vec3.ZERO, 0.0F), new RigAnchors());
    }

    private static InstanceBatch drawAt(ClientAttack view, float age) {
        view.advance(age, true);
        new IlII1().scheduleCues(view);
        return view.beams().batch;
    }

    @Test
    void packsOneBeamPerTargetWhileShown() {
        Vec3 target = new Vec3(10.5, 64.0, -3.25);
        InstanceBatch batch = drawAt(view(target, null, new Vec3(0.0, 70.0, 0.0)), 50.0F);

        assertEquals(2, batch.count);
        float[] beam = batch.data;
        // Beam rises from ten blocks above the target (minus one) down to just above it, relative to the batch origin.
        assertEquals(10.5F, beam[0], 1e-4);
        assertEquals(73.0F, beam[1], 1e-4);
        assertEquals(-3.25F, beam[2], 1e-4);
        assertEquals(0.22F, beam[3], 1e-6);
        assertEquals(64.1F, beam[5], 1e-4);
        assertEquals(BlendMode.int__2.ordinal(), beam[7]);
        int colour = Float.floatToRawIntBits(beam[8]);
        float twinkle = 0.75F + 0.25F * (float) Math.sin(50.0 * 0.25);
        assertEquals(0xE4DFD0, colour & 0xFFFFFF);
        assertEquals(Math.round(0.55F * twinkle * 255.0F), colour >>> 24);
    }

    @Test
    void fadesInAndShowsNothingOutsideItsWindow() {
        Vec3 target = new Vec3(1.0, 64.0, 1.0);
        assertEquals(0, drawAt(view(target), 17.0F).count);
        assertEquals(0, drawAt(view(target), 95.0F).count);
        // Half-way through the fade-in (age 29 of 26..32) the beam has half its alpha.
        InstanceBatch fading = drawAt(view(target), 29.0F);
        assertEquals(1, fading.count);
        float twinkle = 0.75F + 0.25F * (float) Math.sin(29.0 * 0.25);
        assertEquals(Math.round(0.5F * 0.55F * twinkle * 255.0F), Float.floatToRawIntBits(fading.data[8]) >>> 24);
    }
}
