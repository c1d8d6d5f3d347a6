package cyou.rimuru.mrityu.mc1211.client.boss;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.client.Minecraft;

/** Each boss's phase timeline as the client last heard it, by boss network id. */
public final class I1l1 {
    private static final Int2ObjectOpenHashMap<IIII> LINEAGES = new Int2ObjectOpenHashMap<>();

    private I1l1() {
    }

    /** One boss's timeline: its phase, when the phase and the death began, the phase deadline and its data. */
    public static final class IIII {
        /** The phase. */
        public int if_;
        /** Tick into the phase at which its timer was stopped; -1 while it runs. */
        public int int_ = -1;
        /** The phase's data from the server. */
        public int[] if__2 = new int[40];
        /** Game time the phase began, and the death began (-1 while alive). */
        long phaseStart;
        long deathStart = -1L;
        int deadline;
        boolean final_;

        /** Ticks into the phase at the partial tick. */
        public float do_(float partialTick) {
            return gameTime() - phaseStart + partialTick;
        }

        /** Ticks into the death at the partial tick; NaN while alive. */
        public float if_(float partialTick) {
            return deathStart < 0L ? Float.NaN : gameTime() - deathStart + partialTick;
        }

        /** Tick into the phase at which its timer runs out. */
        public int if__2() {
            return deadline;
        }

        /** Whether this is the boss's last phase. */
        public boolean for_() {
            return final_;
        }

        private static long gameTime() {
            Minecraft mc = Minecraft.getInstance();
            return mc.level == null ? 0L : mc.level.getGameTime();
        }
    }

    /** The boss's timeline, or null when the client has none. */
    public static IIII do__3(int bossId) {
        return LINEAGES.get(bossId);
    }
}
