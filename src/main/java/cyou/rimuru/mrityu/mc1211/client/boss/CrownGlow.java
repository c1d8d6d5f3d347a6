package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.boss.CrownSlots;
import cyou.rimuru.mrityu.mc1211.boss.II1l;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

/** How lit each crown slot of each tracked boss is (0..1), eased a tenth per tick toward the boss's rank. */
public final class CrownGlow {
    private static final Int2ObjectOpenHashMap<float[]> live = new Int2ObjectOpenHashMap<>();

    private CrownGlow() {
    }

    /** Client tick for one boss near the player. */
    public static void tick(II1l boss) {
        float[] slots = live.computeIfAbsent(boss.getId(), id -> new float[CrownRing.SLOTS]);
        boolean[] on = new boolean[CrownRing.SLOTS];
        int lit = CrownSlots.litSlotCount(boss.getTier());
        for (int i = 0; i < lit; i++) on[CrownSlots.slotAt(i)] = true;
        for (int s = 0; s < slots.length; s++) {
            float target = on[s] ? 1.0F : 0.0F;
            slots[s] += Math.max(-0.1F, Math.min(0.1F, target - slots[s]));
        }
        if (live.size() > 16) live.clear();
    }

    public static float glow(int bossId, int slot) {
        float[] slots = live.get(bossId);
        return slots == null ? 0.0F : slots[slot];
    }
}
