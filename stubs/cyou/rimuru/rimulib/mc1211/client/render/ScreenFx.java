// Stand-in for rimulib: per-frame screen effect state (camera shake) fed to the post renderer.
package cyou.rimuru.rimulib.mc1211.client.render;

public final class ScreenFx {
    /** Camera shake strength for this frame. */
    public float shake;

    public void reset() {
        shake = 0.0F;
    }
}
