// Stand-in for rimulib: per-frame screen effect state (shake offset, flash) fed to the post renderer.
package cyou.rimuru.rimulib.mc1211.client.render;

public final class ScreenFx {
    float offsetX;
    float offsetY;
    float flash;

    public void reset() {
        offsetX = 0.0F;
        offsetY = 0.0F;
        flash = 0.0F;
    }
}
