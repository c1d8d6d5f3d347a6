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
    void do__55(byte[] data, boolean hardMode) {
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
    boolean if__10(long gameTime) {
        return gameTime < this.staggerUntil;
    }

    /** Whether the boss guards against a last-tier hit. */
    boolean do__11(long gameTime) {
        return gameTime < this.guardUntil;
    }

    /** The final blow landed. */
    void do__17(ServerPlayer player) {
        this.deathStarted = true;
        this.boss.setPending(player);
    }

    Ledger do__2() {
        return this.ledger;
    }

    void do__54(Entity attacker) {
        if (attacker != null) {
            this.lastAttacker = attacker;
            if (attacker instanceof Player player && this.target == null) {
                this.target = player;
            }
        }
    }

    /** A burst of last-tier hits: the boss reels, then guards for a moment. */
    void do__16() {
        this.staggerUntil = this.boss.do__8().getGameTime() + STAGGER_TICKS;
        this.guardUntil = this.staggerUntil + GUARD_TICKS;
    }

    /** Whether the death sequence runs while the vault has no lethal hit. */
    boolean if__6() {
        return this.deathStarted && !this.boss.isDead();
    }

    /** Cancels the death sequence. */
    void if__5() {
        this.deathStarted = false;
    }

    /** Server tick: drops a target that left, faces the one it has. */
    void do__3(ServerLevel level) {
        if (this.target != null && (!this.target.isAlive() || this.target.level() != level || this.target.isSpectator()
                || this.target.distanceToSqr(this.boss.do__11()) > TARGET_RANGE_SQR)) {
            this.target = null;
        }
        if (this.target != null) {
            double dx = this.target.getX() - this.boss.do__10();
            double dz = this.target.getZ() - this.boss.for_();
            if (dx * dx + dz * dz > 1.0E-4D) {
                this.boss.if__3((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D));
            }
        }
    }

    /** Whether hits are ignored: the death sequence runs. */
    boolean int__3() {
        return this.deathStarted;
    }

    /** The lethal hit was counted: the death sequence starts with the last attacker as the killer. */
    void if__3(ServerLevel level) {
        this.deathStarted = true;
        this.boss.setPending(this.lastAttacker instanceof ServerPlayer player && player.level() == level ? player : null);
    }

    /** The kill went through. */
    void new__5() {
        this.target = null;
        this.guardUntil = 0L;
        this.staggerUntil = 0L;
    }

    /** Rebirth: everything starts over. */
    void try__3() {
        this.new__5();
        this.deathStarted = false;
        this.lastAttacker = null;
        this.ledger.clear();
    }

    /** Whether the boss is engaged: it has a target and is not dying. */
    boolean for__3() {
        return this.target != null && !this.deathStarted;
    }

    /** Damage dealt by each attacker, and the hits the boss blocked. */
    static final class Ledger {
        private final Map<UUID, Float> dealt = new HashMap<>();
        private final Map<UUID, Integer> blocked = new HashMap<>();

        void do__5(Entity attacker, long gameTime) {
            if (attacker != null) {
                this.blocked.merge(attacker.getUUID(), 1, Integer::sum);
            }
        }

        void do__4(Entity attacker, float amount) {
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
