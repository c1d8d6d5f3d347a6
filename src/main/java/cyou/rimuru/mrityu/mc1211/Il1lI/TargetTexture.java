package cyou.rimuru.mrityu.mc1211.Il1lI;

import com.mojang.blaze3d.pipeline.RenderTarget;

/** A GL texture of a render target (its colour or depth attachment), present only once GL has made it. */
public final class TargetTexture {
    private final int texture;

    private TargetTexture(int texture) {
        this.texture = texture;
    }

    /** The target's colour texture, or null while it has none. */
    public static Object colour(RenderTarget target) {
        return target == null || target.getColorTextureId() <= 0 ? null : new TargetTexture(target.getColorTextureId());
    }

    /** The target's depth texture, or null while it has none. */
    public static Object depth(RenderTarget target) {
        return target == null || target.getDepthTextureId() <= 0 ? null : new TargetTexture(target.getDepthTextureId());
    }

    public int id() {
        return texture;
    }
}
