package cyou.rimuru.mrityu.mc1211.client.boss;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Arrays;

import cyou.rimuru.mrityu.mc1211.boss.PhaseTimes;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/** Each boss's phase timeline as the client last heard it, by boss network id. */
public final class PhaseTimelines {
    private static final Int2ObjectOpenHashMap<Timeline> LINEAGES = new Int2ObjectOpenHashMap<>();

    private PhaseTimelines() {
    }

    /** One boss's timeline: its phase, when the phase and the death began, the phase deadline and its data. */
    public static final class Timeline {
        /** The phase. */
        public int phase;
        /** Tick into the phase at which its timer was stopped; -1 while it runs. */
        public int timerStopTick = -1;
        /** The phase's data from the server. */
        public int[] phaseData = new int[40];
        /** Game time the phase began, and the death began (-1 while alive). */
        long phaseStart;
        long deathStart = -1L;
        boolean finalPhase;

        /** Ticks into the phase at the partial tick. */
        public float ticksIntoPhase(float partialTick) {
            return gameTime() - phaseStart + partialTick;
        }

        /** Ticks into the death at the partial tick; NaN while alive. */
        public float ticksIntoDeath(float partialTick) {
            return deathStart < 0L ? Float.NaN : gameTime() - deathStart + partialTick;
        }

        /** Tick into the phase at which its timer runs out. */
        public int deadlineTick() {
            return PhaseTimes.timeLimit(phase);
        }

        /** Whether this is the boss's last phase. */
        public boolean isFinalPhase() {
            return finalPhase;
        }

        private static long gameTime() {
            Minecraft mc = Minecraft.getInstance();
            return mc.level == null ? 0L : mc.level.getGameTime();
        }
    }

    /**
     * An attack of the boss in the phase was heard: a new phase starts the boss's timeline (true); each locked target
     * (the first eight) takes a slot when it moves, x, y and z in eighths and the phase tick it was locked at.
     */
    public static boolean recordAttack(int bossId, int phase, Vec3[] targets) {
        Timeline lineage = LINEAGES.get(bossId);
        boolean began = lineage == null || lineage.phase != phase;
        if (began) {
            lineage = new Timeline();
            lineage.phase = phase;
            lineage.phaseStart = Timeline.gameTime();
            lineage.finalPhase = phase >= 4;
            Arrays.fill(lineage.phaseData, -1);
            LINEAGES.put(bossId, lineage);
        }
        int[] d = lineage.phaseData;
        for (int i = 0; i < Math.min(8, targets.length); i++) {
            if (targets[i] == null) continue;
            int[] at = {(int) Math.round(targets[i].x * 8.0D), (int) Math.round(targets[i].y * 8.0D), (int) Math.round(targets[i].z * 8.0D)};
            if (d[i * 4 + 3] < 0 || !Arrays.equals(at, Arrays.copyOfRange(d, i * 4, i * 4 + 3))) {
                System.arraycopy(at, 0, d, i * 4, 3);
                d[i * 4 + 3] = (int) (Timeline.gameTime() - lineage.phaseStart);
            }
        }
        return began;
    }

    /** The boss is gone: its timeline goes, and with it its layers. */
    public static void removeTimeline(int bossId) {
        LINEAGES.remove(bossId);
    }

    /** The boss's timeline, or null when the client has none. */
    public static Timeline getTimeline(int bossId) {
        return LINEAGES.get(bossId);
    }
}
