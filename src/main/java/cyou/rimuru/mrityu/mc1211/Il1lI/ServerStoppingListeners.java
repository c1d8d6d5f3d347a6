/*
 * Exposes a listener hub whose invoker calls every registered consumer, in list order, with the
 * stopping server, and whose binding ties that invoker to the server-stopping event.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/** Hub of the listeners told when the server is stopping. */
public final class ServerStoppingListeners {
    public static final ListenerHub<Consumer<MinecraftServer>> SERVER_STOPPING = new ListenerHub<>(listeners -> server -> {
        for (Consumer<MinecraftServer> listener : listeners) listener.accept(server);
    }, holder -> ListenerHub.bind(ServerStoppingEvent.class, event -> holder.invoker().accept(event.getServer())));

    private ServerStoppingListeners() {
    }
}
