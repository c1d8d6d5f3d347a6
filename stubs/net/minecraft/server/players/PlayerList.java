// Stand-in for Minecraft: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** Puts a fresh player in the dead one's place, in the overworld, as the game does after death. */
    public ServerPlayer respawn(ServerPlayer player, boolean keepInventory, net.minecraft.world.entity.Entity.RemovalReason reason) {
        player.serverLevel().removeEntity(player);
        player.remove(reason);
        net.minecraft.server.level.ServerLevel overworld = player.server.overworld();
        // The fresh player gets a new entity id here; Minecraft gives it the old one.
        ServerPlayer fresh = new ServerPlayer(player.server, overworld, player.getScoreboardName());
        fresh.setUUID(player.getUUID());
        fresh.connection = player.connection;
        fresh.restoreFrom(player, keepInventory);
        players.set(players.indexOf(player), fresh);
        overworld.addFreshEntity(fresh);
        return fresh;
    }

    /**
     * The overlay flag is ignored; Minecraft shows such messages above the hotbar.
     */
    public void broadcastSystemMessage(net.minecraft.network.chat.Component message, boolean overlay) {
        for (ServerPlayer player : players) player.sendSystemMessage(message);
    }

    public void add(ServerPlayer player) {
        players.add(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }
}
