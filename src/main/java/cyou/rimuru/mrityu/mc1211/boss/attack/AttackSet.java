package cyou.rimuru.mrityu.mc1211.boss.attack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiPredicate;

import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * A boss's attacks: the specs registered to it, and the one it runs. Each tick the boss hands in where it stands and
 * its tier; between attacks it rests, then starts a spec allowed at that tier on the nearest player, locks targets at
 * the spec's lock ticks, runs its cues and hits players with its strikes' shapes.
 */
public final class AttackSet {
    /** Ticks of rest between attacks. */
    static final int REST = 40;
    /** Players farther than this from the boss are not attacked. */
    static final double RANGE = 64.0D;

    private final List<AttackSpec> specs = new ArrayList<>();
    private final List<Object> payloads = new ArrayList<>();
    private final Random random;
    /** Lands a strike's damage on a player: true when it was taken. */
    private final BiPredicate<ServerPlayer, Float> strike;
    private Vec3 origin = Vec3.ZERO;
    private float yaw;
    private AttackSpec running;
    private boolean variant;
    private long seed;
    private int tick;
    private int rest = REST;
    private Player target;
    private Vec3[] locked = new Vec3[0];
    private StrikeShape[] shapes = new StrikeShape[0];
    private List<Set<UUID>> struck = new ArrayList<>();
    private boolean changed;

    public AttackSet(long seed, BiPredicate<ServerPlayer, Float> strike) {
        this.random = new Random(seed);
        this.strike = strike;
    }

    public void addSpec(AttackSpec spec) {
        specs.add(spec);
    }

    /** Logs an attack that failed to register. */
    public void logFailure(String failure) {
        MrityuDemo.LOGGER.warn(failure);
    }

    public List<AttackSpec> specs() {
        return specs;
    }

    /** Where the boss stands: the centre of strikes whose targets are not locked. */
    public Vec3 originPos() {
        return origin;
    }

    public float yaw() {
        return yaw;
    }

    /** The phase spec running, or null. */
    public AttackSpec running() {
        return running;
    }

    /** The player the running attack was started on. */
    public Player target() {
        return target;
    }

    public boolean variant() {
        return variant;
    }

    /** Ticks relative to impact. */
    public int tick() {
        return tick;
    }

    public Vec3[] targets() {
        return locked;
    }

    /** Payloads the running attack made for the players near the boss, oldest first. */
    public List<Object> payloads() {
        return payloads;
    }

    public long seed() {
        return seed;
    }

    /** Whether an attack started or locked a target since the last call: its clients are then told. */
    public boolean changed() {
        boolean was = changed;
        changed = false;
        return was;
    }

    void send(Object payload) {
        payloads.add(payload);
    }

    public void tick(ServerLevel level, Vec3 origin, float yaw, int tier) {
        this.origin = origin;
        this.yaw = yaw;
        if (running == null) {
            if (rest > 0) {
                rest--;
                return;
            }
            List<AttackSpec> allowed = specs.stream().filter(spec -> spec.allows(tier)).toList();
            Player nearest = nearest(level);
            if (allowed.isEmpty() || nearest == null) {
                return;
            }
            start(allowed.get(random.nextInt(allowed.size())).forTier(tier), nearest, random.nextBoolean());
        }
        step(level);
    }

    /** Starts a phase spec on a player; it runs from its windup on the following ticks. */
    public void start(AttackSpec spec, Player target, boolean variant) {
        this.running = spec;
        this.target = target;
        this.variant = variant;
        this.seed = random.nextLong();
        this.tick = -spec.windupTicks;
        this.changed = true;
        this.payloads.clear();
        this.locked = new Vec3[spec.lockCount()];
        this.shapes = new StrikeShape[spec.strikeCount(variant)];
        this.struck = new ArrayList<>();
        for (int i = 0; i < shapes.length; i++) {
            struck.add(new HashSet<>());
        }
    }

    private void step(ServerLevel level) {
        AttackSpec spec = running;
        AttackSpec.RunContext context = new AttackSpec.RunContext(level, this, locked, seed);
        for (int i = 0; i < locked.length; i++) {
            if (Math.max(spec.targetLock(i).lockTick(), -spec.windupTicks) == tick) {
                locked[i] = target.isAlive() ? spec.targetLock(i).lock(target) : origin;
                changed = true;
            }
        }
        for (AttackSpec.Cue cue : spec.cues(variant)) {
            if (cue.tick() == tick) {
                cue.run().accept(context);
            }
        }
        for (int i = 0; i < shapes.length; i++) {
            AttackSpec.Strike strike = spec.strikeAt(variant, i);
            if (tick < strike.tick || tick >= strike.tick + strike.duration) {
                continue;
            }
            if (shapes[i] == null) {
                shapes[i] = strike.shape(context);
            }
            for (ServerPlayer player : level.players()) {
                if (player.isAlive() && !player.isSpectator() && !struck.get(i).contains(player.getUUID())
                        && shapes[i].hits(context, player.position())) {
                    struck.get(i).add(player.getUUID());
                    hit(level, player, strike);
                }
            }
        }
        if (++tick > spec.active) {
            running = null;
            rest = REST;
        }
    }

    private void hit(ServerLevel level, ServerPlayer player, AttackSpec.Strike strike) {
        if (this.strike.test(player, strike.damage) && strike.knockback > 0.0D) {
            player.knockback(strike.knockback, origin.x - player.getX(), origin.z - player.getZ());
            player.hurtMarked = true;
        }
    }

    private Player nearest(ServerLevel level) {
        Player best = null;
        double bestDistance = Double.MAX_VALUE;
        for (ServerPlayer player : level.players()) {
            double distance = player.distanceToSqr(origin);
            if (player.isAlive() && !player.isSpectator() && distance <= RANGE * RANGE && distance < bestDistance) {
                best = player;
                bestDistance = distance;
            }
        }
        return best;
    }
}
