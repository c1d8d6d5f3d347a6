package cyou.rimuru.mrityu.mc1211.tamper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The player health bank tracker. While a player is tied to a boss (its killer) the player's health lives here as a
 * bank of {@link #BANK} points; vanilla health counts {@link #SCALE} points a health point. Each change bumps the
 * entry's generation so that saving can tell what is new, and snapshots carry a checksum.
 * <p>Damage flags: 1 may tie an untied player to the killer with a full bank, 2 ignores the hit cooldown, 4 ignores
 * the full-bank protection (a hit from a full bank leaves one point), 8 gives no hurt feedback.
 */
public final class IIll {
    static final float BANK = 4000.0F;
    static final float SCALE = 200.0F;
    static final int COOLDOWN = 10;
    private static final byte VERSION = 1;
    private static final int NEVER = Integer.MIN_VALUE / 2;

    private final Map<UUID, Entry> entries = new LinkedHashMap<>();
    private final List<III1> trips = new ArrayList<>();
    private MinecraftServer server;
    private int tick;

    /** Outcome of one hit on a bank. */
    public record IIIl(float do_, float if_, boolean if__2, boolean do__2, boolean for_) {
    }

    /** The vanilla health and absorption a player gets back when the bank lets go of it. */
    public record IIII(UUID do_, float do__2, float if_) {
    }

    /** A tamper trip: the player, what tripped, its detail, and whether it is severe. */
    public record III1(UUID do_, String do__2, String do__3, boolean do__4) {
    }

    private static final class Entry {
        final UUID id;
        ServerPlayer player;
        UUID killer;
        float bank = -1.0F;
        float health = -1.0F;
        float absorption;
        boolean dead;
        boolean taken;
        boolean handed = true;
        long generation;
        int lastHurtTick = NEVER;
        float lastHurt;
        float pending;
        int hits;
        int reported = -1;
        final Set<Object> messages = new HashSet<>();

        Entry(UUID id) {
            this.id = id;
        }

        void untie() {
            killer = null;
            bank = -1.0F;
            health = -1.0F;
            absorption = 0.0F;
            pending = 0.0F;
            hits = 0;
            generation++;
        }
    }

    // ---- server life ----

    public void do_(MinecraftServer server) {
        if (this.server != server) {
            this.server = server;
            entries.clear();
            trips.clear();
        }
    }

    public boolean do__2(MinecraftServer server) {
        return this.server == server && server.overworld() != null;
    }

    public void if_(MinecraftServer server) {
        if (this.server != server) return;
        tick = server.getTickCount();
        for (Entry e : entries.values()) e.messages.clear();
    }

    /** Online players whose bank ran out outside a damage call and whose death nobody has handled yet. */
    public ServerPlayer[] do__22(MinecraftServer server) {
        if (this.server != server) return null;
        List<ServerPlayer> out = new ArrayList<>();
        for (Entry e : entries.values()) {
            if (e.dead && !e.handed && e.player != null && server.getPlayerList().getPlayer(e.id) == e.player) {
                e.handed = true;
                out.add(e.player);
            }
        }
        return out.toArray(new ServerPlayer[0]);
    }

    // ---- queries ----

    public boolean do__3(UUID id) {
        Entry e = entries.get(id);
        return e != null && e.killer != null;
    }

    public float do__4(UUID id) {
        return do__3(id) ? entries.get(id).bank : -1.0F;
    }

    /** The vanilla health the player had when tied, or -1. */
    public float if__2(UUID id) {
        return do__3(id) ? entries.get(id).health : -1.0F;
    }

    public UUID do__5(UUID id) {
        Entry e = entries.get(id);
        return e == null ? null : e.killer;
    }

    public boolean do__6(ServerPlayer player) {
        return for_(player.getUUID());
    }

    public Iterable<ServerPlayer> do__7() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entry e : entries.values()) if (e.dead && e.player != null) out.add(e.player);
        return out;
    }

    public boolean do__9(UUID killer, UUID subject) {
        Entry e = entries.get(subject);
        return e != null && killer != null && killer.equals(e.killer);
    }

    public long do__11(UUID id) {
        Entry e = entries.get(id);
        return e == null ? -1L : e.generation;
    }

    public Iterable<UUID> do__12() {
        return new ArrayList<>(entries.keySet());
    }

    public int do__14(UUID id) {
        Entry e = entries.get(id);
        return e == null ? 0 : e.hits;
    }

    /** A dead player's record is kept for its respawn even when its boss is gone. */
    public boolean for_(UUID id) {
        Entry e = entries.get(id);
        return e != null && e.dead;
    }

    /** Damage queued on the player by its boss; reading it takes it. */
    public float for__2(UUID id) {
        Entry e = entries.get(id);
        if (e == null) return 0.0F;
        float pending = e.pending;
        e.pending = 0.0F;
        return pending;
    }

    /** Spectators and creative players stay outside the bank. */
    public boolean do__19(ServerPlayer player) {
        return player.isSpectator() || player.isCreative();
    }

    public boolean do__20(ServerPlayer player, UUID boss) {
        Entry e = entries.get(player.getUUID());
        return e != null && !e.dead && boss.equals(e.killer);
    }

    /** The death of a dead player has been handled. */
    public boolean if__3(ServerPlayer player) {
        Entry e = entries.get(player.getUUID());
        return e != null && e.dead && e.taken;
    }

    public Iterable<III1> do__35() {
        List<III1> out = new ArrayList<>(trips);
        trips.clear();
        return out;
    }

    // ---- the player's entity ----

    private Entry entry(ServerPlayer player) {
        Entry e = entries.computeIfAbsent(player.getUUID(), Entry::new);
        if (e.player == null) e.player = player;
        return e;
    }

    /** Binds the player's current entity; a respawned entity ends a handled death. */
    public void int__2(ServerPlayer player) {
        Entry e = entries.get(player.getUUID());
        if (e == null) return;
        if (e.player != player && e.dead) {
            if (e.taken) {
                e.dead = false;
                e.taken = false;
                e.untie();
            } else {
                e.handed = false;
            }
        }
        e.player = player;
    }

    public void if__4(ServerPlayer player) {
        Entry e = entries.get(player.getUUID());
        if (e != null && e.dead) e.taken = true;
    }

    /** The player died outside the bank: its record is dead and handled. */
    public void for__3(ServerPlayer player) {
        Entry e = entries.get(player.getUUID());
        if (e == null || e.killer == null || e.dead) return;
        e.bank = 0.0F;
        e.dead = true;
        e.taken = true;
        e.generation++;
    }

    /** Ties the player to the boss: 1 with a fresh full bank, 2 when it moves over from another boss, else 0. */
    public int do__15(ServerPlayer player, UUID boss) {
        Entry e = entry(player);
        if (e.dead || boss.equals(e.killer)) return 0;
        if (e.killer == null) {
            tie(e, player, boss);
            return 1;
        }
        e.killer = boss;
        e.generation++;
        return 2;
    }

    private static void tie(Entry e, ServerPlayer player, UUID boss) {
        e.killer = boss;
        e.bank = BANK;
        e.health = player.getHealth();
        e.absorption = player.getAbsorptionAmount();
        e.hits = 0;
        e.generation++;
    }

    /** Lets go of the player, handing back the health it had when tied. */
    public IIII do__16(ServerPlayer player) {
        Entry e = entries.get(player.getUUID());
        if (e == null || e.killer == null || e.dead) return null;
        IIII back = new IIII(e.id, e.health, e.absorption);
        e.untie();
        return back;
    }

    /** Lets go of every living player tied to the boss. */
    public Iterable<IIII> do__31(UUID boss) {
        List<IIII> out = new ArrayList<>();
        for (Entry e : entries.values()) {
            if (e.dead || boss == null || !boss.equals(e.killer)) continue;
            out.add(new IIII(e.id, e.health, e.absorption));
            e.untie();
        }
        return out;
    }

    /** Sets the bank from a vanilla health value. */
    public void do__18(ServerPlayer player, float health) {
        Entry e = entries.get(player.getUUID());
        if (e == null || e.killer == null || e.dead || Float.isNaN(health)) return;
        e.bank = Math.min(BANK, Math.max(1.0F, health) * SCALE);
        e.generation++;
    }

    /** Per-tick report: 1 tied, 2 bank under a quarter, 4 bank changed since the last report. */
    public int do__21(ServerPlayer player) {
        Entry e = entries.get(player.getUUID());
        if (e == null || e.killer == null) return 0;
        int now = (int) Math.ceil(Math.max(0.0F, e.bank));
        int flags = 1 | (e.bank < BANK / 4.0F ? 2 : 0) | (now != e.reported ? 4 : 0);
        e.reported = now;
        return flags;
    }

    // ---- damage ----

    public IIIl do__17(ServerPlayer player, UUID killer, float amount, int flags) {
        return hit(player, killer, amount, flags, true);
    }

    private IIIl hit(ServerPlayer player, UUID killer, float amount, int flags, boolean handled) {
        if (Float.isNaN(amount) || amount <= 0.0F) return null;
        Entry e = entry(player);
        if (e.dead) return null;
        boolean fresh = false;
        if (e.killer == null) {
            if ((flags & 1) == 0 || killer == null) return null;
            tie(e, player, killer);
            fresh = true;
        }
        boolean feedback = (flags & 8) == 0;
        if ((flags & 2) == 0 && tick - e.lastHurtTick < COOLDOWN) {
            if (amount <= e.lastHurt) return null;
            float extra = amount - e.lastHurt;
            e.lastHurt = amount;
            amount = extra;
            feedback = false;
        } else {
            e.lastHurt = amount;
            e.lastHurtTick = tick;
        }
        float before = e.bank;
        float after = Math.max(0.0F, before - amount);
        if (after <= 0.0F && (flags & 4) == 0 && before >= BANK) after = 1.0F;
        e.bank = after;
        e.hits++;
        e.generation++;
        boolean lethal = after <= 0.0F;
        if (lethal) {
            e.dead = true;
            e.taken = false;
            e.handed = handled;
        }
        return new IIIl(before, after, lethal, feedback, fresh);
    }

    /** A boss beam: hits each subject once a tick per message unless unlimited; require asks for the beamer's tie. */
    public boolean do__26(Object message, UUID beamer, UUID subject, float damage, int flags,
                          boolean unlimited, boolean require) {
        ServerPlayer player = online(subject);
        if (player == null || require && !do__9(beamer, subject)) return false;
        if (!unlimited && !entry(player).messages.add(message)) return false;
        return hit(player, beamer, damage, flags, false) != null;
    }

    /** Damage from the boss on a player tied to it: at once when instant, else queued for the next tick. */
    public void do__27(UUID boss, UUID subject, float damage, boolean instant) {
        if (!do__9(boss, subject) || !(damage > 0.0F)) return;
        ServerPlayer player = online(subject);
        if (instant && player != null) hit(player, boss, damage, 2 | 8, false);
        else entries.get(subject).pending += damage;
    }

    /** Marks the message as delivered to a player tied to the taxer; instant also ends its hit cooldown. */
    public void do__28(Object message, UUID taxer, UUID subject, boolean instant) {
        if (!do__9(taxer, subject)) return;
        Entry e = entries.get(subject);
        e.messages.add(message);
        if (instant) e.lastHurtTick = NEVER;
    }

    private ServerPlayer online(UUID id) {
        return server == null || id == null ? null : server.getPlayerList().getPlayer(id);
    }

    // ---- snapshots ----

    public byte[] do__32(UUID id) {
        Entry e = entries.get(id);
        if (e == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeByte(VERSION);
            out.writeLong(e.generation);
            out.writeBoolean(e.killer != null);
            if (e.killer != null) {
                out.writeLong(e.killer.getMostSignificantBits());
                out.writeLong(e.killer.getLeastSignificantBits());
            }
            out.writeFloat(e.bank);
            out.writeFloat(e.health);
            out.writeFloat(e.absorption);
            out.writeBoolean(e.dead);
            out.writeInt(e.hits);
            out.writeLong(checksum(id, bytes.toByteArray()));
        } catch (IOException impossible) {
            throw new IllegalStateException(impossible);
        }
        return bytes.toByteArray();
    }

    /** Loads a snapshot: 0 loaded, 1 older than what is held, 2 unreadable or altered (a trip). */
    public int do__33(UUID id, byte[] snapshot) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(snapshot))) {
            if (snapshot.length < 8 || in.readByte() != VERSION) return trip(id, "snapshot", "unreadable", false);
            long generation = in.readLong();
            UUID killer = in.readBoolean() ? new UUID(in.readLong(), in.readLong()) : null;
            float bank = in.readFloat();
            float health = in.readFloat();
            float absorption = in.readFloat();
            boolean dead = in.readBoolean();
            int hits = in.readInt();
            int body = snapshot.length - in.available();
            long sum = in.readLong();
            if (in.available() != 0 || sum != checksum(id, Arrays.copyOf(snapshot, body)))
                return trip(id, "snapshot", "checksum", true);
            boolean tied = killer != null;
            if (!(bank <= BANK) || tied != bank >= 0.0F) return trip(id, "snapshot", "bank", true);
            Entry e = entries.get(id);
            if (e != null && e.generation >= generation) return 1;
            if (e == null) entries.put(id, e = new Entry(id));
            e.generation = generation;
            e.killer = killer;
            e.bank = bank;
            e.health = health;
            e.absorption = absorption;
            e.dead = dead;
            e.taken = false;
            e.handed = !dead;
            e.hits = hits;
            return 0;
        } catch (IOException truncated) {
            return trip(id, "snapshot", "unreadable", false);
        }
    }

    private int trip(UUID id, String reason, String detail, boolean severe) {
        trips.add(new III1(id, reason, detail, severe));
        return 2;
    }

    private static long checksum(UUID id, byte[] body) {
        CRC32 crc = new CRC32();
        crc.update(id.toString().getBytes(StandardCharsets.UTF_8));
        crc.update(body);
        return crc.getValue();
    }
}
