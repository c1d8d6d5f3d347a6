// Stand-in for Minecraft: a thrown or shot entity.
package net.minecraft.world.entity.projectile;

import it.unimi.dsi.fastutil.doubles.DoubleDoubleImmutablePair;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    protected Projectile(Level level) {
        super(level);
    }

    /** The horizontal direction a hit pushes its victim: along the projectile's flight. */
    public DoubleDoubleImmutablePair calculateHorizontalHurtKnockbackDirection(LivingEntity victim, DamageSource source) {
        Vec3 motion = getDeltaMovement();
        return DoubleDoubleImmutablePair.of(motion.x, motion.z);
    }
}
