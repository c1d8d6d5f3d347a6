package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.ModDamageTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Who is in a boss fight. */
public final class Combatants {
    /** Squared horizontal reach of a fight: 400 blocks. */
    static final double FIGHT_RANGE_SQR = 160000.0D;

    private Combatants() {
    }

    /** Whether the player is in the boss's fight: a live, non-spectating player in its level within reach. */
    public static boolean isFighting(II1l boss, Player player) {
        return player != null && player.isAlive() && !player.isSpectator() && player.level() == boss.getLevel()
                && horizontalDistanceSqr(boss, player) <= FIGHT_RANGE_SQR;
    }

    /** Squared horizontal distance from the boss to the player. */
    public static double horizontalDistanceSqr(II1l boss, Player player) {
        double dx = player.getX() - boss.getX();
        double dz = player.getZ() - boss.getZ();
        return dx * dx + dz * dz;
    }

    /** A fighting player off the ground takes no fall damage from the boss's throws. */
    static void spareFall(ServerPlayer player) {
        player.resetFallDistance();
    }

    /** Whether damage to the entity is a boss's own: a player fighting a boss, hurt by a boss damage type. */
    static boolean isBossDamage(Entity entity, DamageSource source) {
        if (!(entity instanceof Player player) || !(source.is(ModDamageTypes.BOSS) || source.is(ModDamageTypes.DOOM))) {
            return false;
        }
        for (II1l boss : LiveBosses.getBosses(player.level())) {
            if (!boss.isRemoved() && isFighting(boss, player)) {
                return true;
            }
        }
        return false;
    }

    /** A boss's strike on a player, in health points: the bank takes it as the boss's damage, scaled by difficulty. */
    static boolean strikePlayer(II1l boss, ServerPlayer player, float damage) {
        ServerLevel level = player.serverLevel();
        return l1ll.hurtByBoss(level, player, ModDamageTypes.BOSS, boss, l1ll.scaleForDifficulty(level, ModDamageTypes.BOSS, damage * l1ll.if_), false);
    }
}
