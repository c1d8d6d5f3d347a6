package cyou.rimuru.mrityu.mc1211.tamper;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * The vault: the authoritative health, tier, death and position of each boss. A boss reads its state from here
 * and asks the vault's consent for damage, the kill, the loot and the rebirth. A saved record is checked against
 * the seal written when it was saved.
 */
public final class II11 {
    public static final II11 do__8 = new II11();
    /** Hits in the last tier that open the final stand. */
    static final int FINAL_STAND_HITS = 64;
    /** Hits in one burst of the last tier. */
    static final int BURST_HITS = 16;
    private final Map<UUID, IlII.IIII> states = new HashMap<>();
    private final Map<UUID, byte[]> seals = new HashMap<>();

    II11() {
    }

    /** Consent for a guarded change: granted when no foreign code is calling. */
    public boolean if__3() {
        return II1l.do_();
    }

    /**
     * Registers a boss from its saved record and checks the record against its seal: 0 intact, 1 unsealed, 2 the
     * record differs from what was sealed. Only an intact record keeps its health (a boss saved at zero is dead);
     * any other starts at full health and may not be powered.
     */
    public int do__18(UUID uuid, float health, byte[] payload, float maxHealth) {
        byte[] expected = this.seals.get(uuid);
        int result = expected == null ? 1 : (MessageDigest.isEqual(expected, seal(uuid, health, payload, maxHealth)) ? 0 : 2);
        float max = Float.isFinite(maxHealth) && maxHealth > 0.0F ? maxHealth : 1.0F;
        float current = result == 0 && Float.isFinite(health) ? Math.max(0.0F, Math.min(health, max)) : max;
        IlII.IIII state = new IlII.IIII(max, current, result == 0);
        state.dead = current == 0.0F;
        this.states.put(uuid, state);
        return result;
    }

    /** Seals a record being saved; {@link #do__18} checks it on the next load. */
    public void seal(UUID uuid, byte[] payload) {
        IlII.IIII state = this.states.get(uuid);
        if (state != null) {
            this.seals.put(uuid, seal(uuid, state.health, payload, state.maxHealth));
        }
    }

    public Map<UUID, byte[]> seals() {
        return Map.copyOf(this.seals);
    }

    public void loadSeals(Map<UUID, byte[]> saved) {
        this.seals.clear();
        this.seals.putAll(saved);
    }

    public void clear() {
        this.states.clear();
        this.seals.clear();
    }

    private static byte[] seal(UUID uuid, float health, byte[] payload, float maxHealth) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(ByteBuffer.allocate(24).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
                    .putFloat(health).putFloat(maxHealth).array());
            digest.update(payload);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public IlII.IIII do__19(UUID uuid) {
        return this.states.get(uuid);
    }

    /** A new state at full health, replacing any old one. */
    public IlII.IIII do__17(UUID uuid, float maxHealth) {
        IlII.IIII state = new IlII.IIII(maxHealth, maxHealth, true);
        this.states.put(uuid, state);
        return state;
    }

    /** Where the boss stands in this level, as {x, z}, or null when it is not there. */
    public double[] do__16(UUID uuid, ServerLevel level) {
        IlII.IIII state = this.states.get(uuid);
        return state == null || state.dimension != level.dimension() ? null : new double[]{state.x, state.z};
    }

    /** Takes the boss's position, unless the vault holds it. */
    public void do__21(UUID uuid, ServerLevel level, double x, double y, double z) {
        IlII.IIII state = this.states.get(uuid);
        if (state == null || state.try_() && state.dimension != null) {
            return;
        }
        state.dimension = level.dimension();
        state.x = x;
        state.y = y;
        state.z = z;
    }

    /** Counts a server tick of the boss; damage counts only for a boss that is ticking. */
    public void do__22(UUID uuid) {
        IlII.IIII state = this.states.get(uuid);
        if (state != null) {
            ++state.age;
        }
    }

    /** Damage below the last tier: it stops at the tier's floor while a next tier exists. Reaching zero makes the hit lethal. */
    public void do__23(UUID uuid, ServerPlayer player, float amount, boolean flag) {
        IlII.IIII state = this.states.get(uuid);
        if (state == null || state.dead || state.lethal || state.age == 0 || !(amount > 0.0F) || !this.if__3()) {
            return;
        }
        state.health = Math.max(floor(state), state.health - amount);
        if (state.health == 0.0F) {
            state.lethal = true;
        }
    }

    /** A tier's floor, as the boss's bands (II1l.getCostFactor) set it: half, a quarter, 1, and 0 in the last tier. */
    private static float floor(IlII.IIII state) {
        return state.tier >= 4 ? 0.0F : state.tier == 3 ? 1.0F : state.maxHealth * (state.tier == 1 ? 0.5F : 0.25F);
    }

    /**
     * A hit in the last tier: 1 counted, 2 a burst or the final stand is complete, 3 the final blow, 4 no effect.
     * A flagged hit counts twice.
     */
    public int do__24(UUID uuid, ServerPlayer player, boolean flag) {
        IlII.IIII state = this.states.get(uuid);
        if (state == null || state.dead || state.lethal || state.tier < 4 || state.age == 0 || !this.if__3()) {
            return 4;
        }
        if (state.finalStand) {
            state.health = 0.0F;
            state.lethal = true;
            return 3;
        }
        int before = state.hits;
        state.hits = Math.min(FINAL_STAND_HITS, state.hits + (flag ? 2 : 1));
        if (state.hits >= FINAL_STAND_HITS) {
            state.finalStand = true;
            return 2;
        }
        return state.hits / BURST_HITS != before / BURST_HITS ? 2 : 1;
    }

    /** Heals, up to the maximum. */
    public void do__25(UUID uuid, float amount) {
        IlII.IIII state = this.states.get(uuid);
        if (state != null && !state.dead && !state.lethal && amount > 0.0F) {
            state.health = Math.min(state.maxHealth, state.health + amount);
        }
    }

    public void do__26(UUID uuid, int tier) {
        IlII.IIII state = this.states.get(uuid);
        if (state != null && !state.dead && this.if__3()) {
            state.tier = Math.max(1, Math.min(4, tier));
        }
    }

    /** Rescales the maximum, keeping the health's fraction. */
    public void if__6(UUID uuid, float maxHealth) {
        IlII.IIII state = this.states.get(uuid);
        if (state == null || state.dead || state.lethal || !(maxHealth > 0.0F) || state.maxHealth == maxHealth) {
            return;
        }
        state.health = state.health / state.maxHealth * maxHealth;
        state.maxHealth = maxHealth;
    }

    /** Clears the last tier's count and the boss's slots. */
    public void if__5(UUID uuid) {
        IlII.IIII state = this.states.get(uuid);
        if (state != null && !state.dead && !state.lethal) {
            state.hits = 0;
            state.finalStand = false;
            Arrays.fill(state.slots, null);
        }
    }

    public long do__39(UUID uuid, int slot, long fallback) {
        IlII.IIII state = this.states.get(uuid);
        return state == null || state.slots[slot] == null ? fallback : state.slots[slot];
    }

    public void do__40(UUID uuid, int slot, long value) {
        IlII.IIII state = this.states.get(uuid);
        if (state != null) {
            state.slots[slot] = value;
        }
    }

    /** Whether the boss may be activated. */
    public boolean byte_(UUID uuid) {
        IlII.IIII state = this.states.get(uuid);
        return state != null && !state.dead && !state.lethal && this.if__3();
    }

    /** Whether the powered mode is allowed. */
    public boolean int_(UUID uuid) {
        IlII.IIII state = this.states.get(uuid);
        return state != null && state.powerAllowed && !state.dead;
    }

    /** Whether the last hit was lethal. */
    public boolean try_(UUID uuid) {
        IlII.IIII state = this.states.get(uuid);
        return state != null && state.lethal;
    }

    /** Whether the boss is dying: it may not be discarded until its rebirth. */
    public boolean new_(UUID uuid) {
        IlII.IIII state = this.states.get(uuid);
        return state != null && (state.lethal || state.dead);
    }

    /** Consent for the kill: only after a lethal hit. The boss is dead from here on. */
    public boolean case_(UUID uuid) {
        IlII.IIII state = this.states.get(uuid);
        if (state == null || !state.lethal || state.dead || !this.if__3()) {
            return false;
        }
        state.dead = true;
        return true;
    }

    /** Consent for the loot: once per death. */
    public boolean char_(UUID uuid) {
        IlII.IIII state = this.states.get(uuid);
        if (state == null || !state.dead || state.looted || !this.if__3()) {
            return false;
        }
        state.looted = true;
        return true;
    }

    /** Consent for the rebirth: once, after the loot. The state is released. */
    public boolean else_(UUID uuid) {
        IlII.IIII state = this.states.get(uuid);
        if (state == null || !state.looted || !this.if__3()) {
            return false;
        }
        this.states.remove(uuid);
        this.seals.remove(uuid);
        return true;
    }
}
