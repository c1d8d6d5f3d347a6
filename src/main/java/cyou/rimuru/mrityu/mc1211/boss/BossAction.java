package cyou.rimuru.mrityu.mc1211.boss;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * A boss action run by the action manager: its kind, its boss, the points it spans, a seed and the ints
 * that describe it ({@link #isDone}). Each server tick it steps once, until it reports itself done or its
 * boss is gone.
 */
public abstract class BossAction {
    final ActionKind kind;
    final II1l boss;
    final List<Vec3> points = new ArrayList<>();
    final long seed;
    /** The ints that describe the action, in the order the action appends them. */
    protected final List<Integer> data = new ArrayList<>();
    /** Ticks the action has run. */
    protected long ticksRun;

    protected BossAction(ActionKind kind, II1l boss, Vec3 from, Vec3 to, long seed) {
        this.kind = kind;
        this.boss = boss;
        this.points.add(from);
        this.points.add(to);
        this.seed = seed;
    }

    /** True once the action is over. */
    protected abstract boolean isDone();

    /** The work of the action's tick {@code tick}. */
    protected abstract void step(int tick);

    /** The tick the action is at. */
    public int currentTick() {
        return (int) ticksRun;
    }

    public final ActionKind kind() {
        return kind;
    }

    public final UUID bossId() {
        return boss.getUuid();
    }

    /** Whether the action's boss stands on this server. */
    public final boolean runsOn(MinecraftServer server) {
        return boss.getLevel() instanceof ServerLevel level && level.getServer() == server;
    }

    /** One server tick; true once the action has ended, by finishing or because its boss is gone. */
    public final boolean tick() {
        if (boss.isRemoved()) {
            stop();
            return true;
        }
        step((int) ticksRun);
        ticksRun++;
        if (isDone()) {
            finish();
            return true;
        }
        return false;
    }

    /** Called once when the action finishes. */
    void finish() {
    }

    /** Called once when the action is cut short because its boss is gone. */
    void stop() {
    }
}
