package cyou.rimuru.mrityu.mc1211.boss;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import cyou.rimuru.mrityu.mc1211.Il1lI.BossSync;
import cyou.rimuru.mrityu.mc1211.Il1lI.AttackBossPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.TrackerMarkersPayload;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The live bosses of the server, per level: restored at server start, ticked every server tick, saved. */
public final class LiveBosses {
    private static final Map<ResourceKey<Level>, List<II1l>> LEVELS = new LinkedHashMap<>();
    private static final Map<UUID, II1l> BY_UUID = new HashMap<>();
    private static final Set<II1l> TO_SAVE = new LinkedHashSet<>();
    private static int nextId;
    private static MinecraftServer server;
    /** A new boss's health, before it scales with the players near it. */
    private static final float BASE_HEALTH = 2000.0F;

    private LiveBosses() {
    }

    /** Server start: brings back every boss saved in the world. */
    public static void restore(MinecraftServer started) {
        clear();
        server = started;
        SavedBosses.stopping = false;
        SavedBosses saved = SavedBosses.forServer(started);
        cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.loadSeals(saved.seals());
        for (I111 record : saved.records()) {
            II1l boss = II1l.load(started, record, ++nextId);
            if (boss != null) {
                add(boss);
            }
        }
    }

    /** One server tick of every boss; removed bosses leave the registry and the saved world. */
    public static void tick(MinecraftServer ticking) {
        if (ticking != server) {
            return;
        }
        for (II1l boss : List.copyOf(BY_UUID.values())) {
            if (!boss.isRemoved()) {
                ResourceKey<Level> before = boss.getLevel().dimension();
                boss.serverTick();
                boss.tickSync();
                if (boss.getLevel().dimension() != before) {
                    LEVELS.get(before).remove(boss);
                    LEVELS.computeIfAbsent(boss.getLevel().dimension(), key -> new ArrayList<>()).add(boss);
                }
            }
            if (boss.isRemoved()) {
                remove(boss);
                SavedBosses.forServer(ticking).remove(boss.getUuid());
                sync(boss, BossSync.removed(boss));
            } else {
                sync(boss, BossSync.of(boss));
                TrackerMarkersPayload trackers = boss.tickCount % 20 == 0 ? IIll.trackerMarkers(boss) : null;
                if (trackers != null) {
                    sync(boss, trackers);
                }
                if (boss.dirty) {
                    queueSave(boss);
                }
            }
        }
        flush();
    }

    /** Server stop: saves every boss and forgets them; the vault forgets them too. */
    public static void stop(MinecraftServer stopping) {
        if (stopping != server) {
            return;
        }
        SavedBosses.stopping = true;
        TO_SAVE.addAll(BY_UUID.values());
        flush();
        clear();
        cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.clear();
    }

    private static void clear() {
        LEVELS.clear();
        BY_UUID.clear();
        TO_SAVE.clear();
        server = null;
    }

    static void add(II1l boss) {
        BY_UUID.put(boss.getUuid(), boss);
        LEVELS.computeIfAbsent(boss.getLevel().dimension(), key -> new ArrayList<>()).add(boss);
        TO_SAVE.add(boss);
    }

    private static void remove(II1l boss) {
        BY_UUID.remove(boss.getUuid());
        List<II1l> list = LEVELS.get(boss.getLevel().dimension());
        if (list != null) {
            list.remove(boss);
        }
        TO_SAVE.remove(boss);
    }

    /** Extra reach the server allows over the player's own, for the lag between the aim and the packet. */
    private static final double REACH_SLACK = 3.0D;

    /**
     * A player's attack on a boss: it lands when the boss is in the player's level, the point is on the boss's box
     * and within the player's reach. The damage is the player's attack damage at the current charge.
     */
    public static void attack(CustomPacketPayload payload, RimuNet.Context context) {
        AttackBossPayload hit = (AttackBossPayload) payload;
        ServerPlayer player = context.player();
        if (player == null || !player.isAlive() || player.isSpectator()) {
            return;
        }
        ServerLevel level = player.serverLevel();
        Vec3 point = new Vec3(hit.x(), hit.y(), hit.z());
        double reach = MeleeReach.reachOf(player) + REACH_SLACK;
        for (II1l boss : getBossesView(level)) {
            if (boss.getId() == hit.bossId() && boss.getHurtbox().inflate(1.0D).contains(point) && player.getEyePosition().distanceToSqr(point) <= reach * reach) {
                float damage = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE) * player.getAttackStrengthScale(0.5F);
                player.resetAttackStrengthTicker();
                boss.hurt(level, level.damageSources().playerAttack(player), damage, point);
                return;
            }
        }
    }

    /** Sends the packet to the boss's clients: the players in its fight. */
    static void sync(II1l boss, CustomPacketPayload packet) {
        for (Player player : boss.getLevel().players()) {
            if (player instanceof ServerPlayer serverPlayer && Combatants.isFighting(boss, serverPlayer)) {
                RimuNet.send(serverPlayer, packet);
            }
        }
    }

    static MinecraftServer server() {
        return server;
    }

    /** The bosses in the level, as a copy. */
    public static List<II1l> getBosses(Level level) {
        return List.copyOf(LEVELS.getOrDefault(level.dimension(), List.of()));
    }

    /** The bosses in the level, as a live view. */
    public static Collection<II1l> getBossesView(Level level) {
        return Collections.unmodifiableList(LEVELS.getOrDefault(level.dimension(), List.of()));
    }

    public static II1l getBoss(UUID uuid) {
        return BY_UUID.get(uuid);
    }

    /** Whether the server holds the boss. */
    public static boolean hasBoss(MinecraftServer of, UUID uuid) {
        return of == server && BY_UUID.containsKey(uuid);
    }

    /** Queues the boss's record to be saved at the end of the tick. */
    static void queueSave(II1l boss) {
        if (BY_UUID.get(boss.getUuid()) == boss) {
            TO_SAVE.add(boss);
        }
    }

    /** The boss's state changed: its record is saved with the new state. */
    static void markDirty(II1l boss) {
        boss.dirty = true;
    }

    /** The loot was given: the next load starts the boss over from the first tier. */
    static void markCleared(II1l boss) {
        if (server != null) {
            I111 record = SavedBosses.forServer(server).record(boss.getUuid());
            if (record != null) {
                record.cleared = true;
            }
        }
        queueSave(boss);
    }

    /** Rebirth: the boss's record goes, and a new boss rises where it fell. */
    static void rebirth(II1l boss) {
        if (!(boss.getLevel() instanceof ServerLevel level) || server == null) {
            return;
        }
        remove(boss);
        SavedBosses.forServer(server).remove(boss.getUuid());
        II1l reborn = spawn(level, boss.getPosition());
        if (reborn != null) {
            add(reborn);
        }
    }

    /** A new boss at the position: its state is made in the vault and its record sealed before it loads. */
    static II1l spawn(ServerLevel level, Vec3 position) {
        I111 record = new I111(UUID.randomUUID());
        record.dimension = level.dimension();
        record.position = position;
        record.health = BASE_HEALTH;
        record.maxHealth = BASE_HEALTH;
        cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__17(record.uuid, record.maxHealth);
        cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.seal(record.uuid, record.serialize());
        return II1l.create(level.getServer(), record, ++nextId, level, position);
    }

    /** Whether players can reach bosses in the level: someone not spectating is there. */
    static boolean canPlayersReach(Level level) {
        return level.players().stream().anyMatch(player -> !player.isSpectator());
    }

    /** Whether the block's chunk is loaded. */
    static boolean isChunkLoaded(ServerLevel level, BlockPos pos) {
        return level.hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    private static void flush() {
        if (TO_SAVE.isEmpty() || server == null) {
            return;
        }
        SavedBosses saved = SavedBosses.forServer(server);
        for (II1l boss : TO_SAVE) {
            I111 record = saved.record(boss.getUuid());
            I111 next = new I111(boss.getUuid());
            next.dimension = boss.getLevel().dimension();
            next.position = boss.getPosition();
            next.rotation = boss.yaw;
            next.health = boss.getValueB();
            next.maxHealth = boss.getValueA();
            next.stage = boss.getTierRaw();
            next.active = next.stage > 1 || next.health < next.maxHealth;
            next.cleared = record != null && record.cleared;
            if (record != null) {
                next.anchor = record.anchor;
                next.maxTicks = record.maxTicks;
                next.legacyFlag = record.legacyFlag;
            }
            next.ticks = boss.isDead() ? boss.deathTicks : 0;
            next.legacyCount = boss.modeValue();
            next.extraData = boss.getHelper().data();
            next.hardMode = boss.getHelper().hardMode();
            saved.put(next);
            cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.seal(next.uuid, next.serialize());
            boss.dirty = false;
        }
        saved.seals(cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.seals());
        TO_SAVE.clear();
    }
}
