package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/** Hub of the listeners told when the server is stopping. */
public final class l1lIl {
    public static final ll1lI<Consumer<MinecraftServer>> for_ = new ll1lI<>(listeners -> server -> {
        for (Consumer<MinecraftServer> listener : listeners) listener.accept(server);
    }, holder -> ll1lI.do__7(ServerStoppingEvent.class, event -> holder.do__5().accept(event.getServer())));

    private l1lIl() {
    }
}
