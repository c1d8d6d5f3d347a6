package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Server tick hook: its listeners run at the end of every server tick. */
public final class ServerTickHook {
    public static final ListenerHub<Consumer<MinecraftServer>> SERVER_TICK = new ListenerHub<>(listeners -> server -> {
        for (final Consumer<MinecraftServer> listener : listeners) {
            listener.accept(server);
        }
    }, holder -> ListenerHub.bind(ServerTickEvent.Post.class, event -> holder.invoker().accept(event.getServer())));

    private ServerTickHook() {
    }
}
