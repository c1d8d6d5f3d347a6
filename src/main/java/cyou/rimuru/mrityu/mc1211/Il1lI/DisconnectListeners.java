/*
 * Passes a player's logout on to every registered listener. The hub's invoker calls each listener
 * in turn, and a binding on the logout event calls that invoker with the player's connection and
 * server.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Hub of the listeners told when a player's connection ends. */
public final class DisconnectListeners {
    public static final ListenerHub<Listener> DISCONNECT_LISTENERS = new ListenerHub<>(listeners -> (handler, server) -> {
        for (Listener listener : listeners) listener.onDisconnect(handler, server);
    }, holder -> ListenerHub.bind(PlayerEvent.PlayerLoggedOutEvent.class, event -> {
        // Only server players that still hold a connection reach the listeners; any other
        // logged-out entity is skipped.
        if (event.getEntity() instanceof ServerPlayer player && player.connection != null)
            holder.invoker().onDisconnect(player.connection, player.server);
    }));

    private DisconnectListeners() {
    }

    @FunctionalInterface
    public interface Listener {
        void onDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server);
    }
}
