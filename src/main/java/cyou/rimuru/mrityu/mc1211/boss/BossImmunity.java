package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

/** What a boss is immune to: only players hurt it. */
final class BossImmunity {
    private BossImmunity() {
    }

    static boolean isImmune(II1l boss, DamageSource source) {
        return !(source.getEntity() instanceof Player);
    }
}
