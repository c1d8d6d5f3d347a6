package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/** Who a boss can hurt, and the arena's mark on its targets. */
final class TargetRules {
    private TargetRules() {
    }

    /** A player the boss can hurt: alive, neither creative nor spectating. */
    static boolean canHurt(ServerPlayer player) {
        return player.isAlive() && !player.isCreative() && !player.isSpectator();
    }

    /** Marks a target of the arena: the boost mark (bit 1) with its slowness and pinned jump (bit 2). */
    static void markTarget(ServerLevel level, LivingEntity target, II1l boss) {
        if (!(target instanceof ServerPlayer player) || canHurt(player)) {
            IIll.apply(target, 1 | 2, level.getGameTime());
        }
    }
}
