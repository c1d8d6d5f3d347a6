package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.attack.TelegraphTiming.Layer;
import java.util.Arrays;
import net.minecraft.world.phys.Vec3;

/**
 * Tracks an attack's strike markers for one frame (at most {@link #SLOTS}) and hands them to a post pass as
 * three vec4 per slot: (target - camera, radius), (time since spawn, time since impact in seconds, height, scale),
 * (kind, angle, size, extra).
 */
final class StrikeMarkers {
    static final int SLOTS = 16;
    private final float[] slots = new float[SLOTS * 12];
    private final float[] params = new float[4];
    private int count;
    private float scale = 1.0F;

    /** Sector angle (turns) picked by the seed. */
    static float sectorAngle(int seed) {
        return Math.floorMod(seed * 0x9E3779B1, 1 << 16) / 65536.0F;
    }

    /** Sector width (turns, 0.15 to 0.4) picked by the seed. */
    static float sectorWidth(int seed) {
        return 0.15F + 0.25F * Math.floorMod(seed * 0x85EBCA6B + 0x632BE5AB, 1 << 16) / 65536.0F;
    }

    /** Starts a frame. */
    void begin(ClientAttack view, float frameScale) {
        count = 0;
        scale = frameScale;
        Arrays.fill(slots, 0.0F);
    }

    /** Adds a marker; returns its slot, or -1 when all slots are taken. */
    int add(Vec3 target, float radius, float sinceSpawn, float sinceImpact, float height, float markerScale) {
        if (count >= SLOTS) return -1;
        Vec3 camera = FrameCamera.getCameraPos();
        int base = count * 12;
        slots[base] = (float) (target.x - camera.x);
        slots[base + 1] = (float) (target.y - camera.y);
        slots[base + 2] = (float) (target.z - camera.z);
        slots[base + 3] = radius;
        slots[base + 4] = sinceSpawn / 20.0F;
        slots[base + 5] = sinceImpact / 20.0F;
        slots[base + 6] = height;
        slots[base + 7] = markerScale * scale;
        return count++;
    }

    void setShape(int slot, int kind, float angle, float size, float a, float b) {
        int base = slot * 12 + 8;
        slots[base] = kind;
        slots[base + 1] = angle;
        slots[base + 2] = size;
        slots[base + 3] = a + b;
    }

    int count() {
        return count;
    }

    /** Pass parameters: pass number, floor height (relative to the camera), style, mode. */
    void setPass(int pass, float floor, int style, float mode, float extra) {
        params[0] = pass;
        params[1] = floor;
        params[2] = style + extra;
        params[3] = mode;
    }

    /** Emits the markers as one pass of the given program. */
    void emit(VisualOutput out, String program, Layer attack, boolean ready, boolean main) {
        float[] data = Arrays.copyOf(slots, count * 12);
        float[] pass = params.clone();
        int markers = count;
        out.postPass(program, attack, ready, main, uniforms -> {
            uniforms.f4("Params", pass[0], pass[1], pass[2], pass[3]);
            uniforms.f4("Count", markers, ready ? 1.0F : 0.0F, 0.0F, 0.0F);
            uniforms.vec4s("Slots", data);
        });
    }
}
