package cyou.rimuru.mrityu.mc1211.boss;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Each boss's fighters: the players who hit it, with their full hits. */
final class Fighters {
    private static final Map<UUID, Map<UUID, Integer>> FIGHTERS = new HashMap<>();

    private Fighters() {
    }

    /** A player's hit on the boss; a full hit counts. */
    static void recordHit(II1l boss, Entity attacker, DamageSource source, boolean full) {
        if (attacker instanceof Player) {
            FIGHTERS.computeIfAbsent(boss.getUuid(), key -> new LinkedHashMap<>()).merge(attacker.getUUID(), full ? 1 : 0, Integer::sum);
        }
    }

    /** A fighter who died is no longer one. */
    static void forgetIfDead(ServerPlayer player) {
        if (player.isDeadOrDying()) {
            for (Map<UUID, Integer> fighters : FIGHTERS.values()) {
                fighters.remove(player.getUUID());
            }
        }
    }

    /** The boss's fighters and their full hits. */
    static Map<UUID, Integer> fighters(II1l boss) {
        return Map.copyOf(FIGHTERS.getOrDefault(boss.getUuid(), Map.of()));
    }

    static void forget(II1l boss) {
        FIGHTERS.remove(boss.getUuid());
    }
}
