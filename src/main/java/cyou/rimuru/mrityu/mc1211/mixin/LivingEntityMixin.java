package cyou.rimuru.mrityu.mc1211.mixin;

import cyou.rimuru.mrityu.mc1211.boss.l1ll;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The player bank swallows health and absorption writes and healing on players it holds. */
@Mixin(LivingEntity.class)
abstract class LivingEntityMixin {
    /**
     * All three injections run at the head and cancel on l1ll's answer, so a blocked call changes
     * none of the entity's values.
     */
    @Inject(method = "setHealth", at = @At("HEAD"), cancellable = true)
    private void mrityu$setHealth(float health, CallbackInfo callback) {
        // The requested health is passed along, so whether the write is blocked can depend on the
        // value.
        if (l1ll.blocksHealthWrite((LivingEntity) (Object) this, health)) callback.cancel();
    }

    @Inject(method = "setAbsorptionAmount", at = @At("HEAD"), cancellable = true)
    private void mrityu$setAbsorptionAmount(float amount, CallbackInfo callback) {
        // Only the entity is passed here: the amount does not enter the check.
        if (l1ll.blocksAbsorptionWrite((LivingEntity) (Object) this)) callback.cancel();
    }

    @Inject(method = "heal", at = @At("HEAD"), cancellable = true)
    private void mrityu$heal(float amount, CallbackInfo callback) {
        // heal is cancelled on isBanked alone, whatever the amount.
        if (l1ll.isBanked((LivingEntity) (Object) this)) callback.cancel();
    }
}
