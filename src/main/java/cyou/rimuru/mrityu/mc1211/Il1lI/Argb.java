package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.util.Mth;

/** ARGB colour helpers. */
final class Argb {
    private Argb() {
    }

    /** The colour's RGB with the given alpha (0..1). */
    static int withAlpha(int rgb, float alpha) {
        int a = Math.round(Mth.clamp(alpha, 0.0F, 1.0F) * 255.0F);
        return a << 24 | rgb & 0xFFFFFF;
    }
}
