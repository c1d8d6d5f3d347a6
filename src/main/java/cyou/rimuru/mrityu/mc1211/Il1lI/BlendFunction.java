package cyou.rimuru.mrityu.mc1211.Il1lI;

/** A blend function for a pipeline: source and destination factors for colour and alpha (GL enums). */
public record BlendFunction(int srcColor, int dstColor, int srcAlpha, int dstAlpha) {
    /** Translucent: source alpha over what is drawn, alpha added up. */
    public static final BlendFunction TRANSLUCENT = new BlendFunction(0x0302, 0x0303, 1, 0x0303);
}
