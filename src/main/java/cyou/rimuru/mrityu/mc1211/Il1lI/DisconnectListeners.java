package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Hub of the listeners told when a player's connection ends. */
public final class DisconnectListeners {
    public static final ListenerHub<IIII> if_ = new ListenerHub<>(listeners -> (handler, server) -> {
        for (IIII listener : listeners) listener.do_(handler, server);
    }, holder -> ListenerHub.do__7(PlayerEvent.PlayerLoggedOutEvent.class, event -> {
        if (event.getEntity() instanceof ServerPlayer player && player.connection != null)
            holder.do__5().do_(player.connection, player.server);
    }));

    private DisconnectListeners() {
    }

    @FunctionalInterface
    public interface IIII {
        void do_(ServerGamePacketListenerImpl handler, MinecraftServer server);
    }
}
