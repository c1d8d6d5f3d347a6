package cyou.rimuru.mrityu.mc1211.boss;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The tamper log: every refused or reverted change to a boss, and who caused it. */
public final class TamperWatch {
    public static final Logger do_ = LoggerFactory.getLogger("mrityu/tamper");
    private static int count;

    private TamperWatch() {
    }

    /** Logs a trespass. */
    public static void trespass(String what) {
        ++count;
        do_.warn("Trespass #{}: {}", count, what);
    }

    /** Something was refused on the boss, by the entity if any. */
    static void do__3(II1l boss, String what, Entity by) {
        trespass(what + " on boss " + boss.getUuid() + (by == null ? "" : " by " + by.getUUID()));
    }

    /** Something was refused on the server, on the boss if any, for the player if any. */
    static void do__5(MinecraftServer server, II1l boss, String what, Object detail, ServerPlayer player) {
        trespass(what + (boss == null ? "" : " on boss " + boss.getUuid()) + (detail == null ? "" : " (" + detail + ")")
                + (player == null ? "" : " for " + player.getScoreboardName()) + " at tick " + server.getTickCount());
    }

    /** Something was refused for the player. */
    static void do__10(String what, ServerPlayer player) {
        trespass(what + " for " + player.getScoreboardName());
    }

    /** A boss record failed its check on load; severe when it differs from what was sealed. */
    static void do__19(UUID boss, boolean severe) {
        if (severe) {
            trespass("record of boss " + boss + " differs from its seal");
        } else {
            do_.info("Record of boss {} carries no seal", boss);
        }
    }
}
