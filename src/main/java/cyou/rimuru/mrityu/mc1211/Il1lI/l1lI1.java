package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

/** Hub of the listeners told after a player took damage that the player bank handled. */
public final class l1lI1 {
    public static final ll1lI<IIII> if_ = new ll1lI<>(listeners -> (player, source, base, taken, blocked) -> {
        for (IIII listener : listeners) listener.afterDamage(player, source, base, taken, blocked);
    }, holder -> {
    });

    private l1lI1() {
    }

    @FunctionalInterface
    public interface IIII {
        void afterDamage(ServerPlayer player, DamageSource source, float baseDamage, float damageTaken, boolean blocked);
    }
}
