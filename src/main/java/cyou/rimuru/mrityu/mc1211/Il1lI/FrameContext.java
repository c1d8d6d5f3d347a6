package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/** One frame's render context handed to the post-pass providers. */
public final class FrameContext {
    private final Minecraft minecraft;
    private final float partialTick;
    private final Vec3 camera;

    public FrameContext(Minecraft minecraft, float partialTick, Vec3 camera) {
        this.minecraft = minecraft;
        this.partialTick = partialTick;
        this.camera = camera;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public Vec3 getCamera() {
        return camera;
    }

    /** World position relative to the camera, as the passes' shaders take it. */
    public Vec3 toCameraRelative(Vec3 world) {
        return world.subtract(camera);
    }
}
