package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** The vanilla cloud layer as the post passes see it: its texture and where it has drifted over the camera. */
final class CloudLayer {
    private static final ResourceLocation CLOUDS = ResourceLocation.withDefaultNamespace("textures/environment/clouds.png");
    private static final double BLOCKS_PER_TEXEL = 12.0;
    private static int texture;
    private static int offsetX;
    private static int offsetZ;

    private CloudLayer() {
    }

    /** Updates the cloud drift (0.03 blocks a tick, as vanilla) for this frame. */
    static void update(Vec3 camera) {
        Minecraft minecraft = Minecraft.getInstance();
        double drift = minecraft.level == null ? 0.0 : minecraft.level.getGameTime() * 0.03;
        offsetX = (int) Math.floor((camera.x + drift) / BLOCKS_PER_TEXEL);
        offsetZ = (int) Math.floor(camera.z / BLOCKS_PER_TEXEL);
        try {
            texture = minecraft.getTextureManager().getTexture(CLOUDS).getId();
        } catch (RuntimeException e) {
            texture = 0;
        }
    }

    static int getTexture() {
        return texture;
    }

    static int getOffsetX() {
        return offsetX;
    }

    static int getOffsetZ() {
        return offsetZ;
    }

    static boolean hasTexture() {
        return texture != 0;
    }
}
