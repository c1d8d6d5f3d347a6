// Stand-in for the rimulib library: the server end of the mod's packet channel. Each player's client end connects
// here and says which packet types it handles; packets are delivered to it, and its packets to the server handlers.
package cyou.rimuru.rimulib.mc1211.net;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class RimuNet {
    private static final Map<CustomPacketPayload.Type<?>, BiConsumer<CustomPacketPayload, Context>> HANDLERS = new ConcurrentHashMap<>();
    private static final Map<UUID, ClientEnd> CLIENTS = new ConcurrentHashMap<>();

    private RimuNet() {
    }

    /** The context a server handler runs in: the player who sent the packet. */
    public record Context(ServerPlayer player) {
    }

    /** The client end of one player's connection. */
    public interface ClientEnd {
        boolean handles(CustomPacketPayload.Type<?> type);

        void deliver(CustomPacketPayload payload);
    }

    /** Registers the server handler of a client-to-server packet type. */
    public static void receive(CustomPacketPayload.Type<?> type, BiConsumer<CustomPacketPayload, Context> handler) {
        HANDLERS.put(type, handler);
    }

    /** Sends a packet to the player's client, if its client end handles the type. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        if (canSend(player, payload.type())) {
            CLIENTS.get(player.getUUID()).deliver(payload);
        }
    }

    /** Whether the player's client end handles the type. */
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        ClientEnd end = CLIENTS.get(player.getUUID());
        return end != null && end.handles(type);
    }

    /** Whether the server has a handler for the client-to-server packet type. */
    public static boolean handles(CustomPacketPayload.Type<?> type) {
        return HANDLERS.containsKey(type);
    }

    public static void connect(ServerPlayer player, ClientEnd end) {
        CLIENTS.put(player.getUUID(), end);
    }

    public static void disconnect(ServerPlayer player) {
        CLIENTS.remove(player.getUUID());
    }

    /** A packet from the player's client: runs the server handler of its type; false when none is registered. */
    public static boolean handle(ServerPlayer player, CustomPacketPayload payload) {
        BiConsumer<CustomPacketPayload, Context> handler = HANDLERS.get(payload.type());
        if (handler == null) {
            return false;
        }
        handler.accept(payload, new Context(player));
        return true;
    }
}
