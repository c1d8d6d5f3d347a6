package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

/** Hub of the listeners told after a player took damage that the player bank handled. */
public final class BankDamageListeners {
    public static final ListenerHub<Listener> LISTENERS = new ListenerHub<>(listeners -> (player, source, base, taken, blocked) -> {
        for (Listener listener : listeners) listener.afterDamage(player, source, base, taken, blocked);
    }, holder -> {
    });

    private BankDamageListeners() {
    }

    @FunctionalInterface
    public interface Listener {
        void afterDamage(ServerPlayer player, DamageSource source, float baseDamage, float damageTaken, boolean blocked);
    }
}
