package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.client.boss.IIIl;

import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;

/** The current frame's camera: projection, model-view and position, captured when the level is drawn. */
public final class FrameCamera {
    private static final Matrix4f projection = new Matrix4f();
    private static final Matrix4f modelView = new Matrix4f();
    private static Vec3 camera = Vec3.ZERO;
    /** The strongest camera shake asked for near the camera. */
    private static float shake;

    private FrameCamera() {
    }

    public static void capture(Matrix4f projectionMatrix, Matrix4f modelViewMatrix, Vec3 cameraPosition) {
        projection.set(projectionMatrix);
        modelView.set(modelViewMatrix);
        camera = cameraPosition;
    }

    public static Matrix4f getProjection() {
        return projection;
    }

    public static Matrix4f getModelView() {
        return modelView;
    }

    public static Vec3 getCameraPos() {
        return camera;
    }

    /** Shakes the camera by {@code strength} at the point, fading to nothing {@code radius} blocks away from it. */
    public static void addShake(Vec3 point, float strength, double radius) {
        double falloff = 1.0 - camera.distanceTo(point) / radius;
        if (falloff > 0.0) {
            shake = Math.max(shake, (float) (strength * falloff));
        }
    }

    /** The shake asked for since the last frame, handed on once. */
    public static float consumeShake() {
        float strongest = shake;
        shake = 0.0F;
        return strongest;
    }

    /** Warms the post program ahead of its first frame, in the pipeline that owns it. */
    public static void warmUpProgram(String program) {
        if (IIl1I.isFxProgram(program)) {
            IIl1I.warmUp(program);
        } else {
            IIIl.warm(program);
        }
    }
}
