package cyou.rimuru.mrityu.mc1211.boss;

/** Which of the boss's 16 crown slots are lit at a rank: 4 more per rank, spread evenly around the crown. */
public final class CrownSlots {
    private CrownSlots() {
    }

    /** Number of lit slots at the rank (1..4). */
    public static int litSlotCount(int rank) {
        return 4 * Math.max(1, Math.min(4, rank));
    }

    /** The i-th slot to light: bit-reversed order, so every prefix is spread evenly over the 16 slots. */
    public static int slotAt(int i) {
        return Integer.reverse(i & 15) >>> 28;
    }
}
