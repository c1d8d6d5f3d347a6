package cyou.rimuru.mrityu.mc1211.Il1lI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.junit.jupiter.api.Test;

/** The hubs the player bank saves through hear the game's logout and stop events. */
class ServerHubsTest {
    @Test
    void logoutAndStopReachTheirListeners() {
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Leaver");
        ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(player);
        List<Object> heard = new ArrayList<>();
        l1llI.if_.do_((handler, from) -> heard.add(List.of(handler, from)));
        l1lIl.for_.do_(heard::add);

        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        assertEquals(List.of(List.of(connection, server), server), heard);
    }
}
