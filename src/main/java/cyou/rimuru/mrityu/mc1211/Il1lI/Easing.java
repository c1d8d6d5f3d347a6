package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.util.Mth;

/** Easing helpers for the attack visuals' timing curves. */
final class Easing {
    private Easing() {
    }

    static float clamp01(float value) {
        return Mth.clamp(value, 0.0F, 1.0F);
    }

    /** Ease-in of the given power over [0, 1]. */
    static float easeIn(int power, float value) {
        return (float) Math.pow(clamp01(value), power);
    }

    /** Rises from 0 at {@code start} to 1 at {@code peak}, then falls back to 0 at {@code end}. */
    static float triangle(float time, float start, float peak, float end) {
        if (time <= start || time >= end) return 0.0F;
        if (time < peak) return (time - start) / (peak - start);
        return 1.0F - (time - peak) / (end - peak);
    }
}
