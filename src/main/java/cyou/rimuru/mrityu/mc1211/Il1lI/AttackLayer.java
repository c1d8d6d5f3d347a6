package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.VirtualEntity;
import cyou.rimuru.mrityu.mc1211.client.boss.PhaseTimelines;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * A live attack layer on the client: it follows its boss's lineage entry ({@link #lineageEntry()}), gets its tick hooks
 * each client tick and adds its passes each frame, until it is disposed.
 */
public abstract class AttackLayer {
    private static final List<AttackLayer> live = new ArrayList<>();

    /** Payload: [0] layer key, [1] tier, then the subclass's own data. */
    protected final int[] payload;
    protected final int layerKey;
    protected final int tier;
    private final int bossId;
    private int ticks;
    private int lastDeathTick = -1;
    private boolean disposed;

    protected AttackLayer(LayerSource parent) {
        this.bossId = parent.bossId;
        this.payload = parent.payload;
        this.layerKey = payload.length > 0 ? payload[0] : 0;
        this.tier = payload.length > 1 ? payload[1] : 0;
        live.add(this);
    }

    protected static float clamp01(float value) {
        return Mth.clamp(value, 0.0F, 1.0F);
    }

    /** The boss's lineage entry, null once it is gone. */
    protected PhaseTimelines.Timeline lineageEntry() {
        return disposed ? null : PhaseTimelines.getTimeline(bossId);
    }

    protected boolean isDisposed() {
        return disposed;
    }

    /** The boss's position at the partial tick, or the origin when the client doesn't hold it. */
    protected Vec3 bossPos(float partialTick) {
        VirtualEntity boss = ClientVirtualEntities.getEntity(Minecraft.getInstance(), bossId);
        return boss == null ? Vec3.ZERO : boss.getLerpedPosition(partialTick);
    }

    /** A point offset from the boss's position. */
    protected Vec3 offsetFromBoss(float partialTick, Vec3 offset) {
        return bossPos(partialTick).add(offset);
    }

    protected void dispose() {
        disposed = true;
    }

    public void addPostPasses(FrameContext ctx, List<PostPass> passes) {
    }

    protected void onTick(Minecraft mc, ClientLevel level, PhaseTimelines.Timeline state, int tick) {
    }

    protected void onDeathTick(Minecraft mc, ClientLevel level, PhaseTimelines.Timeline state, int deathTick) {
    }

    protected void onPhaseTime(Minecraft mc, ClientLevel level, PhaseTimelines.Timeline state, float time) {
    }

    /** Client tick: runs every live layer's hooks and drops the disposed ones and those whose boss is gone. */
    public static void tickAll(Minecraft mc) {
        for (AttackLayer layer : new ArrayList<>(live)) {
            PhaseTimelines.Timeline state = layer.lineageEntry();
            if (state == null || mc.level == null) {
                if (!layer.disposed) layer.dispose();
                live.remove(layer);
                continue;
            }
            layer.onTick(mc, mc.level, state, layer.ticks++);
            float death = state.ticksIntoDeath(1.0F);
            if (!Float.isNaN(death) && death >= 0.0F && (int) death != layer.lastDeathTick) {
                layer.lastDeathTick = (int) death;
                layer.onDeathTick(mc, mc.level, state, layer.lastDeathTick);
            }
            layer.onPhaseTime(mc, mc.level, state, state.ticksIntoPhase(1.0F));
        }
    }

    public static boolean isAnyLive() {
        return !live.isEmpty();
    }

    /** Frame: every live layer adds its passes. */
    public static void renderAll(FrameContext ctx, List<PostPass> passes) {
        for (AttackLayer layer : new ArrayList<>(live)) layer.addPostPasses(ctx, passes);
    }
}
