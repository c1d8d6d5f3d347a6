package cyou.rimuru.mrityu.mc1211.boss;

import java.util.Map;
import java.util.UUID;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import net.minecraft.server.level.ServerLevel;

/** The kill's record: who fought the boss, what each dealt and how many of their hits the boss blocked. */
final class KillRecord {
    private KillRecord() {
    }

    static void log(ServerLevel level, II1l boss) {
        Map<UUID, Float> dealt = boss.getHelper().getLedger().dealt();
        Map<UUID, Integer> blocked = boss.getHelper().getLedger().blocked();
        for (Map.Entry<UUID, Integer> fighter : Fighters.fighters(boss).entrySet()) {
            MrityuDemo.LOGGER.info("Boss {} in {}: fighter {} dealt {} with {} full hits, {} blocked", boss.getUuid(), level.dimension().location(),
                    fighter.getKey(), dealt.getOrDefault(fighter.getKey(), 0.0F), fighter.getValue(), blocked.getOrDefault(fighter.getKey(), 0));
        }
    }
}
