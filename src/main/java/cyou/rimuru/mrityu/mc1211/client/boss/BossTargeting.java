package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.AttackBossPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientVirtualEntities;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientBossRules;
import cyou.rimuru.mrityu.mc1211.boss.II1l;
import cyou.rimuru.mrityu.mc1211.boss.VirtualEntity;
import cyou.rimuru.mrityu.mc1211.boss.MeleeReach;
import cyou.rimuru.mrityu.mc1211.client.mixin.port.MultiPlayerGameModeAccess;
import cyou.rimuru.rimulib.mc1211.client.net.RimuNetClient;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import standin.mc1211.StandIn;

/**
 * Client-side boss targeting. Casts the local player's look ray (eye → look vector) against boss hurtboxes and,
 * when a boss is the nearest thing under the crosshair, sends an {@link AttackBossPayload} attack to the server.
 *
 * <p>A boss yields to any nearer non-miss vanilla {@code HitResult}, except when that hit is a {@link StandIn}
 * entity, which never hides a boss.
 */
public final class BossTargeting {

    private BossTargeting() {}

    public record TargetHit(VirtualEntity boss, Vec3 point, double distance) {}

    /** Raycast this client's look ray up to {@code maxDist} against boss hurtboxes; returns the nearest boss hit,
     *  else {@code null}. */
    public static TargetHit raycast(Minecraft mc, double maxDist) {
        LocalPlayer p = mc.player;
        if (p == null || mc.level == null) return null;
        Vec3 eye = p.getEyePosition();
        Vec3 look = p.getViewVector(1.0F);
        Vec3 end = eye.add(look.scale(maxDist));

        // Nearest eligible boss whose hurtbox the ray enters within maxDist.
        TargetHit best = null;
        for (VirtualEntity b : ClientVirtualEntities.getAll()) {
            if (b.isRemoved() || !b.isTargetable()) continue;
            if (b instanceof II1l && ClientBossRules.isDying((II1l) b)) continue;
            AABB box = b.getHurtbox();
            Vec3 hit;
            if (box.contains(eye)) hit = eye; // already standing inside it — closest hit
            else {
                Optional<Vec3> clip = box.clip(eye, end);
                if (clip.isEmpty()) continue;
                hit = clip.get();
            }
            double d = eye.distanceTo(hit);
            if (best == null || d < best.distance()) best = new TargetHit(b, hit, d);
        }
        return best;
    }

    /** {@code null} if there's nothing to attack (no player, spectating, {@code AttackBlocked.isBlocked} holds for the player,
     *  no boss within reach, or a nearer non-stand hit under the crosshair). */
    public static TargetHit findTarget(Minecraft mc) {
        LocalPlayer p = mc.player;
        if (p == null || p.isSpectator()) return null;
        if (AttackBlocked.isBlocked(p)) return null;
        // Reach is the smaller of the entity interaction range and MeleeReach.reachOf.
        double reach = Math.min(p.entityInteractionRange(), MeleeReach.reachOf(p));
        TargetHit hit = raycast(mc, reach);
        if (hit == null) return null;
        // Yield to anything nearer under the crosshair, except a stand entity.
        HitResult hr = mc.hitResult;
        boolean firstIsOwnStand = hr instanceof EntityHitResult er && er.getEntity() instanceof StandIn;
        if (hr != null && !firstIsOwnStand && hr.getType() != HitResult.Type.MISS
            && p.getEyePosition().distanceTo(hr.getLocation()) < hit.distance()) return null;
        return hit;
    }

    /** {@link #findTarget} + fire {@link AttackBossPayload} when the channel can send; swings the arm on a hit. Returns whether
     *  it attacked. */
    public static boolean attack(Minecraft mc) {
        TargetHit hit = findTarget(mc);
        if (hit == null || mc.gameMode == null || !RimuNetClient.canSend(AttackBossPayload.TYPE)) return false;
        LocalPlayer p = mc.player;
        ((MultiPlayerGameModeAccess) mc.gameMode).mrityu$ensureHasSentCarriedItem(); // sync the selected slot before the attack packet
        RimuNetClient.sendToServer(new AttackBossPayload(hit.boss().getId(),
            (float) hit.point().x, (float) hit.point().y, (float) hit.point().z));
        p.resetAttackStrengthTicker();
        p.swing(InteractionHand.MAIN_HAND);
        return true;
    }
}
