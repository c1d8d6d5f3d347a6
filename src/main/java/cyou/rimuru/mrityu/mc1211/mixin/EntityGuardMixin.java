package cyou.rimuru.mrityu.mc1211.mixin;

import cyou.rimuru.mrityu.mc1211.boss.GuardHooks;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The boss guard hears every kill or discard near a boss, and may cancel it. */
@Mixin(Entity.class)
abstract class EntityGuardMixin {
    @Inject(method = "remove", at = @At("HEAD"), cancellable = true)
    private void mrityu$guardRemove(Entity.RemovalReason reason, CallbackInfo callback) {
        if (GuardHooks.remove((Entity) (Object) this, reason)) callback.cancel();
    }
}
