package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.Arrays;

/**
 * Builds an attack icon as a flat list of primitives (kind, then parameters) in a unit square,
 * for the icon shader: segments, boxes, arcs and dots.
 */
public final class AttackIcon {
    static final int SEGMENT = 1;
    static final int BOX = 2;
    static final int ARC = 3;
    static final int DOT = 4;
    private float[] data = new float[64];
    private int size;

    /** Starts an icon (the token is the caller's slot). */
    public void begin(int token) {
        size = 0;
    }

    /** Line from (x0, y0) to (x1, y1) of the given width. */
    public void segment(float x0, float y0, float x1, float y1, float width) {
        put(SEGMENT, x0, y0, x1, y1, width, 0.0F);
    }

    /** Box centred at (x, y) of the given half sizes. */
    public void box(float x, float y, float halfWidth, float halfHeight) {
        put(BOX, x, y, halfWidth, halfHeight, 0.0F, 0.0F);
    }

    /** Arc centred at (x, y) with radius, width and the angle range (in turns). */
    public void arc(float x, float y, float radius, float width, float from, float to) {
        put(ARC, x, y, radius, width, from, to);
    }

    /** Dot centred at (x, y). */
    public void dot(float x, float y, float radius) {
        put(DOT, x, y, radius, 0.0F, 0.0F, 0.0F);
    }

    private void put(float kind, float a, float b, float c, float d, float e, float f) {
        if (data.length < size + 7) data = Arrays.copyOf(data, data.length * 2);
        float[] values = {kind, a, b, c, d, e, f};
        System.arraycopy(values, 0, data, size, 7);
        size += 7;
    }
}
