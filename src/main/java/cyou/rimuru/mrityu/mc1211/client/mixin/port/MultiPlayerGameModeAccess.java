package cyou.rimuru.mrityu.mc1211.client.mixin.port;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Invoker for {@code MultiPlayerGameMode.ensureHasSentCarriedItem}: syncs the selected slot before a mod packet. */
@Mixin(MultiPlayerGameMode.class)
public interface MultiPlayerGameModeAccess {
    @Invoker("ensureHasSentCarriedItem")
    void mrityu$ensureHasSentCarriedItem();
}
