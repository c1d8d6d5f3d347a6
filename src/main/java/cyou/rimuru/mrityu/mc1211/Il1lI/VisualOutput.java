package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.attack.TelegraphTiming.Layer;
import cyou.rimuru.rimulib.mc1211.client.render.Uniforms;
import java.util.function.Consumer;
import net.minecraft.world.phys.Vec3;

/** Where a visual puts its frame output: screen flash and haze, post passes, and the focus it wants heard. */
public final class VisualOutput {
    /** Flash level for the HUD glow. */
    public void flash(float level) {
        II1II.addFlash(level);
    }

    public void flashAndHaze(float flash, float haze) {
        II1II.addFlash(flash);
        II1II.addHaze(haze);
    }

    /** A post pass of the attack: the main pass is drawn directly, the fill pass accumulates. */
    public void postPass(String program, Layer attack, boolean planeVisible, boolean main, Consumer<Uniforms> setup) {
        WorldPostPasses.register(program, main, setup);
    }

    /** The point the attack's sound should come from, with its weight. */
    public void soundFocus(Vec3 position, float weight) {
        WorldPostFx.offerSoundTarget(null, 0, position, weight);
    }
}
