/*
 * Hooks ServerPlayer in five places for l1ll: hurt may be taken over before vanilla runs, die and
 * setGameMode notify it afterwards, and two redirects swap the health doTick reads and restoreFrom
 * writes.
 */
package cyou.rimuru.mrityu.mc1211.mixin;

import cyou.rimuru.mrityu.mc1211.boss.l1ll;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.GameType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The player bank takes the damage of players it holds, hears when their death went through and when their game mode
 * changed, reports their health to the client and takes the health a new body carries over.
 */
@Mixin(ServerPlayer.class)
abstract class ServerPlayerMixin {
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void mrityu$hurt(DamageSource source, float amount, CallbackInfoReturnable<Boolean> callback) {
        ServerPlayer player = (ServerPlayer) (Object) this;
        // Checked only when the level is a ServerLevel; returning true reports the hit as taken
        // while vanilla's damage handling is skipped.
        if (player.level() instanceof ServerLevel level && l1ll.bankTakesHurt(level, player, source, amount))
            callback.setReturnValue(true);
    }

    /**
     * TAIL runs after die's body, so the death has already been processed when l1ll hears of it.
     */
    @Inject(method = "die", at = @At("TAIL"))
    private void mrityu$die(DamageSource source, CallbackInfo callback) {
        l1ll.onDeath((ServerPlayer) (Object) this);
    }

    @Inject(method = "setGameMode", at = @At("RETURN"))
    private void mrityu$setGameMode(GameType mode, CallbackInfoReturnable<Boolean> callback) {
        l1ll.onGameModeChanged((ServerPlayer) (Object) this);
    }

    /**
     * Every getHealth call inside doTick reads l1ll.reportedHealth instead.
     */
    @Redirect(method = "doTick", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerPlayer;getHealth()F"))
    private float mrityu$reportedHealth(ServerPlayer player) {
        return l1ll.reportedHealth(player);
    }

    @Redirect(method = "restoreFrom", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerPlayer;setHealth(F)V"))
    private void mrityu$restoreHealth(ServerPlayer player, float health) {
        // The health carried over from the old body goes to l1ll instead of the direct setHealth
        // call.
        l1ll.setHealth(player, health);
    }
}
