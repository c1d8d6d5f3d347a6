package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** The guard's hooks, as the mod's mixins inject them into Entity and LivingEntity. True cancels the call. */
public final class GuardHooks {
    private GuardHooks() {
    }

    public static boolean remove(Entity entity, Entity.RemovalReason reason) {
        return BossGuard.checkRemoval(entity, reason);
    }

    public static boolean setHealth(LivingEntity entity, float health) {
        return BossGuard.checkHealth(entity, health);
    }

    public static boolean hurt(LivingEntity entity, DamageSource source, float amount) {
        return BossGuard.checkDamage(entity, source, amount);
    }
}
