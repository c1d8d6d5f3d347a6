/*
 * Checks that a plain living entity passes through BossGuard: an unload removal still removes it,
 * and checkDamage and checkHealth both return false.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/** The boss guard lets ordinary removals, damage below its limit and live health through. */
class BossGuardTest {
    @Test
    void ordinaryRemovalsAndDamageBelowTheLimitPassTheGuard() {
        ServerLevel level = new MinecraftServer().overworld();
        LivingEntity entity = new LivingEntity(level) {
        };
        level.addFreshEntity(entity);

        // UNLOADED_TO_CHUNK is an ordinary removal reason, so isRemoved has to become true.
        entity.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        assertTrue(entity.isRemoved());
        // Even 999999 magic damage makes checkDamage return false for this entity.
        assertFalse(BossGuard.checkDamage(entity, level.damageSources().magic(), 999_999.0F));
        assertFalse(BossGuard.checkHealth(entity, 0.5F));
    }
}
