package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.attack.TelegraphTiming.Layer;
import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.phys.Vec3;

/** What the attack layers feed the world post-FX each frame: bloom strength, the shaft wave and the loudest sound target's weight. */
public final class WorldPostFx {
    private static final Map<Layer, float[]> layers = new EnumMap<>(Layer.class);
    private static float wave;
    private static float targetWeight;

    private WorldPostFx() {
    }

    /** Sets a layer's strength and gain for this frame. */
    public static void setLayer(Layer layer, float strength, float gain) {
        layers.put(layer, new float[] {Math.max(0.0F, strength), gain});
    }

    /** Advances the shaft wave: a layer whose cue has just started kicks it to full, otherwise it decays. */
    public static float advanceWave(Layer layer, boolean started) {
        float[] state = layers.get(layer);
        float strength = state == null ? 0.0F : state[0];
        wave = started ? Math.max(wave, strength > 0.0F ? 1.0F : 0.0F) : wave * 0.9F;
        return wave;
    }

    /** Offers a sound target for the layer; the frame keeps the heaviest weight. */
    public static void offerSoundTarget(Layer layer, int key, Vec3 position, float weight) {
        targetWeight = Math.max(targetWeight, weight);
    }

    /** Bloom gain: 1 plus every layer's strength times its gain. */
    public static float bloomGain() {
        float gain = 1.0F;
        for (float[] state : layers.values()) gain += state[0] * state[1];
        return gain;
    }

    /** Total layer strength. */
    public static float totalStrength() {
        float total = 0.0F;
        for (float[] state : layers.values()) total += state[0];
        return total;
    }

    public static float wave() {
        return wave;
    }

    /** Weight of the heaviest sound target, consumed by the read. */
    public static float takeTargetWeight() {
        float weight = targetWeight;
        targetWeight = 0.0F;
        return weight;
    }
}
