package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/** Who a boss can hurt, and the arena's mark on its targets. */
final class Il1l {
    /** Ticks the arena's slowness lasts. */
    static final int MARK_TICKS = 40;

    private Il1l() {
    }

    /** A player the boss can hurt: alive, neither creative nor spectating. */
    static boolean do_(ServerPlayer player) {
        return player.isAlive() && !player.isCreative() && !player.isSpectator();
    }

    /** Marks a target of the arena: it is slowed while the spell holds it. */
    static void do__8(ServerLevel level, LivingEntity target, II1l boss) {
        if (!(target instanceof ServerPlayer player) || do_(player)) {
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, MARK_TICKS, 1, false, false, true));
        }
    }
}
