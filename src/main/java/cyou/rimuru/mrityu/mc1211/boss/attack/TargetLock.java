package cyou.rimuru.mrityu.mc1211.boss.attack;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A target lock: at {@code tick} (relative to impact) the target's position, led by its motion, is fixed. */
public final class TargetLock {
    /** Farthest the lead moves a lock from the target, in blocks. */
    static final double LEAD_CAP = 8.0D;

    private final int tick;
    private final float lead;

    private TargetLock(int tick, float lead) {
        this.tick = tick;
        this.lead = lead;
    }

    public static TargetLock atTick(int tick) {
        return new TargetLock(tick, 0.0F);
    }

    public static TargetLock atTickWithLead(int tick, float lead) {
        return new TargetLock(tick, lead);
    }

    public static Builder builder(int tick) {
        return new Builder(tick);
    }

    public int lockTick() {
        return tick;
    }

    /** Lead in seconds: the target's motion per tick times lead times 20 is added. */
    public float leadSeconds() {
        return lead;
    }

    public double leadCap() {
        return LEAD_CAP;
    }

    Vec3 lock(Entity target) {
        Vec3 run = target.getDeltaMovement().multiply(1.0D, 0.0D, 1.0D).scale(Math.round(lead * 20.0F));
        if (run.length() > LEAD_CAP) {
            run = run.normalize().scale(LEAD_CAP);
        }
        return target.position().add(run);
    }

    public static final class Builder {
        private final int tick;

        private Builder(int tick) {
            this.tick = tick;
        }

        public TargetLock build() {
            return atTick(tick);
        }
    }
}
