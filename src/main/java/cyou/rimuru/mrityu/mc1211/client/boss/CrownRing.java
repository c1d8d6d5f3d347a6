package cyou.rimuru.mrityu.mc1211.client.boss;

import net.minecraft.world.phys.Vec3;

/** The boss's crown slots: {@link #SLOTS} points on a ring above the body, in the boss's local frame. */
public final class CrownRing {
    public static final int SLOTS = 16;
    private static final double RADIUS = 9.0;
    private static final double HEIGHT = 26.0;

    private CrownRing() {
    }

    /** Local offset of slot {@code slot}; each boss's ring is turned by a phase taken from its id. */
    public static Vec3 slotOffset(int bossId, int slot) {
        double angle = (slot + Math.floorMod(bossId, 7) / 7.0) * Math.PI * 2.0 / SLOTS;
        return new Vec3(Math.cos(angle) * RADIUS, HEIGHT, Math.sin(angle) * RADIUS);
    }
}
