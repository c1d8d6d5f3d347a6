package cyou.rimuru.mrityu.mc1211.boss;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** One boss's fight helper: its target, guard and stagger windows, the death sequence and the damage ledger. */
public final class FightHelper {
    /** Ticks the boss reels after a burst of last-tier hits; the final blow waits until it ends. */
    static final int STAGGER_TICKS = 60;
    /** Ticks the boss guards against last-tier hits once it stops reeling. */
    static final int GUARD_TICKS = 20;
    /** A target further than this (squared) is dropped. */
    static final double TARGET_RANGE_SQR = 64.0D * 64.0D;
    private final II1l boss;
    private final Ledger ledger = new Ledger();
    private boolean hardMode;
    private long staggerUntil;
    private long guardUntil;
    private boolean deathStarted;
    private Entity lastAttacker;
    private Player target;

    FightHelper(II1l boss) {
        this.boss = boss;
    }

    /** Restores the saved helper data: the stagger and guard windows. */
    void restore(byte[] data, boolean hardMode) {
        this.hardMode = hardMode;
        if (data != null && data.length == 16) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            this.staggerUntil = buffer.getLong();
            this.guardUntil = buffer.getLong();
        }
    }

    byte[] data() {
        return ByteBuffer.allocate(16).putLong(this.staggerUntil).putLong(this.guardUntil).array();
    }

    boolean hardMode() {
        return this.hardMode;
    }

    /** Whether the boss still reels: the final blow waits. */
    boolean isStaggered(long gameTime) {
        return gameTime < this.staggerUntil;
    }

    /** Whether the boss guards against a last-tier hit. */
    boolean isGuarding(long gameTime) {
        return gameTime < this.guardUntil;
    }

    /** The final blow landed. */
    void onFinalBlow(ServerPlayer player) {
        this.deathStarted = true;
        this.boss.setPending(player);
    }

    Ledger getLedger() {
        return this.ledger;
    }

    void recordAttacker(Entity attacker) {
        if (attacker != null) {
            this.lastAttacker = attacker;
            if (attacker instanceof Player player && this.target == null) {
                this.target = player;
            }
        }
    }

    /** A burst of last-tier hits: the boss reels, then guards for a moment. */
    void startStagger() {
        this.staggerUntil = this.boss.getLevel().getGameTime() + STAGGER_TICKS;
        this.guardUntil = this.staggerUntil + GUARD_TICKS;
    }

    /** Whether the death sequence runs while the vault has no lethal hit. */
    boolean isDeathPending() {
        return this.deathStarted && !this.boss.isDead();
    }

    /** Cancels the death sequence. */
    void cancelDeath() {
        this.deathStarted = false;
    }

    /** Server tick: drops a target that left, faces the one it has. */
    void tick(ServerLevel level) {
        if (this.target != null && (!this.target.isAlive() || this.target.level() != level || this.target.isSpectator()
                || this.target.distanceToSqr(this.boss.getPosition()) > TARGET_RANGE_SQR)) {
            this.target = null;
        }
        if (this.target != null) {
            double dx = this.target.getX() - this.boss.getX();
            double dz = this.target.getZ() - this.boss.getZ();
            if (dx * dx + dz * dz > 1.0E-4D) {
                this.boss.setYaw((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D));
            }
        }
    }

    /** Whether hits are ignored: the death sequence runs. */
    boolean ignoresHits() {
        return this.deathStarted;
    }

    /** The lethal hit was counted: the death sequence starts with the last attacker as the killer. */
    void onLethalHit(ServerLevel level) {
        this.deathStarted = true;
        this.boss.setPending(this.lastAttacker instanceof ServerPlayer player && player.level() == level ? player : null);
    }

    /** The kill went through. */
    void onKilled() {
        this.target = null;
        this.guardUntil = 0L;
        this.staggerUntil = 0L;
    }

    /** Rebirth: everything starts over. */
    void resetForRebirth() {
        this.onKilled();
        this.deathStarted = false;
        this.lastAttacker = null;
        this.ledger.clear();
    }

    /** Whether the boss is engaged: it has a target and is not dying. */
    boolean isEngaged() {
        return this.target != null && !this.deathStarted;
    }

    /** Damage dealt by each attacker, and the hits the boss blocked. */
    static final class Ledger {
        private final Map<UUID, Float> dealt = new HashMap<>();
        private final Map<UUID, Integer> blocked = new HashMap<>();

        void recordBlocked(Entity attacker, long gameTime) {
            if (attacker != null) {
                this.blocked.merge(attacker.getUUID(), 1, Integer::sum);
            }
        }

        void recordDealt(Entity attacker, float amount) {
            if (attacker instanceof LivingEntity) {
                this.dealt.merge(attacker.getUUID(), amount, Float::sum);
            }
        }

        /** The attacker who dealt the most damage, or null. */
        UUID top() {
            return this.dealt.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(null);
        }

        Map<UUID, Float> dealt() {
            return Map.copyOf(this.dealt);
        }

        Map<UUID, Integer> blocked() {
            return Map.copyOf(this.blocked);
        }

        void clear() {
            this.dealt.clear();
            this.blocked.clear();
        }
    }
}
