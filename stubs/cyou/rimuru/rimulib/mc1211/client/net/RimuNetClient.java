// Stand-in for the rimulib library: the client end of the mod's packet channel. It connects as a player to the
// server end (RimuNet), takes the packets of the types it has receivers for and sends its own to the server handlers.
package cyou.rimuru.rimulib.mc1211.client.net;

import cyou.rimuru.rimulib.mc1211.net.RimuNet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class RimuNetClient {
    private static final Map<CustomPacketPayload.Type<?>, Consumer<CustomPacketPayload>> RECEIVERS = new ConcurrentHashMap<>();
    private static ServerPlayer connection;

    private RimuNetClient() {
    }

    /** Registers the client receiver of a server-to-client packet type. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(CustomPacketPayload.Type<T> type, Consumer<T> receiver) {
        RECEIVERS.put(type, payload -> receiver.accept((T) payload));
    }

    /** Joins the server as the player: the server end delivers that player's packets here. */
    public static void connect(ServerPlayer player) {
        connection = player;
        RimuNet.connect(player, new RimuNet.ClientEnd() {
            @Override
            public boolean handles(CustomPacketPayload.Type<?> type) {
                return RECEIVERS.containsKey(type);
            }

            @Override
            public void deliver(CustomPacketPayload payload) {
                RECEIVERS.get(payload.type()).accept(payload);
            }
        });
    }

    /** Whether the connected server handles the client-to-server packet type. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return connection != null && RimuNet.handles(type);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        if (connection != null) {
            RimuNet.handle(connection, payload);
        }
    }
}
