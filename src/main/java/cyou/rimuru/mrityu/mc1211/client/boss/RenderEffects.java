package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.VisualOutput;
import cyou.rimuru.mrityu.mc1211.Il1lI.VisualRegistry;
import cyou.rimuru.mrityu.mc1211.Il1lI.AttackLayer;
import cyou.rimuru.mrityu.mc1211.Il1lI.FrameContext;
import cyou.rimuru.mrityu.mc1211.Il1lI.FrameCamera;
import cyou.rimuru.mrityu.mc1211.Il1lI.IIl1I;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientBossState;
import cyou.rimuru.mrityu.mc1211.Il1lI.IllIl;
import cyou.rimuru.mrityu.mc1211.Il1lI.l11I;
import cyou.rimuru.mrityu.mc1211.Il1lI.StageHooks;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * The client's render effects, joined to the game's frame: the level stages (camera capture, stage hooks, depth
 * captures, the post-FX frame) and the effect ticks.
 */
public final class RenderEffects {
    private RenderEffects() {
    }

    /** Client setup: fills the visual registry and places the depth capture's stage hook. */
    public static void setup() {
        VisualRegistry.fill();
        IIIl.init();
    }

    public static void onRenderStage(RenderLevelStageEvent event) {
        RenderLevelStageEvent.Stage stage = event.getStage();
        if (stage == RenderLevelStageEvent.Stage.AFTER_SKY) {
            FrameCamera.capture(event.getProjectionMatrix(), event.getModelViewMatrix(), event.getCamera().getPosition());
        }
        StageHooks.INSTANCE.fire(event);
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
        AttackLayer.tickAll(minecraft);
    }

    /** Whether any world effect may draw this frame. */
    public static boolean isAnyEffectActive() {
        return l11I.isActive() || AttackLayer.isAnyLive() || BossEffects.hasEffects() || VisualRegistry.isShowing() || ClientBossState.isEventRunning();
    }

    /** Adds this frame's passes: the sky pass, the attack layers, the boss effects and the attack visuals, then the
     *  bloom/flare/shaft composite. */
    public static void addPostPasses(FrameContext ctx, List<PostPass> out) {
        l11I.render(ctx, out);
        AttackLayer.renderAll(ctx, out);
        BossEffects.addPostPasses(ctx, out);
        if (ClientBossState.isEventRunning()) IllIl.addPostPasses(ctx, ClientBossState.eventTime(ctx.getPartialTick()), out);
        VisualRegistry.frame(new VisualOutput(), ctx.getPartialTick());
        PostPass composite = IIl1I.buildPostPass(FrameCamera.getProjection(), FrameCamera.getModelView(), ctx.getCamera(), ctx.getPartialTick());
        if (composite != null) out.add(composite);
    }
}
