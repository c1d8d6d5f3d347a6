package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.I11I;
import cyou.rimuru.mrityu.mc1211.Il1lI.I1l1;
import cyou.rimuru.mrityu.mc1211.Il1lI.IIIIl;
import cyou.rimuru.mrityu.mc1211.Il1lI.IIIlI;
import cyou.rimuru.mrityu.mc1211.Il1lI.IIIll;
import cyou.rimuru.mrityu.mc1211.Il1lI.IIl1I;
import cyou.rimuru.mrityu.mc1211.Il1lI.Il1Il;
import cyou.rimuru.mrityu.mc1211.Il1lI.IllIl;
import cyou.rimuru.mrityu.mc1211.Il1lI.l11I;
import cyou.rimuru.mrityu.mc1211.Il1lI.l11II;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * The client's render effects, joined to the game's frame: the level stages (camera capture, stage hooks, depth
 * captures, the post-FX frame) and the effect ticks.
 */
public final class II1l {
    private II1l() {
    }

    /** Client setup: fills the visual registry and places the depth capture's stage hook. */
    public static void setup() {
        I1l1.fill();
        IIIl.init();
    }

    public static void onRenderStage(RenderLevelStageEvent event) {
        RenderLevelStageEvent.Stage stage = event.getStage();
        if (stage == RenderLevelStageEvent.Stage.AFTER_SKY) {
            IIIll.capture(event.getProjectionMatrix(), event.getModelViewMatrix(), event.getCamera().getPosition());
        }
        l11II.for_.fire(event);
        if (stage == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            IIIl.captureFrameOne();
        } else if (stage == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            IIIl.captureFrameTwo();
        } else if (stage == RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            IIIl.render(event.getPartialTick());
        }
    }

    /** Client tick: the sky charge and the attack layers. */
    public static void tick(Minecraft minecraft) {
        l11I.tick(minecraft);
        IIIIl.tickAll(minecraft);
    }

    /** Whether any world effect may draw this frame. */
    public static boolean if_() {
        return l11I.isActive() || IIIIl.isAnyLive() || BossEffects.hasEffects() || I1l1.isShowing() || Il1Il.do__9();
    }

    /** Adds this frame's passes: the sky pass, the attack layers, the boss effects and the attack visuals, then the
     *  bloom/flare/shaft composite. */
    public static void do__6(IIIlI ctx, List<PostPass> out) {
        l11I.render(ctx, out);
        IIIIl.renderAll(ctx, out);
        BossEffects.addPostPasses(ctx, out);
        if (Il1Il.do__9()) IllIl.addPostPasses(ctx, Il1Il.do__8(ctx.do__3()), out);
        I1l1.frame(new I11I(), ctx.do__3());
        PostPass composite = IIl1I.buildPostPass(IIIll.if__2(), IIIll.do__11(), ctx.do__4(), ctx.do__3());
        if (composite != null) out.add(composite);
    }
}
