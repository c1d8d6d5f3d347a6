/*
 * Injects at the head of setHealth and hurt on every living entity and asks GuardHooks first; a
 * true answer stops the vanilla method before any of its body runs.
 */
package cyou.rimuru.mrityu.mc1211.mixin;

import cyou.rimuru.mrityu.mc1211.boss.GuardHooks;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The boss guard hears lethal health writes and killing damage near a boss, and may cancel them. */
@Mixin(LivingEntity.class)
abstract class LivingEntityGuardMixin {
    @Inject(method = "setHealth", at = @At("HEAD"), cancellable = true)
    private void mrityu$guardSetHealth(float health, CallbackInfo callback) {
        // Cancelling here leaves the entity's health exactly as it was.
        if (GuardHooks.setHealth((LivingEntity) (Object) this, health)) callback.cancel();
    }

    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void mrityu$guardHurt(DamageSource source, float amount, CallbackInfoReturnable<Boolean> callback) {
        // hurt returns a boolean, so it is cancelled by setting false, which tells callers the
        // damage did not land.
        if (GuardHooks.hurt((LivingEntity) (Object) this, source, amount)) callback.setReturnValue(false);
    }
}
