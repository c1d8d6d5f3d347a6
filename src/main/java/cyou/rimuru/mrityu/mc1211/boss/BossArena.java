/*
 * Sets up a boss arena positioned relative to the first nearby player and drives one ArenaSpell spell
 * on a fixed tick schedule. The constructor picks a reference point, places center thirty blocks
 * beyond it along the horizontal line from the context point, and passes both points to addPoint.
 * tickAction creates the spell on tick 0, gives it player positions on tick 50 and advances it every
 * tick; end and onBossGone forward their calls to the spell.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

final class BossArena extends AreaAction {
    private final Vec3 center;
    private final Vec3 targetPos;
    private ArenaSpell spell;

    BossArena(II1l ctx, long seed) {
        super(ActionKind.void_, ctx, seed);
        Vec3 c = ctx.getPosition();

        List<Player> present = playersNear(level, c);
        Vec3 ref;
        if (present.isEmpty()) {
            ref = ctx.rotated(new Vec3(0.0, 0.0, 30.0));
        } else {
            ref = present.get(0).position();
        }

        Vec3 dir = new Vec3(ref.x - c.x, 0.0, ref.z - c.z);
        // If the reference point is within 0.01 blocks of c horizontally, the direction toward the
        // rotated offset (0,0,1) is used instead. If that is also degenerate, +Z is used.
        if (dir.lengthSqr() < 1.0e-4) {
            Vec3 axial = ctx.rotated(new Vec3(0.0, 0.0, 1.0));
            dir = new Vec3(axial.x - c.x, 0.0, axial.z - c.z);
        }
        if (dir.lengthSqr() < 1.0e-6) {
            dir = new Vec3(0.0, 0.0, 1.0);
        } else {
            dir = dir.normalize();
        }

        targetPos = ref;

        // The point is snapped to a block centre: ref.x 10.2 with dir.x 0.6 gives 28.2, which
        // floors to 28 and becomes 28.5.
        double bx = Mth.floor(ref.x + dir.x * 30.0) + 0.5;
        double bz = Mth.floor(ref.z + dir.z * 30.0) + 0.5;
        // >>4 turns a block coordinate into a chunk coordinate and floors for negatives, so -4
        // gives chunk -1.
        int bcx = Mth.floor(bx) >> 4;
        int bcz = Mth.floor(bz) >> 4;
        double by = level.hasChunk(bcx, bcz) ? groundHeight(bx, bz) : Math.floor(ref.y);
        center = new Vec3(bx, by, bz);
        addPoint(center);
        addPoint(targetPos);
    }

    @Override
    protected float strikeShare(UUID id) {
        return fightShare(id);
    }

    @Override
    protected void strike(List<LivingEntity> source) {
        II1l ctx = getBoss();
        for (LivingEntity t : source) {
            TargetRules.markTarget(level, t, ctx);
        }
    }

    @Override
    protected void onBossGone() {
        if (spell != null) {
            spell.release();
        }
    }

    @Override
    protected void end() {
        super.end();
        if (spell == null) return;
        spell.close();
        spell.pinPlayers();
    }

    @Override
    protected void tickAction(int tick) {
        // The spell is only created when the level's dimension differs from VoidDimension.VOID_LEVEL; otherwise
        // spell stays null and every later step skips it.
        if (tick == 0 && level.dimension() != VoidDimension.VOID_LEVEL) {
            II1l ctx = getBoss();
            spell = new ArenaSpell(level, center, targetPos, random, ctx);
            spell.open();
        }
        if (spell != null) {
            if (tick == 50) {
                spell.setMarks(collectPlayerPositions());
            }
            spell.setTick(tick);
            // From tick 122 onward, pinPlayers runs every tick after setTick, not just once.
            if (tick >= 122) {
                spell.pinPlayers();
            }
        }
    }

    private List<Vec3> collectPlayerPositions() {
        List<Vec3> poss = new ArrayList<>();
        for (ServerPlayer p : players()) {
            poss.add(p.position());
        }
        return poss;
    }
}
