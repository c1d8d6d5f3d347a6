package cyou.rimuru.mrityu.mc1211.boss.attack;

import cyou.rimuru.mrityu.mc1211.Il1lI.AttackEffects;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * An attack spec, one object per phase: kind, the windup before impact (tick 0) and the active ticks after
 * it, the target locks, and per variant the timed strikes and world cues. Phase n of a spec is used at the n-th of its
 * tiers; specs without tiers are only started directly, through the registry's start.
 */
public final class AttackSpec {
    /** The last spec built for each attack id, phase 1: what clients look attacks up by. */
    private static final java.util.Map<Integer, AttackSpec> BY_ID = new java.util.concurrent.ConcurrentHashMap<>();
    public final Kind attackKind;
    /** Windup ticks before impact. */
    public final int windupTicks;
    /** Phase number, from 1. */
    public final int phaseNumber;
    public final int active;
    final int[] tiers;
    /** Heard far: marked by markFar. */
    final boolean far;
    /** Opens the boss's arena as it starts: marked by markArena. */
    public final boolean arena;
    /** Aims the boss's targeted action at its target as it starts: marked by markAimed. */
    public final boolean aimed;
    private final int id;
    private final String key;
    private final List<TargetLock> samples;
    private final List<Strike>[] strikes;
    private final List<Cue>[] cues;
    private AttackSpec[] phases;

    private AttackSpec(Builder builder, Phase phase) {
        this.attackKind = builder.kind;
        this.tiers = builder.tiers;
        this.far = builder.far;
        this.arena = builder.arena;
        this.aimed = builder.aimed;
        this.id = builder.id;
        this.key = builder.key;
        this.phaseNumber = phase.number;
        this.windupTicks = phase.windup;
        this.active = phase.active;
        this.samples = List.copyOf(phase.samples);
        this.strikes = phase.strikes;
        this.cues = phase.cues;
    }

    /** A builder for an attack of a kind, its id and the key its client visual is registered under. */
    public static Builder builder(Kind kind, int id, String key) {
        return new Builder(kind, id, key);
    }

    /** Phase 1 of the attack with this id, or null when none was built. */
    public static AttackSpec byId(int id) {
        return BY_ID.get(id);
    }

    public int attackId() {
        return id;
    }

    public String visualKey() {
        return key;
    }

    /** Active ticks after impact. */
    public int activeTicks() {
        return active;
    }

    /** Number of strikes of a variant. */
    public int strikeCount(boolean variant) {
        return strikes[variant ? 1 : 0].size();
    }

    public Strike strikeAt(boolean variant, int index) {
        return strikes[variant ? 1 : 0].get(index);
    }

    /** Number of target locks. */
    public int lockCount() {
        return samples.size();
    }

    public TargetLock targetLock(int index) {
        return samples.get(index);
    }

    /** How far the attack is heard: far for specs marked by markFar. */
    public SoundRange soundRange() {
        return far ? SoundRange.for_ : SoundRange.do_;
    }

    /** Phase n (from 1), clamped to the phases there are. */
    public AttackSpec phase(int number) {
        return phases[Math.max(1, Math.min(phases.length, number)) - 1];
    }

    public boolean allows(int tier) {
        return tierIndex(tier) >= 0;
    }

    /** The phase used at a tier: the tier's position among the spec's tiers. */
    public AttackSpec forTier(int tier) {
        return phase(tierIndex(tier) + 1);
    }

    private int tierIndex(int tier) {
        for (int i = 0; i < tiers.length; i++) {
            if (tiers[i] == tier) {
                return i;
            }
        }
        return -1;
    }

    List<Cue> cues(boolean variant) {
        return cues[variant ? 1 : 0];
    }

    public enum Kind {
        do_, if_, for_, new_
    }

    /** How far an attack's sounds carry. */
    public enum SoundRange {
        do_, for_
    }

    /** What a running attack hands its strikes and cues: level, owner, locked targets by slot, seed. */
    public record RunContext(ServerLevel level, AttackSet owner, Vec3[] targets, long seed) {
    }

    /** A strike: from {@code tick} for {@code duration} ticks its shape hits each player once. */
    public static final class Strike {
        final int tick;
        final int duration;
        private final StrikeShape shape;
        private final Function<RunContext, StrikeShape> maker;
        final float damage;
        final double knockback;

        Strike(int tick, int duration, StrikeShape shape, Function<RunContext, StrikeShape> maker, float damage, double knockback) {
            this.tick = tick;
            this.duration = duration;
            this.shape = shape;
            this.maker = maker;
            this.damage = damage;
            this.knockback = knockback;
        }

        public int startTick() {
            return tick;
        }

        /** The fixed shape, or null where the shape is made when the attack runs. */
        public StrikeShape fixedShape() {
            return shape;
        }

        StrikeShape shape(RunContext context) {
            return shape != null ? shape : maker.apply(context);
        }
    }

    record Cue(int tick, Consumer<RunContext> run) {
    }

    private static final class Phase {
        final int number;
        int windup;
        int active;
        final List<TargetLock> samples = new ArrayList<>();
        @SuppressWarnings("unchecked")
        final List<Strike>[] strikes = new List[] {new ArrayList<>(), new ArrayList<>()};
        @SuppressWarnings("unchecked")
        final List<Cue>[] cues = new List[] {new ArrayList<>(), new ArrayList<>()};

        Phase(int number) {
            this.number = number;
        }
    }

    /**
     * Builds a spec phase by phase; strikes and cues go to the variant chosen last (firstVariant or secondVariant). Nothing here
     * reads the texts (labels, hint, note), the mark, the mode of buildInMode or a strike's flags.
     */
    public static final class Builder {
        private final Kind kind;
        private final int id;
        private final String key;
        private final List<Phase> phases = new ArrayList<>();
        private Phase phase = new Phase(1);
        private int variant;
        private boolean closed;
        private int[] tiers = new int[0];
        private boolean far;
        private boolean arena;
        private boolean aimed;

        private Builder(Kind kind, int id, String key) {
            this.kind = kind;
            this.id = id;
            this.key = key;
        }

        public Builder labels(String first, String second) {
            return this;
        }

        public Builder hint(String text) {
            return this;
        }

        public Builder setWindup(int windup) {
            phase.windup = windup;
            return this;
        }

        public Builder setActive(int active) {
            phase.active = active;
            return this;
        }

        public Builder addLock(TargetLock sample) {
            phase.samples.add(sample);
            return this;
        }

        public Builder nextPhase(int number) {
            phases.add(phase);
            phase = new Phase(number);
            variant = 0;
            return this;
        }

        public Builder firstVariant() {
            variant = 0;
            return this;
        }

        public Builder secondVariant() {
            variant = 1;
            return this;
        }

        public Builder addStrike(int tick, int duration, StrikeShape shape, float damage, double knockback, int flags) {
            phase.strikes[variant].add(new Strike(tick, duration, shape, null, damage, knockback));
            return this;
        }

        public Builder addDynamicStrike(int tick, int duration, Function<RunContext, StrikeShape> maker, float damage, double knockback, int flags) {
            phase.strikes[variant].add(new Strike(tick, duration, null, maker, damage, knockback));
            return this;
        }

        /** At {@code tick} the payload made from the context is handed to the owner, among its payloads. */
        public Builder addPayload(int tick, Function<RunContext, AttackEffects.RaisedCells> payload) {
            return addCue(tick, context -> context.owner().send(payload.apply(context)));
        }

        public Builder addCue(int tick, Consumer<RunContext> cue) {
            phase.cues[variant].add(new Cue(tick, cue));
            return this;
        }

        public Builder note(String text) {
            return this;
        }

        /** Closes the phase list. */
        public Builder closePhases() {
            if (!closed) {
                phases.add(phase);
                closed = true;
            }
            return this;
        }

        public Builder setTiers(int... tiers) {
            this.tiers = tiers.clone();
            return this;
        }

        public Builder markFar() {
            far = true;
            return this;
        }

        public Builder markArena() {
            arena = true;
            return this;
        }

        public Builder markAimed() {
            aimed = true;
            return this;
        }

        public Builder mark() {
            return this;
        }

        public AttackSpec build() {
            closePhases();
            AttackSpec[] built = new AttackSpec[phases.size()];
            for (int i = 0; i < built.length; i++) {
                built[i] = new AttackSpec(this, phases.get(i));
            }
            for (AttackSpec spec : built) {
                spec.phases = built;
            }
            BY_ID.put(id, built[0]);
            return built[0];
        }

        public AttackSpec buildInMode(int mode) {
            return build();
        }
    }
}
