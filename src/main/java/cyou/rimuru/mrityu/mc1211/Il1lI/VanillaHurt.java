package cyou.rimuru.mrityu.mc1211.Il1lI;

import it.unimi.dsi.fastutil.doubles.DoubleDoubleImmutablePair;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

/** The parts of vanilla's hurt handling that the player bank replays when it takes the damage itself. */
public final class VanillaHurt {
    private VanillaHurt() {
    }

    /** Horizontal knock-back direction of a projectile hit. */
    public static DoubleDoubleImmutablePair knockbackDirection(Projectile projectile, LivingEntity victim, DamageSource source) {
        return projectile.calculateHorizontalHurtKnockbackDirection(victim, source);
    }

    public static void playHurtSound(ServerPlayer player, SoundEvent sound) {
        if (sound != null) player.playSound(sound, 1.0F, 1.0F);
    }

    /** The causing mob becomes the player's last attacker. */
    public static void setLastHurtByMob(ServerPlayer player, DamageSource source) {
        if (source.getEntity() instanceof LivingEntity attacker && !source.is(DamageTypeTags.NO_ANGER))
            player.setLastHurtByMob(attacker);
    }

    /** The causing player becomes the last player to hurt it. */
    public static void setLastHurtByPlayer(ServerPlayer player, DamageSource source) {
        if (source.getEntity() instanceof Player attacker) player.setLastHurtByPlayer(attacker);
    }
}
