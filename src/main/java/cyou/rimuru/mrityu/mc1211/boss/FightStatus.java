package cyou.rimuru.mrityu.mc1211.boss;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import cyou.rimuru.mrityu.mc1211.tamper.IIll;

import net.minecraft.server.level.ServerPlayer;

/** Per-player fight status: a timed mark and the tracker's last report on the player. */
public final class FightStatus {
    static final Map<UUID, Status> STATUS = new HashMap<>();

    static final class Status {
        long markUntil = Long.MIN_VALUE;
        int flags;
    }

    private FightStatus() {
    }

    private static long now(ServerPlayer player) {
        return player.server.getTickCount();
    }

    /** Marks the player for the given number of ticks; a later mark extends, never stacks. */
    static void mark(ServerPlayer player, int ticks) {
        STATUS.computeIfAbsent(player.getUUID(), k -> new Status()).markUntil = now(player) + ticks;
    }

    static boolean isMarked(ServerPlayer player) {
        Status status = STATUS.get(player.getUUID());
        return status != null && status.markUntil >= now(player);
    }

    /** A hit that empties the bank ends the mark. */
    static void endMarkIfBankEmptied(ServerPlayer player, IIll.IIIl result) {
        Status status = STATUS.get(player.getUUID());
        if (status != null && result.if__2()) status.markUntil = Long.MIN_VALUE;
    }

    /** Forgets a status whose mark ran out and whose player is no longer tied. */
    static void forgetIfExpired(ServerPlayer player) {
        Status status = STATUS.get(player.getUUID());
        if (status != null && status.markUntil < now(player) && (status.flags & 1) == 0) STATUS.remove(player.getUUID());
    }

    /** Keeps the tracker's per-tick report (1 tied, 2 bank low, 4 changed); an untied player loses its mark. */
    static void setTrackerFlags(ServerPlayer player, int flags) {
        Status status = STATUS.computeIfAbsent(player.getUUID(), k -> new Status());
        status.flags = flags;
        if ((flags & 1) == 0) status.markUntil = Long.MIN_VALUE;
    }
}
