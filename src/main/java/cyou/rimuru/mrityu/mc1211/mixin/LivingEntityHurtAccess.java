/*
 * Lets code outside LivingEntity write its last damage source and stamp, and call its own hurt and
 * death sound methods.
 */
package cyou.rimuru.mrityu.mc1211.mixin;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Reaches the hurt bookkeeping that LivingEntity keeps to itself. */
@Mixin(LivingEntity.class)
public interface LivingEntityHurtAccess {
    /**
     * These setters only write the fields; nothing else in the hurt path runs with them.
     */
    @Accessor("lastDamageSource")
    void mrityu$setLastDamageSource(DamageSource source);

    @Accessor("lastDamageStamp")
    void mrityu$setLastDamageStamp(long stamp);

    @Invoker("playHurtSound")
    void mrityu$playHurtSound(DamageSource source);

    @Invoker("getDeathSound")
    SoundEvent mrityu$deathSound();
}
