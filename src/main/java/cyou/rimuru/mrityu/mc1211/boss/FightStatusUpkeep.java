package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.MinecraftServer;

/** Server-wide upkeep of the per-player fight status. */
final class FightStatusUpkeep {
    private FightStatusUpkeep() {
    }

    /** A newly started bank keeps no status from an earlier server. */
    static void clearAll(MinecraftServer server) {
        FightStatus.STATUS.clear();
    }

    /** Drops the status of players who have left the server. */
    static void dropDepartedPlayers(MinecraftServer server) {
        FightStatus.STATUS.keySet().removeIf(id -> server.getPlayerList().getPlayer(id) == null);
    }
}
