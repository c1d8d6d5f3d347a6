package cyou.rimuru.mrityu.mc1211.Il1lI;

/** ARGB colour helpers. */
final class IlII {
    private IlII() {
    }

    /** The colour's RGB with the given alpha (0..1). */
    static int if_(int rgb, float alpha) {
        int a = Math.round(Math.max(0.0F, Math.min(1.0F, alpha)) * 255.0F);
        return a << 24 | rgb & 0xFFFFFF;
    }
}
