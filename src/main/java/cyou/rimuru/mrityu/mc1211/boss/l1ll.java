/*
 * Routes damage and death for players whose health lives in a pooled bank held by `tracker`,
 * scaled so FULL_BANK (4000) is full, rather than in vanilla health. Damage enters through
 * hurtByBoss, bankTakesHurt and applyPassiveDamage; each asks tracker.do__17 for a result and
 * hands it to applyDamage, which replays vanilla hurt side effects, sends the client status
 * payload and kills the player when the result says so. Every tick, preTick and runTick make sure
 * state belongs to the current server, then reconcile deaths, pin or restore each player's vanilla
 * health, and every 20 ticks persist snapshots. The static maps are shared by all of this and are
 * touched on the server thread; disconnect handling moves onto it first. healthWriteDepth marks
 * this class's own health writes so blocksHealthWrite lets them through.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import com.mojang.serialization.Codec;

import cyou.rimuru.mrityu.mc1211.Il1lI.PlayerValues;
import cyou.rimuru.mrityu.mc1211.Il1lI.HealthBankPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.ActionManager;
import cyou.rimuru.mrityu.mc1211.Il1lI.ModDamageTypes;
import cyou.rimuru.mrityu.mc1211.Il1lI.BankDamageListeners;
import cyou.rimuru.mrityu.mc1211.Il1lI.ServerStoppingListeners;
import cyou.rimuru.mrityu.mc1211.Il1lI.DisconnectListeners;
import cyou.rimuru.mrityu.mc1211.Il1lI.SavedDataKind;
import cyou.rimuru.mrityu.mc1211.Il1lI.VanillaHurt;
import cyou.rimuru.mrityu.mc1211.Il1lI.PlayerSynchedData;
import cyou.rimuru.mrityu.mc1211.Il1lI.PlayerValueKeys;
import cyou.rimuru.mrityu.mc1211.Il1lI.PlayerValueKey;
import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.mixin.LivingEntityHurtAccess;
import cyou.rimuru.mrityu.mc1211.mixin.port.LivingEntityAccess;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;

import it.unimi.dsi.fastutil.doubles.DoubleDoubleImmutablePair;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.BooleanSupplier;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerCombatKillPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

public final class l1ll {
    /**
     * All bank queries and changes go through this one instance; this class keeps only sync,
     * death, grace and persistence bookkeeping around it.
     */
    private static final cyou.rimuru.mrityu.mc1211.tamper.IIll tracker = cyou.rimuru.mrityu.mc1211.tamper.IIlI.do_;

    /**
     * Player-attached value holding the latest snapshot bytes, keyed by a ResourceLocation whose
     * namespace and path come from constant$2 and constant$3; persist writes it and syncState
     * checks it when a new player object first appears.
     */
    private static final PlayerValueKey<III1> PLAYER_DATA =
            PlayerValueKeys.create(ResourceLocation.fromNamespaceAndPath(constant$2(), constant$3()),
                    III1.CODEC);

    /**
     * Last status sent and last seen player object and level, per UUID; removed on disconnect,
     * cleared at server stop and on initialize.
     */
    private static final Map<UUID, SyncState> SYNC_STATES = new HashMap<>();
    /**
     * DeathState per UUID; entries are reused only while death.player is the same object, so a
     * respawned ServerPlayer with the same UUID gets a fresh state.
     */
    private static final Map<UUID, DeathState> DEATHS = new HashMap<>();

    /**
     * Filled by blocksHealthWrite when a zero-health write yields a killing result, and drained at
     * the start of the next reconcileDeaths.
     */
    private static final List<ServerPlayer> PENDING_DEATHS = new ArrayList<>();

    /**
     * Last generation written by persist for each UUID; persist returns early when tracker.do__11
     * still reports this value, so calling it every 20 ticks for every id is cheap.
     */
    private static final Map<UUID, Long> SAVED_GENERATIONS = new HashMap<>();

    /**
     * A counter rather than a flag so nested internal writes keep it above zero; while above zero
     * blocksHealthWrite and blocksAbsorptionWrite let writes through.
     */
    private static int healthWriteDepth;

    /**
     * The server that initialize last completed for; listeners and flush ignore any other server,
     * and preTick and runTick initialize again when it differs.
     */
    private static MinecraftServer activeServer;

    /**
     * Ticks in a row on which tracker.do__2 reported not ready; initialize throws once it passes
     * 600 and resets it to 0 on success.
     */
    private static int initAttempts;

    /**
     * Incremented once per tickPlayers; a value divisible by 20 marks the 20-tick work, and the
     * difference from lastFlushTick spaces out forced saves.
     */
    private static int tickCounter;

    /**
     * Set through setMassDamage; it only adds bit 8 to hurtByBoss flags when the damage key is
     * DOOM.
     */
    private static boolean massDamage;

    /**
     * Set when a result lowers the bank or do__36 is called; housekeeping saves storage when it is
     * set and at least 100 ticks have passed since lastFlushTick.
     */
    private static boolean dirty;

    private static int lastFlushTick;
    /**
     * Sum of positive bank drops since the last flush; applyDamage flushes once it reaches
     * SAVE_THRESHOLD, so five drops of 200 reach 1000 and force a save.
     */
    private static float unsavedDamage;
    private static final float SAVE_THRESHOLD = 1000.0F;

    /**
     * Denominator for healthFraction, the maximum sent to the client, and the assumed bank in the
     * demo cap when tracker reports no bank (a negative value).
     */
    public static final float FULL_BANK = 4000.0f;

    /**
     * Factor between vanilla damage and bank units: bankTakesHurt multiplies by it and
     * fireHurtEvents divides by it, so 3 vanilla damage becomes 600 bank units and is shown to
     * vanilla systems as 3 again.
     */
    public static final float if_ = 200.0f;

    /**
     * Demo servers cap boss damage so the bank keeps at least this much.
     */
    public static final float MIN_BANK_LEFT = 1.0f;

    /**
     * Server tick at which inGrace first saw each boss engaged; removed as soon as that boss is
     * not engaged.
     */
    private static final Map<UUID, Integer> GRACE_START = new HashMap<>();

    /**
     * Absolute server tick up to which isShielded reports true, per player; expired entries are
     * removed only when queried.
     */
    private static final Map<UUID, Long> SHIELD_UNTIL = new HashMap<>();

    static final int do__2 = constant$0();

    // While set, hurt handling sends a hurt animation packet instead of a damage event and skips the hurt sound.
    private static boolean inVanillaHurt;

    /**
     * Only static members; no instances are made.
     */
    private l1ll() {
    }

    public static final float int_ = 200.0f;

    public static final int if__2 = constant$1();

    /**
     * Hooks persistence into disconnect and server stop; both listeners do nothing for a server
     * other than activeServer.
     */
    public static void register() {
        DisconnectListeners.DISCONNECT_LISTENERS.add((handler, server) -> {
            if (server != activeServer) return;
            UUID id = handler.player.getUUID();
            // Already on the server thread: persist at once so the snapshot is stored before the
            // player object goes away.
            if (server.isSameThread()) {
                persist(server, id);
                SYNC_STATES.remove(id);
                return;
            }
            // Off-thread disconnects are queued to the server thread, and activeServer is checked
            // again inside because the task may run after a server switch.
            server.execute(() -> {
                if (server != activeServer) return;
                persist(server, id);
                SYNC_STATES.remove(id);
            });
        });
        ServerStoppingListeners.SERVER_STOPPING.add(server -> {
            // Skipped entirely when tamper.II1l.do_() reports false, leaving maps and storage as
            // they are.
            if (!cyou.rimuru.mrityu.mc1211.tamper.II1l.do_() || server != activeServer) return;
            // Ids reported by tracker.do__12 are persisted first, then every id saved before, so a
            // player with unsaved changes is not lost at shutdown; persist writes into
            // SAVED_GENERATIONS, hence the key copy.
            for (UUID id : tracker.do__12()) persist(server, id);
            for (UUID id : new ArrayList<>(SAVED_GENERATIONS.keySet())) persist(server, id);
            // Clearing everything here means the next server on this JVM starts with empty
            // bookkeeping, matching what initialize does.
            SYNC_STATES.clear();
            DEATHS.clear();
            PENDING_DEATHS.clear();
            SAVED_GENERATIONS.clear();
            SHIELD_UNTIL.clear();
            GRACE_START.clear();
            BossForce.clear();
        });
    }

    /**
     * Client-side Player objects never count as banked; only ServerPlayers that tracker.do__3
     * reports for.
     */
    public static boolean isBanked(Entity entity) {
        return entity instanceof ServerPlayer p && tracker.do__3(p.getUUID());
    }

    /**
     * Stores an absolute end tick: at tick 1000 with duration 40 the entry is 1040, and isShielded
     * stays true through tick 1040.
     */
    static void shield(ServerPlayer victim, int durationTicks) {
        SHIELD_UNTIL.put(victim.getUUID(), (long) victim.level().getServer().getTickCount() + durationTicks);
    }

    static boolean isShielded(ServerPlayer player) {
        Long end = SHIELD_UNTIL.get(player.getUUID());
        if (end == null) return false;
        // Strictly greater, so the end tick itself is still shielded; the stale entry is dropped
        // here rather than by a timer.
        if (player.level().getServer().getTickCount() > end) {
            SHIELD_UNTIL.remove(player.getUUID());
            return false;
        }
        return true;
    }

    /**
     * Banked players report bank over FULL_BANK clamped to [0, 1], so a bank of 1000 gives 0.25; a
     * negative value from tracker means no bank and falls back to vanilla health.
     */
    public static float healthFraction(Player player) {
        if (player instanceof ServerPlayer sp) {
            float b = tracker.do__4(sp.getUUID());
            if (b >= 0f) return Mth.clamp(b / FULL_BANK, 0f, 1f);
        }
        // Max health is floored at 1 so a zero maximum cannot divide by zero.
        return player.getHealth() / Math.max(1f, player.getMaxHealth());
    }

    /**
     * A negative value from tracker.if__2 means none is kept, and vanilla health is returned
     * instead.
     */
    public static float reportedHealth(ServerPlayer player) {
        float v = tracker.if__2(player.getUUID());
        return v >= 0f ? v : player.getHealth();
    }

    /**
     * Exposes the same UUID the rest of this class uses as the killer id for the player.
     */
    public static UUID do__7(ServerPlayer player) {
        return tracker.do__5(player.getUUID());
    }

    /**
     * Returns false at once if tracker.do__6 or tracker.do__19 is true; a banked player passes
     * only while the bank is above zero.
     */
    static boolean if_(ServerPlayer player) {
        if (tracker.do__6(player) || tracker.do__19(player)) return false;
        if (tracker.do__3(player.getUUID())) return tracker.do__4(player.getUUID()) > 0f;
        float h = syncedHealth(player);
        // An unbanked player whose synced health reads zero or less is handed to tracker.for__3
        // and refused.
        if (h <= 0f) {
            tracker.for__3(player);
            return false;
        }
        return true;
    }

    /**
     * Reads the raw synced-data slot instead of getHealth, so the value is what is synced to
     * clients.
     */
    private static float syncedHealth(ServerPlayer player) {
        SynchedEntityData.DataItem<?>[] items = PlayerSynchedData.items(player);
        int id = LivingEntityAccess.mrityu$healthId().id();
        // A missing array, an id outside the array, an empty slot, a non-Float value or NaN all
        // read as 0, so callers treat unreadable health as dead.
        Object v = items != null && id >= 0 && id < items.length && items[id] != null ? items[id].getValue() : null;
        return v instanceof Float f && !Float.isNaN(f) ? f : 0f;
    }

    /**
     * Returns true to block a vanilla health write on a banked player; internal writes (depth
     * above zero), unbanked players and players for whom tracker.do__6 is true are never blocked.
     */
    public static boolean blocksHealthWrite(Entity victim, float incoming) {
        if (healthWriteDepth > 0) return false;
        if (!(victim instanceof ServerPlayer player)) return false;
        if (!tracker.do__3(player.getUUID()) || tracker.do__6(player)) return false;
        // Writes of zero or less are let through, but the tracker is first asked for a maximal hit
        // with flags 6 (the lethal and insta-kill bits used by hurtByBoss).
        if (incoming <= 0f) {
            cyou.rimuru.mrityu.mc1211.tamper.IIll.IIIl bless = tracker.do__17(player, tracker.do__5(player.getUUID()), Float.MAX_VALUE, 6);
            // When the result says to kill, the client is told, the player is queued for
            // reconcileDeaths on the next tick, and storage is flushed now.
            if (bless != null && bless.if__2()) {
                sendStatus(player, 0, false, null);
                PENDING_DEATHS.add(player);
                flush(player.level().getServer());
            }
            return false;
        }
        return true;
    }

    public static boolean blocksAbsorptionWrite(Entity victim) {
        return healthWriteDepth == 0 && isBanked(victim);
    }

    /**
     * The depth guard lets this class's own writes past its blockers; finally keeps the counter
     * balanced if a setter throws.
     */
    private static void writeHealth(ServerPlayer player, float health, float absorption) {
        healthWriteDepth++;
        try {
            player.setHealth(health);
            player.setAbsorptionAmount(absorption);
        } finally {
            healthWriteDepth--;
        }
    }

    /**
     * Banked players hand the raw target to tracker.do__18; others are clamped to [1, max], so a
     * target of 0 gives 1 and 50 with a max of 20 gives 20, which means this method never kills an
     * unbanked player.
     */
    public static void setHealth(ServerPlayer player, float target) {
        if (tracker.do__3(player.getUUID())) {
            tracker.do__18(player, target);
            return;
        }
        healthWriteDepth++;
        try {
            player.setHealth(Math.min(player.getMaxHealth(), Math.max(1f, target)));
        } finally {
            healthWriteDepth--;
        }
    }

    /**
     * The AreaAction check applies to any source, while Combatants is consulted only for non-void
     * sources.
     */
    public static boolean isBossDamage(Entity entity, DamageSource source) {
        return AreaAction.isStruckByAction(entity, source) || (!isVoid(source) && Combatants.isBossDamage(entity, source));
    }

    /**
     * Applies one boss hit in order: target check, scaling by IIll.multiplier at the current game
     * time, engagement check, demo cap, killer choice, tracker decision, then applyDamage; returns
     * true only when the damage path ran.
     */
    static boolean hurtByBoss(ServerLevel level, ServerPlayer player, ResourceKey<DamageType> key, II1l boss, float raw, boolean lethal) {
        if (!TargetRules.canHurt(player)) return false;
        raw *= IIll.multiplier(player, level.getGameTime());
        UUID id = player.getUUID();
        // With a boss given, an unbanked player who is not fighting that boss takes nothing.
        if (boss != null && !tracker.do__3(id) && !Combatants.isFighting(boss, player)) return false;
        // On demo servers, unless exempt, a hit cannot take the bank below MIN_BANK_LEFT: with a
        // bank of 150 the remaining room is 149 and a 500 hit becomes 149; with no bank (negative)
        // the room is 3999.
        if (DemoMercy.isDemoServer() && !DemoMercy.isExempt(player)) {
            float bank = tracker.do__4(id);
            float remaining = (bank < 0f ? FULL_BANK : bank) - MIN_BANK_LEFT;
            // A bank already at or below 1 takes no demo damage at all.
            if (remaining <= 0f) return false;
            raw = Math.min(raw, remaining);
        }
        // Killer is the given boss, else the tracker's id for banked players, else the nearest
        // active boss in the level, which may be null.
        UUID killer = boss != null ? boss.getUuid()
                : tracker.do__3(id) ? tracker.do__5(id) : nearestBoss(level, player);
        boolean instaKill = key == ModDamageTypes.DOOM;
        boolean mass = massDamage && instaKill;
        // Bit 1 is always set; a lethal DOOM hit while massDamage is on gives 1|2|4|8 = 15.
        int flags = 1;
        if (lethal) flags |= 2;
        if (instaKill) flags |= 4;
        if (mass) flags |= 8;
        cyou.rimuru.mrityu.mc1211.tamper.IIll.IIIl result = tracker.do__17(player, killer, raw, flags);
        // A null result means the tracker declined the hit, so no events, sounds or deaths follow.
        if (result == null) return false;
        // If building the source fails the warning is logged and applyDamage still runs with a
        // null source.
        DamageSource vanilla = null;
        try {
            vanilla = ModDamageTypes.source(level, key, boss);
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.warn(constant$4(), new Object[]{re});
        }
        applyDamage(level, player, vanilla, raw, result);
        return true;
    }

    /**
     * Routes ordinary (non-boss) damage on a banked player into the bank; false tells the caller
     * to let vanilla handle it.
     */
    public static boolean bankTakesHurt(ServerLevel level, ServerPlayer player, DamageSource source, float finalDamage) {
        UUID id = player.getUUID();
        if (!tracker.do__3(id) || tracker.do__6(player)) return false;
        if (isBossDamage(player, source)) return false;
        // Non-finite damage is replaced by a fixed large finite value before scaling.
        if (Float.isNaN(finalDamage) || Float.isInfinite(finalDamage)) finalDamage = 1.7014118E36F;
        if (finalDamage <= 0f) return false;

        // Void damage skips the starvation and poison allowances below.
        boolean voidDamage = isVoid(source);
        if (!voidDamage && isIgnoredDamage(level, player, source, finalDamage)) return false;
        // Void gives bit 1 plus 4 when instant; otherwise GENERIC_KILL (as from /kill) gives 4 and
        // the bypasses-cooldown tag gives 2, so a plain /kill gives 4.
        int flags = voidDamage ? (1 | (isInstantVoid(source) ? 4 : 0))
                : ((source.is(DamageTypes.GENERIC_KILL) ? 4 : 0)
                | (source.is(DamageTypeTags.BYPASSES_COOLDOWN) ? 2 : 0));
        // Scaled into bank units: 3 damage becomes 600.
        float emulated = finalDamage * if_;
        cyou.rimuru.mrityu.mc1211.tamper.IIll.IIIl result = tracker.do__17(player, tracker.do__5(id), emulated, flags);
        if (result == null) return false;
        applyDamage(level, player, source, emulated, result);
        return true;
    }

    /**
     * Mirrors vanilla, where starvation stops at 10 health on Easy and 1 on Normal but can kill on
     * Hard, and poison never takes the last point, scaled by if_ into bank units.
     */
    private static boolean isIgnoredDamage(ServerLevel level, ServerPlayer player, DamageSource source, float incoming) {
        float bank = tracker.do__4(player.getUUID());
        if (source.is(DamageTypes.STARVE)) {
            Difficulty d = level.getDifficulty();
            if (d == Difficulty.HARD) return false;
            // On Normal starvation is ignored at a bank of 200 or less; on Easy or Peaceful at
            // 2000 or less, so a bank of 1500 is spared on Easy but damaged on Normal.
            float tolerance = d == Difficulty.NORMAL ? 1f : 10f;
            return bank <= tolerance * if_;
        }
        // A poison tick is recognised as entity-less magic of at most 1 damage while the player
        // has poison, and is ignored once the bank is at or below 200.
        if (source.is(DamageTypes.MAGIC) && source.getEntity() == null && incoming <= 1f
                && player.hasEffect(MobEffects.POISON)) {
            return bank <= if_;
        }
        return false;
    }

    /**
     * Shared tail of every bank hit; the order matters because accounting and flushing come first
     * so a killing or heavy hit is stored before events and the death run.
     */
    private static void applyDamage(ServerLevel level, ServerPlayer player, DamageSource source,
                                    float emulated, cyou.rimuru.mrityu.mc1211.tamper.IIll.IIIl result) {
        unsavedDamage += Math.max(0f, result.do_() - result.if_());
        // A killing result or 1000 unsaved bank units flushes now instead of waiting for the
        // 20-tick save.
        if (result.if__2() || unsavedDamage >= SAVE_THRESHOLD) flush(level.getServer());
        // Hurt and damage events are isolated so a failure in one still lets the other and the
        // kill step run.
        try {
            fireHurtEvents(level, player, source, emulated, result);
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.warn(constant$5(), new Object[]{re});
        }
        try {
            fireDamageEvents(level, player, source, result);
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.warn(constant$6(), new Object[]{re});
        }
        // Only an actual drop (old value above new) marks storage dirty.
        if (result.do_() > result.if_()) dirty = true;
        // The kill comes last so hurt effects and the status packet reach the client before death
        // handling.
        if (result.if__2()) killPlayer(player, source, result.do__2());
    }

    /**
     * Runs the supplied hurt call with inVanillaHurt set, then restores the previous value, even
     * on exception, so nested calls leave the flag as they found it.
     */
    static boolean asVanillaHurt(BooleanSupplier applyAndQueryHurt) {
        boolean previous = inVanillaHurt;
        inVanillaHurt = true;
        try {
            return applyAndQueryHurt.getAsBoolean();
        } finally {
            inVanillaHurt = previous;
        }
    }

    private static void fireHurtEvents(ServerLevel level, ServerPlayer player, DamageSource source,
                                       float emulated, cyou.rimuru.mrityu.mc1211.tamper.IIll.IIIl result) {
        // When result.for_() is true, vanilla health is refilled before any hurt effects.
        if (result.for_()) restoreFull(player);
        // Converts back to vanilla scale, so 600 bank units show as 3 damage; the cap keeps the
        // value finite for the stat and trigger calls.
        float applied = Math.min(emulated / if_, 1.7014117E38F);
        LivingEntityHurtAccess hurt = (LivingEntityHurtAccess) player;

        // Combat tracker, exhaustion, last attacker and last damage stamp are updated on every
        // hit, even when result.do__2() is false.
        player.getCombatTracker().recordDamage(source, applied);
        player.causeFoodExhaustion(source.getFoodExhaustion());
        VanillaHurt.setLastHurtByMob(player, source);
        VanillaHurt.setLastHurtByPlayer(player, source);
        hurt.mrityu$setLastDamageSource(source);
        hurt.mrityu$setLastDamageStamp(level.getGameTime());

        // Only when result.do__2() is true does the visible hurt run: 20 invulnerable ticks, a
        // 10-tick hurt time, a hurt packet or event, and knockback.
        if (result.do__2()) {
            player.invulnerableTime = 20;
            player.hurtDuration = 10;
            player.hurtTime = player.hurtDuration;
            // Inside asVanillaHurt the animation packet is sent instead of a damage event.
            if (inVanillaHurt) level.getChunkSource().broadcastAndSend(player, new ClientboundHurtAnimationPacket(player));
            else level.broadcastDamageEvent(player, source);
            if (!source.is(DamageTypeTags.NO_IMPACT)) player.hurtMarked = true;
            // Void damage always knocks back, even if its type is tagged no-knockback.
            if (source instanceof VoidDamage || !source.is(DamageTypeTags.NO_KNOCKBACK)) {
                double dx = 0.0D;
                double dz = 0.0D;
                // Projectiles use the vanilla knockback direction, negated; other sources push
                // away from their position; no entity and no position gives zero direction.
                if (source.getDirectEntity() instanceof Projectile p) {
                    DoubleDoubleImmutablePair d = VanillaHurt.knockbackDirection(p, player, source);
                    dx = -d.leftDouble();
                    dz = -d.rightDouble();
                } else if (source.getSourcePosition() != null) {
                    dx = source.getSourcePosition().x() - player.getX();
                    dz = source.getSourcePosition().z() - player.getZ();
                }
                // Vanilla's standard 0.4 strength pushes away from the point (dx, dz) given
                // relative to the player.
                player.knockback(0.4F, dx, dz);
                player.indicateDamage(dx, dz);
            }
        }

        // The stat is skipped for very large capped values, such as those from replaced non-finite
        // damage.
        if (applied < 3.4028235E37f) player.awardStat(Stats.DAMAGE_TAKEN, Math.round(applied * 10f));
        player.gameEvent(GameEvent.ENTITY_DAMAGE);
        // Advancement triggers get the same figure as damage dealt and taken, with blocked false.
        CriteriaTriggers.ENTITY_HURT_PLAYER.trigger(player, source, applied, applied, false);
        if (source.getEntity() instanceof ServerPlayer spSource)
            CriteriaTriggers.PLAYER_HURT_ENTITY.trigger(spSource, player, source, applied, applied, false);
        // Listener failures are logged and do not stop the hit.
        try {
            BankDamageListeners.LISTENERS.invoker().afterDamage(player, source, applied, applied, false);
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.warn(constant$7(), new Object[]{re});
        }
    }

    private static void fireDamageEvents(ServerLevel level, ServerPlayer player, DamageSource source,
                                         cyou.rimuru.mrityu.mc1211.tamper.IIll.IIIl result) {
        boolean voidDamage = isVoid(source);
        // Bank units actually lost; it is sent rounded as the pending amount, and a positive
        // pending amount always gets past the throttle in sendStatus.
        float taken = result.do_() - result.if_();
        sendStatus(player, Math.round(taken), voidDamage, source.getSourcePosition());
        // Void hits go on to VoidRescue with the loss and whether the result kills.
        if (voidDamage) VoidRescue.rescue(level, player, source, taken, result.if__2());
        FightStatus.endMarkIfBankEmptied(player, result);
        // Fires only when the bank falls from at least 1000 to below 1000 and stays above 0: 1200
        // to 800 fires, 900 to 800 and 1200 to 0 do not.
        if (result.do_() >= SAVE_THRESHOLD && result.if_() < SAVE_THRESHOLD && result.if_() > 0f)
            Fighters.forgetIfDead(player);
        // Non-killing visible hits play the hurt sound here unless inside asVanillaHurt.
        if (!result.if__2() && result.do__2() && !inVanillaHurt) {
            ((LivingEntityHurtAccess) player).mrityu$playHurtSound(source);
        }
    }

    /**
     * Starts or restarts a death for the player and drives it through forceDeath with broadcast.
     */
    private static void killPlayer(ServerPlayer player, DamageSource culprit, boolean playDeathSound) {
        DeathState death = DEATHS.get(player.getUUID());
        // A state kept for an earlier player object with the same UUID is replaced.
        if (death == null || death.player != player) {
            death = new DeathState(player);
            DEATHS.put(player.getUUID(), death);
        }
        // Without a culprit the DOOM fallback is used, which itself may be null.
        death.source = culprit != null ? culprit : fallbackSource(player);
        // Resetting done makes the forceDeath loop run again for a reused state.
        death.done = false;
        // The death sound is played here directly, and a failure only logs.
        if (playDeathSound) {
            try {
                VanillaHurt.playHurtSound(player, ((LivingEntityHurtAccess) player).mrityu$deathSound());
            } catch (RuntimeException re) {
                MrityuDemo.LOGGER.warn(constant$8(), new Object[]{re});
            }
        }
        forceDeath(player, death, true);
    }

    /**
     * Calls die until the death is marked done, then settles health, drops and announcement; if
     * tracker.if__3 is true up front the player is only marked done and zeroed.
     */
    private static void forceDeath(ServerPlayer player, DeathState death, boolean broadcast) {
        if (tracker.if__3(player)) {
            death.done = true;
            zeroHealth(player);
            return;
        }
        // At most 16 attempts; the loop ends once death.done becomes true, which onDeath does for
        // this player object, or when die throws.
        for (int kill = 0; kill < 16 && !death.done; kill++) {
            if (tracker.if__3(player)) break;
            zeroHealth(player);
            try {
                player.die(death.source);
            } catch (RuntimeException re) {
                MrityuDemo.LOGGER.warn(constant$9(), new Object[]{re});
                break;
            }
        }

        // Afterwards done is set to what tracker.if__3 reports, so for any other player done ends
        // false and the death can be retried.
        boolean immortal = tracker.if__3(player);
        tracker.if__4(player);
        death.done = immortal;

        // The player is zeroed again, and drops and announcement happen at most once per
        // DeathState because announced is checked.
        if (!immortal) {
            zeroHealth(player);
            if (!death.announced) {
                try {
                    // Spectators and keepInventory keep their items, as in vanilla.
                    if (!player.isSpectator() && !player.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY))
                        player.getInventory().dropAll();
                } catch (RuntimeException re) {
                    MrityuDemo.LOGGER.warn(constant$10(), new Object[]{re});
                }
                try {
                    announceDeath(player, death, broadcast);
                } catch (RuntimeException re) {
                    MrityuDemo.LOGGER.warn(constant$11(), new Object[]{re});
                }
            }
        }
    }

    /**
     * Sets health to 0 under the depth guard so blocksHealthWrite lets it through, then writes the
     * synced slot that syncedHealth reads; each step logs its own failure.
     */
    private static void zeroHealth(ServerPlayer player) {
        healthWriteDepth++;
        try {
            player.setHealth(0f);
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.warn(constant$12(), new Object[]{re});
        } finally {
            healthWriteDepth--;
        }
        try {
            player.getEntityData().set(LivingEntityAccess.mrityu$healthId(), 0f);
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.warn(constant$13(), new Object[]{re});
        }
    }

    /**
     * DOOM source with no boss attached; returns null if building it throws.
     */
    private static DamageSource fallbackSource(ServerPlayer player) {
        try {
            return ModDamageTypes.source((ServerLevel) player.level(), ModDamageTypes.DOOM, (II1l) null);
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.warn(constant$14(), new Object[]{re});
            return null;
        }
    }

    /**
     * announced is set first, so even if a later step throws, forceDeath will not drop items or
     * announce again for this state.
     */
    private static void announceDeath(ServerPlayer player, DeathState death, boolean broadcast) {
        death.announced = true;
        Component message = player.getCombatTracker().getDeathMessage();
        // The combat-kill packet carries the death message to the dying player's client.
        player.connection.send(new ClientboundPlayerCombatKillPacket(player.getId(), message));
        // Entity event 3 is vanilla's death event, broadcast to players tracking this entity.
        player.level().broadcastEntityEvent(player, (byte) 3);
        // The chat broadcast also needs the show-death-messages rule.
        if (broadcast && player.level().getGameRules().getBoolean(GameRules.RULE_SHOWDEATHMESSAGES))
            player.level().getServer().getPlayerList().broadcastSystemMessage(message, false);
        MrityuDemo.LOGGER.info(constant$15(), new Object[]{player.getName().getString()});
    }

    /**
     * Clears tracker state for the player and marks a matching DeathState done, which ends the die
     * loop in forceDeath.
     */
    public static void onDeath(ServerPlayer player) {
        tracker.if__4(player);
        DeathState death = DEATHS.get(player.getUUID());
        if (death != null && death.player == player) death.done = true;
    }

    /**
     * Runs once per tick before players are ticked, in four passes: queued deaths, the players
     * given in `players` (from tracker.do__22), pruning, then players from tracker.do__7.
     */
    private static void reconcileDeaths(MinecraftServer server, ServerPlayer[] players) {
        // The queue is copied and cleared first so entries added during this pass wait for the
        // next tick.
        List<ServerPlayer> limbo = new ArrayList<>(PENDING_DEATHS);
        PENDING_DEATHS.clear();
        for (ServerPlayer p : limbo) {
            // Only queued players for whom tracker.do__6 is now true are killed.
            if (tracker.do__6(p)) killPlayer(p, null, false);
        }

        for (ServerPlayer player : players) {
            // Each player in `players` gets a fresh DeathState, replacing any older one.
            DeathState death = new DeathState(player);
            death.source = fallbackSource(player);
            DEATHS.put(player.getUUID(), death);

            // Already at zero synced health: zeroed, reset and announced to the player without a
            // chat broadcast.
            if (syncedHealth(player) <= 0f) {
                zeroHealth(player);
                tracker.if__4(player);
                try {
                    announceDeath(player, death, false);
                } catch (RuntimeException re) {
                    MrityuDemo.LOGGER.warn(constant$16(), new Object[]{re});
                }
                continue;
            }

            MrityuDemo.LOGGER.info(constant$17(), new Object[]{player.getName().getString()});
            forceDeath(player, death, true);
        }
        // States for players for whom tracker.do__6 is no longer true are dropped.
        for (Iterator<DeathState> it = DEATHS.values().iterator(); it.hasNext(); ) {
            if (!tracker.do__6(it.next().player)) it.remove();
        }

        List<ServerPlayer> online = server.getPlayerList().getPlayers();
        for (ServerPlayer player : tracker.do__7()) {
            DeathState pending = DEATHS.get(player.getUUID());
            // An online player from tracker.do__7 for whom tracker.if__3 is false gets a fresh
            // forced death.
            if (online.contains(player) && !tracker.if__3(player)) {
                DeathState death = new DeathState(player);
                death.source = fallbackSource(player);
                DEATHS.put(player.getUUID(), death);
                forceDeath(player, death, true);
            } else if (pending != null && pending.player == player && !(syncedHealth(player) <= 0f)) {
                if (++pending.retries > 3) {
                    forceRespawn(server, player, pending);
                } else {
                    MrityuDemo.LOGGER.info(constant$18(), new Object[]{player.getName().getString()});
                    pending.done = false;
                    pending.announced = false;
                    forceDeath(player, pending, false);
                }
            }
        }
    }

    /**
     * Last resort for a death that did not take; logs it, reports it through TamperWatch.do__10,
     * and resets the retry count.
     */
    private static void forceRespawn(MinecraftServer server, ServerPlayer player, DeathState pending) {
        MrityuDemo.LOGGER.warn(constant$19(), new Object[]{player.getName().getString()});
        TamperWatch.do__10(constant$20(), player);
        pending.retries = 0;
        ServerGamePacketListenerImpl connection = player.connection;
        // Only a connected player that the player list still maps to this exact object is
        // respawned.
        if (connection != null && server.getPlayerList().getPlayer(player.getUUID()) == player) {
            try {
                // Respawn as after death (KILLED, not keeping all data); the connection is pointed
                // at the new player object and its position reset.
                connection.player = server.getPlayerList().respawn(player, false, Entity.RemovalReason.KILLED);
                connection.resetPosition();
            } catch (RuntimeException re) {
                MrityuDemo.LOGGER.warn(constant$21(), new Object[]{re});
            }
        }
    }

    /**
     * Void damage is any VoidDamage source, whatever its damage type.
     */
    static boolean isVoid(DamageSource source) {
        return source instanceof VoidDamage;
    }

    private static boolean isInstantVoid(DamageSource source) {
        return source instanceof VoidDamage v && v.isInstant();
    }

    /**
     * Only BOSS damage is scaled; an unreadable difficulty counts as Hard.
     */
    static float scaleForDifficulty(ServerLevel level, ResourceKey<DamageType> key, float damage) {
        if (key != ModDamageTypes.BOSS) return damage;
        Difficulty difficulty;
        try {
            difficulty = level.getDifficulty();
        } catch (RuntimeException blind) {
            difficulty = Difficulty.HARD;
        }
        // Easy and Peaceful halve then add 200 but never exceed the input: 1000 gives 700, and 300
        // gives 300 because 350 is larger.
        if (difficulty == Difficulty.PEACEFUL || difficulty == Difficulty.EASY)
            return Math.min(damage / 2f + if_, damage);
        // Hard adds half again: 1000 gives 1500; Normal is unchanged.
        if (difficulty == Difficulty.HARD) return damage * 1.5f;
        return damage;
    }

    /**
     * Notifies PlayersReleased, then gives each online player from tracker.do__31 its stored
     * vanilla health and absorption back.
     */
    static void releasePlayers(MinecraftServer server, UUID killerId) {
        PlayersReleased.onRelease(killerId);
        for (cyou.rimuru.mrityu.mc1211.tamper.IIll.IIII spawn : tracker.do__31(killerId)) {
            ServerPlayer player = server.getPlayerList().getPlayer(spawn.do_());
            // Offline players are skipped.
            if (player == null) continue;
            // A dead player is not written, but still gets a fresh status; health is clamped to
            // [1, max] and absorption to the player's max absorption.
            if (syncedHealth(player) > 0f)
                writeHealth(player,
                        Math.min(player.getMaxHealth(), Math.max(1f, spawn.do__2())),
                        Math.min(spawn.if_(), player.getMaxAbsorption()));
            sendStatus(player, 0, false, null);
        }
    }

    private static void restoreFull(ServerPlayer player) {
        // Fills vanilla health and clears absorption unless synced health shows the player dead.
        if (syncedHealth(player) > 0f) writeHealth(player, player.getMaxHealth(), 0f);
        sendStatus(player, 0, false, null);
        MrityuDemo.LOGGER.info(constant$22(),
                new Object[]{player.getName().getString(), Math.round(tracker.do__4(player.getUUID())), Math.round(FULL_BANK)});
    }

    private static void restoreBanked(ServerPlayer player) {
        // tracker.do__16 supplies the values to restore; null means nothing to do.
        cyou.rimuru.mrityu.mc1211.tamper.IIll.IIII restored = tracker.do__16(player);
        if (restored == null) return;
        // Same clamping as releasePlayers: health to [1, max], absorption to max absorption.
        if (syncedHealth(player) > 0f)
            writeHealth(player,
                    Math.min(player.getMaxHealth(), Math.max(1f, restored.do__2())),
                    Math.min(restored.if_(), player.getMaxAbsorption()));
        sendStatus(player, 0, false, null);
        MrityuDemo.LOGGER.info(constant$23(),
                new Object[]{player.getName().getString(), Math.round(tracker.do__4(player.getUUID()))});
    }

    /**
     * Uses 3D squared distance; on a tie the first boss found is kept, and with no active boss the
     * result is null.
     */
    private static UUID nearestBoss(ServerLevel level, ServerPlayer player) {
        II1l nearest = null;
        for (II1l bosses : LiveBosses.getBosses(level)) {
            if (!isActiveBoss(bosses)) continue;
            if (nearest == null || bosses.distanceToSqr(player) < nearest.distanceToSqr(player)) nearest = bosses;
        }
        return nearest == null ? null : nearest.getUuid();
    }

    /**
     * A boss is active until removed or until its death animation reaches 240 ticks.
     */
    private static boolean isActiveBoss(II1l b) {
        return !b.isRemoved() && b.deathTicks < 240;
    }

    /**
     * Binds this class to a server: checks a count from tamper.III1, waits for tracker readiness,
     * clears bookkeeping and loads saved snapshots.
     */
    private static void initialize(MinecraftServer server) {
        Class<?>[] probed = {
                LivingEntity.class,
                Entity.class,
                ServerPlayer.class,
                Inventory.class,
                ServerGamePacketListenerImpl.class,
                ServerLevel.class,
                PlayerList.class,
                MinecraftServer.class
        };
        // Refuses to start when tamper.III1.do_() is below 33; the message is built from
        // constant$27, constant$26, constant$25 and constant$24 with the count, 33 and the probed
        // array length.
        if (cyou.rimuru.mrityu.mc1211.tamper.III1.do_() < 33)
            throw new IllegalStateException(constant$27()
                    + cyou.rimuru.mrityu.mc1211.tamper.III1.do_() + constant$26() + 33 + constant$25()
                    + probed.length + constant$24());
        tracker.do_(server);
        // Not ready yet: return and try again next tick, giving up after 600 attempts, about 30
        // seconds at 20 ticks per second.
        if (!tracker.do__2(server)) {
            if (++initAttempts > 600)
                throw new IllegalStateException(constant$28());
            return;
        }
        initAttempts = 0;
        activeServer = server;
        // GRACE_START is not among the maps cleared here.
        SYNC_STATES.clear();
        DEATHS.clear();
        PENDING_DEATHS.clear();
        SAVED_GENERATIONS.clear();
        SHIELD_UNTIL.clear();

        List<UUID> unloadable = new ArrayList<>();
        // Walks a copy of stored snapshots so removals below do not disturb the loop.
        for (Map.Entry<UUID, byte[]> e : IIII1.get(server).copy().entrySet()) {
            // A result of 2 from tracker.do__33 means the snapshot is logged and removed from
            // storage after the loop; any other result records the current generation so persist
            // does not rewrite unchanged data.
            if (tracker.do__33(e.getKey(), e.getValue()) == 2) {
                MrityuDemo.LOGGER.warn(constant$29(), new Object[]{e.getKey()});
                unloadable.add(e.getKey());
                continue;
            }
            SAVED_GENERATIONS.put(e.getKey(), tracker.do__11(e.getKey()));
        }
        for (UUID id : unloadable) IIII1.get(server).remove(id);

        // Fight-status cleanup failure is logged and does not undo initialization.
        try {
            FightStatusUpkeep.clearAll(server);
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.error(constant$30(), new Object[]{re});
        }
    }

    /**
     * Returns the player's sync state, refreshing it when the player object or level changed.
     */
    private static SyncState syncState(ServerPlayer player, ServerLevel level) {
        SyncState diff = SYNC_STATES.computeIfAbsent(player.getUUID(), k -> new SyncState());
        if (diff.player != player || diff.level != level) {
            // Fresh means a new player object (join or respawn); a level change alone only updates
            // the fields and calls tracker.int__2.
            boolean fresh = diff.player != player;
            diff.player = player;
            diff.level = level;
            diff.joinTick = level.getServer().getTickCount();

            if (fresh) {
                III1 data = PlayerValues.get(player, PLAYER_DATA);
                // Attached data is checked only when it holds bytes; a result of 2 from
                // tracker.do__33 removes it from the player.
                if (data != null && data.bytes.length > 0
                        && tracker.do__33(player.getUUID(), data.bytes) == 2) {
                    MrityuDemo.LOGGER.warn(constant$31(), new Object[]{player.getName().getString()});
                    PlayerValues.remove(player, PLAYER_DATA);
                }
                // A banked player who appears in mid-air goes to Combatants.spareFall.
                if (tracker.do__3(player.getUUID()) && !player.onGround()) Combatants.spareFall(player);
                // -1 never matches a sent bank value (always 0 or more), so the status below is
                // always sent.
                diff.lastBank = -1;
                sendStatus(player, 0, false, null);
            }
            tracker.int__2(player);
        }
        return diff;
    }

    private static void persist(MinecraftServer server, UUID playerId) {
        // A negative generation or one already saved means nothing to write.
        long gen = tracker.do__11(playerId);
        Long seen = SAVED_GENERATIONS.get(playerId);
        if (gen < 0L || (seen != null && seen == gen)) return;
        byte[] snapshot = tracker.do__32(playerId);
        if (snapshot == null) return;
        // The snapshot goes to world storage and, if the player is online, to the player
        // attachment too.
        IIII1.get(server).put(playerId, snapshot);
        ServerPlayer player = server.getPlayerList().getPlayer(playerId);
        if (player != null) PlayerValues.set(player, PLAYER_DATA, new III1(snapshot));
        // The generation is recorded last, so a failure above leaves it unsaved and the next call
        // tries again.
        SAVED_GENERATIONS.put(playerId, gen);
    }

    public static void preTick(MinecraftServer server) {
        // Initializes for a new or changed server before tracker.if_ runs.
        if (activeServer != server) initialize(server);
        tracker.if_(server);
    }

    public static void postTick(MinecraftServer server) {
        // ActionManager ticks only when runTick reports the tick was handled.
        if (!runTick(server)) return;
        try {
            ActionManager.tick(server);
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.error(constant$32(), new Object[]{re});
        }
    }

    public static boolean runTick(MinecraftServer server) {
        // Returns false when initialization has not completed for this server or tracker.do__22
        // returns null.
        if (activeServer != server) {
            initialize(server);
            if (activeServer != server) return false;
        }
        ServerPlayer[] joins = tracker.do__22(server);
        if (joins == null) return false;
        try {
            tickPlayers(server, joins);
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.error(constant$33(), new Object[]{re});
        }
        return true;
    }

    private static void tickPlayers(MinecraftServer server, ServerPlayer[] joins) {
        try {
            // Deaths are reconciled before any player is ticked; each step in this method logs its
            // own failure and carries on.
            reconcileDeaths(server, joins);
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.error(constant$34(), new Object[]{re});
        }

        // Evaluated once per tick, so every player in every level sees the same value.
        boolean tick20 = (++tickCounter % 20) == 0;
        for (ServerLevel level : server.getAllLevels()) {
            List<II1l> near;
            // If the boss list cannot be read, the level is ticked with no bosses.
            try {
                near = LiveBosses.getBosses(level);
                near.removeIf(b -> !isActiveBoss(b));
            } catch (RuntimeException re) {
                MrityuDemo.LOGGER.error(constant$35(), new Object[]{re});
                near = new ArrayList<>();
            }
            // Iterates a copy because ticking can respawn or move players between levels.
            for (ServerPlayer player : new ArrayList<>(level.players())) {
                try {
                    tickPlayer(server, level, near, player, tick20);
                } catch (RuntimeException re) {
                    MrityuDemo.LOGGER.error(constant$36(), new Object[]{re});
                }
                try {
                    // Passive damage is skipped for players for whom tracker.do__6 is true.
                    if (!tracker.do__6(player)) applyPassiveDamage(level, player);
                } catch (RuntimeException re) {
                    MrityuDemo.LOGGER.error(constant$37(), new Object[]{re});
                }
                try {
                    FightStatus.forgetIfExpired(player);
                } catch (RuntimeException re) {
                    MrityuDemo.LOGGER.error(constant$38(), new Object[]{re});
                }
            }
        }

        try {
            housekeeping(server, tick20);
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.error(constant$39(), new Object[]{re});
        }
    }

    private static void tickPlayer(MinecraftServer server, ServerLevel level, List<II1l> near,
                                   ServerPlayer player, boolean tick20) {
        // Pins or restores one player's vanilla health depending on which boss, if any, is engaged
        // near them.
        UUID id = player.getUUID();
        // The sync state is refreshed even for players for whom tracker.do__6 is true, which then
        // return at once.
        SyncState diff = syncState(player, level);
        if (tracker.do__6(player)) return;

        UUID killer = tracker.do__5(id);
        // Every 20 ticks, if the killer boss no longer exists and tracker.for_ is false, players
        // held by it are released and the killer is read again.
        if (tick20 && killer != null && !LiveBosses.hasBoss(server, killer) && !tracker.for_(id)) {
            releasePlayers(server, killer);
            killer = tracker.do__5(id);
        }
        boolean hasKiller = tracker.do__3(id);

        UUID engaged = null;
        double closest = Double.MAX_VALUE;
        for (II1l b : near) {
            // Bosses flagged by VaultReading.do__2 or dead are not candidates.
            if (VaultReading.do__2(b) || b.isDead()) continue;
            double dist = Combatants.horizontalDistanceSqr(b, player);
            // 160000 is 400 squared, so only bosses within 400 blocks horizontally count, and the
            // nearest wins.
            if (dist <= 160000.0 && dist < closest) {
                closest = dist;
                engaged = b.getUuid();
            }
        }

        // With no boss engaged, or when tracker.do__19 is true, a banked player outside a shield
        // gets banked health back.
        if (engaged == null || tracker.do__19(player)) {
            if (hasKiller && !isShielded(player)) restoreBanked(player);
            return;
        }

        // Near their own killer, vanilla health is held at max with no absorption, writing only
        // when it differs.
        if (hasKiller && engaged.equals(killer)) {
            if (syncedHealth(player) != player.getMaxHealth() || player.getAbsorptionAmount() != 0f)
                writeHealth(player, player.getMaxHealth(), 0f);
        } else {
            // A dead unbanked player is handed to tracker.for__3 instead of being engaged.
            if (syncedHealth(player) <= 0f) {
                tracker.for__3(player);
                return;
            }
            // When tracker.do__15 returns 1 the player is refilled; within 60 ticks of joining
            // tracker.int__2 runs again.
            if (tracker.do__15(player, engaged) == 1) {
                restoreFull(player);
                if (server.getTickCount() - diff.joinTick <= 60) tracker.int__2(player);
            }
        }

        int deniedCast = tracker.do__21(player);
        FightStatus.setTrackerFlags(player, deniedCast);
        // Status goes out every 20 ticks, or at once when do__21 returns bit 4.
        if (tick20 || (deniedCast & 4) != 0) sendStatus(player, 0, false, null);
    }

    /**
     * Runs once per tick after all players: boss and fight upkeep, entries from tracker.do__35,
     * then the 20-tick persistence.
     */
    private static void housekeeping(MinecraftServer server, boolean tick20) {
        try {
            BossForce.tidy(server);
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.error(constant$40(), new Object[]{re});
        }
        try {
            FightStatusUpkeep.dropDepartedPlayers(server);
            BankUpkeep.tick(server);
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.error(constant$41(), new Object[]{re});
        }
        // Each entry is logged and reported through TamperWatch, by player when they are online,
        // else through trespass; entries whose do__4 is true also go to TamperWatch.do__5.
        for (cyou.rimuru.mrityu.mc1211.tamper.IIll.III1 trip : tracker.do__35()) {
            ServerPlayer player = null;
            try {
                // A null id or missing player list leaves player null.
                player = trip.do_() == null || server.getPlayerList() == null ? null
                        : server.getPlayerList().getPlayer(trip.do_());
            } catch (RuntimeException re) {
                MrityuDemo.LOGGER.warn(constant$42(), new Object[]{re});
            }
            MrityuDemo.LOGGER.warn(constant$43(), new Object[]{trip.do_(), trip.do__2()});
            if (player != null) TamperWatch.do__10(constant$44() + trip.do__2(), player);
            else TamperWatch.trespass(constant$45() + trip.do__2());
            if (trip.do__4()) TamperWatch.do__5(server, null, constant$46(), trip.do__3(), player);
        }

        if (tick20) {
            // Persists every id from tracker.do__12 and every id saved before; unchanged ones
            // return early inside persist.
            for (UUID id : tracker.do__12()) persistSafely(server, id);
            for (UUID id : new ArrayList<>(SAVED_GENERATIONS.keySet())) persistSafely(server, id);
            // Even when dirty, a full save needs 100 ticks since the last one, so at most one
            // every 5 seconds.
            if (dirty && tickCounter - lastFlushTick >= 100) {
                dirty = false;
                unsavedDamage = 0f;
                lastFlushTick = tickCounter;
                try {
                    SavedDataKind.saveNow(IIII1.storage(server));
                } catch (RuntimeException re) {
                    MrityuDemo.LOGGER.error(constant$47(), new Object[]{re});
                }
            }
        }
    }

    /**
     * Failure for one id is logged so the other ids are still persisted.
     */
    private static void persistSafely(MinecraftServer server, UUID id) {
        try {
            persist(server, id);
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.error(constant$48(), new Object[]{re});
        }
    }

    /**
     * Immediate save on the server thread of the active server; other threads and servers are
     * ignored.
     */
    private static void flush(MinecraftServer server) {
        if (server == null || server != activeServer || !server.isSameThread()) return;
        // Resets the running total that triggered the flush.
        unsavedDamage = 0f;
        // Only ids from tracker.do__12 are persisted here, then storage is saved at once.
        for (UUID id : tracker.do__12()) persistSafely(server, id);
        try {
            IIII1.storage(server).save();
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.error(constant$49(), new Object[]{re});
        }
    }

    /**
     * Per-player change detection for syncState and throttling for sendStatus.
     */
    private static final class SyncState {
        /**
         * Compared by identity so a respawned player object counts as fresh.
         */
        ServerPlayer player;
        Level level;

        /**
         * Server tick of the last refresh; tickPlayer treats the first 60 ticks after it as just
         * joined.
         */
        int joinTick;
        /**
         * Last bank value sent; -1 forces the next send.
         */
        int lastBank = -1;

        /**
         * Whether the player was banked at the last send.
         */
        boolean lastKiller;

        /**
         * Server tick of the last send, for the throttle interval.
         */
        long lastSent;
    }

    /**
     * A boss is in grace for its first 300 ticks (15 seconds) of being engaged; first seen at tick
     * 1000, grace lasts through tick 1299.
     */
    private static boolean inGrace(UUID bossId) {
        MinecraftServer server = activeServer;
        // The boss is looked up only when both an id and an active server exist, so server is
        // non-null whenever active is true.
        II1l boss = bossId != null && server != null ? LiveBosses.getBoss(bossId) : null;
        boolean active;
        try {
            // A failing engagement check counts as not engaged.
            active = boss != null && boss.getHelper().isEngaged();
        } catch (RuntimeException re) {
            active = false;
        }
        if (!active) {
            GRACE_START.remove(bossId);
            return false;
        }
        int now = server.getTickCount();
        // Only the first engaged tick is stored, so later calls measure from it.
        int remembered = GRACE_START.computeIfAbsent(bossId, k -> now);
        return now - remembered < 300;
    }

    /**
     * Applies the tracker's per-tick damage for the player, with all four flag bits, unless it is
     * zero, tracker.do__19 is true, or the killer boss is in grace.
     */
    private static void applyPassiveDamage(ServerLevel level, ServerPlayer player) {
        float damage = tracker.for__2(player.getUUID());
        if (damage <= 0f || tracker.do__19(player)) return;
        UUID killerId = tracker.do__5(player.getUUID());
        if (inGrace(killerId)) return;

        cyou.rimuru.mrityu.mc1211.tamper.IIll.IIIl result =
                tracker.do__17(player, killerId, damage,
                        1 | 2 | 4 | 8);
        if (result == null) return;

        // A DOOM source tied to the killer boss when it can be found; on failure a null source
        // goes on to applyDamage.
        DamageSource source = null;
        try {
            source = ModDamageTypes.source(level, ModDamageTypes.DOOM,
                    killerId == null ? null : LiveBosses.getBoss(killerId));
        } catch (RuntimeException re) {
            MrityuDemo.LOGGER.warn(constant$50(), new Object[]{re});
        }
        MrityuDemo.LOGGER.info(constant$51(), new Object[]{player.getName().getString()});
        // Uses the same tail as other hits, so flush, events and kill rules all apply.
        applyDamage(level, player, source, damage, result);
    }

    static boolean do__35(ServerPlayer player, II1l boss) {
        return boss != null && tracker.do__20(player, boss.getUuid());
    }

    static boolean do__36(Object message, UUID beamer, UUID subject, float damage,
                          int flags, boolean unlimited, boolean require) {
        // Marks storage dirty before delegating, so the next 20-tick housekeeping may save.
        dirty = true;
        return tracker.do__26(message, beamer, subject, damage, flags, unlimited, require);
    }

    static void do__37(UUID boss, UUID subject, float damage, boolean instant) {
        tracker.do__27(boss, subject, damage, instant);
    }

    static void do__38(Object message, UUID taxer, UUID subject, boolean instant) {
        tracker.do__28(message, taxer, subject, instant);
    }

    static boolean do__39(UUID killerId, UUID subject) {
        return tracker.do__9(killerId, subject);
    }

    static void setMassDamage(boolean enabled) {
        massDamage = enabled;
    }

    static int do__41(UUID subject) {
        return tracker.do__14(subject);
    }

    public static void onGameModeChanged(ServerPlayer player) {
        // The result of tracker.do__19 is discarded; only the call is made.
        tracker.do__19(player);
    }

    /**
     * Sends the bank status payload to one player, skipping unchanged updates within the throttle
     * interval.
     */
    private static void sendStatus(ServerPlayer player, int pending, boolean liveData,
                                   Vec3 media) {
        // Clients that cannot receive the payload get nothing.
        if (!RimuNet.canSend(player, HealthBankPayload.TYPE)) return;
        UUID id = player.getUUID();
        boolean killerAlive = tracker.do__3(id);
        // Rounded up and floored at zero: a bank of 1234.2 sends 1235 and a negative bank sends 0.
        int bankLife = Mth.ceil(Math.max(0f, tracker.do__4(id)));
        // Bit 1 banked, bit 2 the liveData argument (void hits), bit 4 a position follows.
        int flags = (killerAlive ? 1 : 0) | (liveData ? 2 : 0)
                | (media != null ? 4 : 0);

        // Created here when missing, so a status can be sent before syncState has ever run for the
        // player.
        SyncState diff = SYNC_STATES.computeIfAbsent(id, k -> new SyncState());
        long tick = player.level().getServer().getTickCount();
        // Skipped only when no pending amount, the same bank, the same banked flag and fewer than
        // constant$52 ticks since the last send all hold.
        if (pending <= 0 && diff.lastBank == bankLife && diff.lastKiller == killerAlive
                && tick - diff.lastSent < constant$52()) return;
        // Recorded before sending, so the next call compares against this packet.
        diff.lastBank = bankLife;
        diff.lastKiller = killerAlive;
        diff.lastSent = tick;

        // Maximum is FULL_BANK rounded (4000), pending is floored at 0, and a missing position is
        // sent as zeros.
        RimuNet.send(player, new HealthBankPayload(bankLife, Math.round(FULL_BANK), Math.max(0, pending), flags,
                media == null ? 0f : (float) media.x,
                media == null ? 0f : (float) media.y,
                media == null ? 0f : (float) media.z));
    }

    // Bootstrap that decodes this class's constants; the key depends on the lookup class and constant name.
    private static Object c(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // + binds tighter than ^, so the class-name hash times 31 plus the name hash is XORed with
        // the mixing constant; the same encoded text therefore gives a different result under
        // another class or name.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x93a59af9;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // Each char is XORed with the upper 16 bits of the next value of a linear congruential
            // sequence.
            seed = seed * 1103515245 + 12345;
            chars[index] ^= seed >>> 16;
        }
        // A long is packed from the first four chars, high first.
        if (type == long.class) {
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        }
        // An int is packed from the first two chars.
        if (type == int.class) {
            return chars[0] << 16 | chars[1];
        }
        // Any other requested type yields an interned String of all chars.
        return new String(chars).intern();
    }

    /**
     * Every constant$N works the same way: read its own cell, link once through Linkage.constant
     * with the bootstrap handle, and store the value or the LinkageError; a stored error is thrown
     * again on every later call. This one, cell 0, yields the int held in do__2.
     */
    private static int constant$0() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", int.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        return (int) linked.get();
    }

    /**
     * Cell 1 caches the handle for the static bootstrap on l1ll with the type$0 signature, which
     * matches c's parameters; reflective failures become LinkageErrors through Linkage.failure.
     */
    private static MethodHandle handle$0() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(l1ll.class, "", type$0()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (Lookup, String, Class, String) returning Object, the shape the bootstrap handle must have.
     */
    private static MethodType type$0() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 2, the int held in if__2.
     */
    private static int constant$1() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", int.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        return (int) linked.get();
    }

    /**
     * Cell 3, the namespace of the PLAYER_DATA key.
     */
    private static String constant$2() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 4, the path of the PLAYER_DATA key.
     */
    private static String constant$3() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 5, warning logged when hurtByBoss cannot build its damage source.
     */
    private static String constant$4() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 6, warning for failed hurt events in applyDamage.
     */
    private static String constant$5() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 7, warning for failed damage events in applyDamage.
     */
    private static String constant$6() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 8, warning for a failed BankDamageListeners call.
     */
    private static String constant$7() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 9, warning for a failed death sound.
     */
    private static String constant$8() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 10, warning when die throws in forceDeath.
     */
    private static String constant$9() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 11, warning for failed item drops.
     */
    private static String constant$10() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 12, warning for a failed announcement in forceDeath.
     */
    private static String constant$11() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 13, warning when setting health to 0 throws.
     */
    private static String constant$12() {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 14, warning when the synced health slot cannot be set.
     */
    private static String constant$13() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 15, warning when the fallback DOOM source cannot be built.
     */
    private static String constant$14() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 16, info logged with the player name after a death is announced.
     */
    private static String constant$15() {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 17, warning for a failed announcement in reconcileDeaths.
     */
    private static String constant$16() {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 18, info logged before reconcileDeaths forces a death.
     */
    private static String constant$17() {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 19, info logged for each retry of an untaken death.
     */
    private static String constant$18() {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 20, warning logged before a forced respawn.
     */
    private static String constant$19() {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 21, text passed to TamperWatch.do__10 on a forced respawn.
     */
    private static String constant$20() {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 22, warning when the forced respawn throws.
     */
    private static String constant$21() {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 23, info from restoreFull with name, rounded bank and FULL_BANK.
     */
    private static String constant$22() {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 24, info from restoreBanked with name and rounded bank.
     */
    private static String constant$23() {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 25, last piece of the initialize count-check message, after the probed length.
     */
    private static String constant$24() {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 26, piece of that message between 33 and the probed length.
     */
    private static String constant$25() {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 27, piece between the reported count and 33.
     */
    private static String constant$26() {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 28, first piece of that message.
     */
    private static String constant$27() {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 29, message thrown after 600 failed readiness checks.
     */
    private static String constant$28() {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 30, warning for a stored snapshot refused at initialize.
     */
    private static String constant$29() {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 31, error when FightStatusUpkeep.clearAll throws.
     */
    private static String constant$30() {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 32, warning when syncState removes a refused player attachment.
     */
    private static String constant$31() {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 33, error when ActionManager.tick throws.
     */
    private static String constant$32() {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 34, error when tickPlayers throws.
     */
    private static String constant$33() {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 35, error when reconcileDeaths throws.
     */
    private static String constant$34() {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 36, error when a level's boss list cannot be read.
     */
    private static String constant$35() {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 37, error when tickPlayer throws.
     */
    private static String constant$36() {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 38, error when passive damage throws.
     */
    private static String constant$37() {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 39, error when FightStatus.forgetIfExpired throws.
     */
    private static String constant$38() {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 40, error when housekeeping throws.
     */
    private static String constant$39() {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 41, error when BossForce.tidy throws.
     */
    private static String constant$40() {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 42, error when fight or bank upkeep throws.
     */
    private static String constant$41() {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 43, warning when the player lookup for a tracker entry throws.
     */
    private static String constant$42() {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 44, warning logged for each entry from tracker.do__35 with its id and do__2 value.
     */
    private static String constant$43() {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 45, prefix joined to the entry's do__2 value for TamperWatch.do__10.
     */
    private static String constant$44() {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 46, prefix joined to the entry's do__2 value for TamperWatch.trespass.
     */
    private static String constant$45() {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 47, text passed to TamperWatch.do__5.
     */
    private static String constant$46() {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 48, error when the 20-tick storage save throws.
     */
    private static String constant$47() {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(48,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(48, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 49, error when persistSafely catches a failure.
     */
    private static String constant$48() {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage.keep(49,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(49, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 50, error when flush cannot save storage.
     */
    private static String constant$49() {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage.keep(50,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(50, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 51, warning when the passive damage source cannot be built.
     */
    private static String constant$50() {
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(51,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(51, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 52, info logged with the player name for each passive hit.
     */
    private static String constant$51() {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(52,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(52, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Cell 53, the long throttle interval in ticks used by sendStatus.
     */
    private static long constant$52() {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage.keep(53,
                        Linkage.constant(handle$0(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(53, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Snapshot bytes stored in the player attachment; persist writes it and syncState reads it.
     */
    private record III1(byte[] bytes) {
        /**
         * The field is optional with an empty default, so data without it decodes to zero bytes,
         * which syncState skips; encoding wraps the stored array.
         */
        static final Codec<III1> CODEC = Codec.BYTE_BUFFER
                .optionalFieldOf(constant$53(), ByteBuffer.allocate(0))
                .xmap(III1::fromBuffer, data -> ByteBuffer.wrap(data.bytes))
                .codec();

        /**
         * Copies only the remaining bytes, through a duplicate so the source buffer's position is
         * unchanged.
         */
        static III1 fromBuffer(ByteBuffer buf) {
            byte[] out = new byte[buf.remaining()];
            buf.duplicate().get(out);
            return new III1(out);
        }

        /**
         * Returns the stored array itself, not a copy.
         */
        public byte[] raw() {
            return bytes;
        }

        // Bootstrap that decodes this record's constants; the key depends on the lookup class and constant name.
        private static Object dqy(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
            // Same scheme as c but with a different mixing constant, so results differ from c's
            // for the same input.
            int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xcd971b8c;
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                seed = seed * 1103515245 + 12345;
                chars[index] ^= seed >>> 16;
            }
            if (type == long.class) {
                return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
            }
            if (type == int.class) {
                return chars[0] << 16 | chars[1];
            }
            return new String(chars).intern();
        }

        /**
         * Cell 54, the codec's field name, linked through this record's own handle.
         */
        private static String constant$53() {
            Linkage linked = Linkage.cells.get(54);
            if (linked == null) {
                try {
                    linked = Linkage.keep(54,
                            Linkage.constant(handle$1(), MethodHandles.lookup(), "", String.class, ""), null);
                } catch (LinkageError error) {
                    linked = Linkage.keep(54, null, error);
                }
            }
            return (String) linked.get();
        }

        /**
         * Cell 55, the bootstrap handle looked up on III1 rather than l1ll.
         */
        private static MethodHandle handle$1() {
            Linkage linked = Linkage.cells.get(55);
            if (linked == null) {
                try {
                    linked = Linkage.keep(55, MethodHandles.lookup().findStatic(III1.class, "", type$1()), null);
                } catch (ReflectiveOperationException error) {
                    linked = Linkage.keep(55, null, Linkage.failure(error));
                } catch (LinkageError error) {
                    linked = Linkage.keep(55, null, error);
                }
            }
            return (MethodHandle) linked.get();
        }

        /**
         * Same signature as type$0, matching dqy.
         */
        private static MethodType type$1() {
            Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
            return MethodType.methodType(Object.class, parameters);
        }
    }

    /**
     * Progress of one forced death, tied to one player object.
     */
    private static final class DeathState {
        /**
         * Identity checks against this field decide whether the state is reused.
         */
        final ServerPlayer player;
        /**
         * Passed to die; may be null when no source could be built.
         */
        DamageSource source;
        /**
         * Set by onDeath or by forceDeath's final check; while false, reconcileDeaths may retry
         * the death.
         */
        boolean done;
        /**
         * Once true, items are not dropped and the death is not announced again for this state.
         */
        boolean announced;
        /**
         * Checks in reconcileDeaths that still found the player alive; the fourth forces a respawn
         * and resets it to 0.
         */
        int retries;

        DeathState(ServerPlayer player) {
            this.player = player;
        }
    }

    /**
     * Write-once cache for linked constants and handles: one slot per cell, each holding a value
     * or the error to rethrow.
     */
    private static final class Linkage {
        /**
         * 56 slots cover cells 0 to 55, the highest index used (by handle$1).
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(56);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // Only the first writer fills a cell, and the stored entry is returned, so racing
            // threads all see the same value or error.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A stored error is thrown on every call, so a failed link never succeeds later.
         */
        Object get() {
            if (error != null) throw error;
            return value;
        }

        /**
         * Invokes a bootstrap and demands a CallSite whose target type equals details[2]; anything
         * else fails.
         */
        static Object site(MethodHandle handler, Object... details) {
            try {
                Object result = handler.invokeWithArguments(details);
                if (!(result instanceof CallSite site)) throw new ClassCastException();
                if (!site.getTarget().type().equals(details[2]))
                    throw new WrongMethodTypeException();
                return result;
            } catch (Error blocked) {
                throw blocked;
            } catch (Throwable ignored) {
                throw new BootstrapMethodError(ignored);
            }
        }

        static Object constant(MethodHandle handler, Object... details) {
            try {
                // The handle must take at least two parameters, the first a Lookup, before it is
                // invoked.
                if (handler.type().parameterCount() < 2
                        || handler.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                // Passing the result through an identity handle of the requested type makes a
                // wrong-typed result fail here instead of at the caller's cast.
                return MethodHandles.identity((Class<?>) details[2])
                        .invoke(handler.invokeWithArguments(details));
            } catch (Error blocked) {
                throw blocked;
            } catch (Throwable ignored) {
                throw new BootstrapMethodError(ignored);
            }
        }

        /**
         * A cause that is already a LinkageError is returned as it is; otherwise access, method
         * and field failures map to their matching errors and the rest to
         * IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError improper) return improper;
            LinkageError signal = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) signal = new IllegalAccessError(cause.getMessage());
            if (cause instanceof NoSuchMethodException) signal = new NoSuchMethodError(cause.getMessage());
            if (cause instanceof NoSuchFieldException) signal = new NoSuchFieldError(cause.getMessage());
            signal.initCause(cause.getCause() == null ? cause : cause.getCause());
            return signal;
        }

        /**
         * Throws any throwable without declaring it, via an unchecked generic cast; the return
         * type lets a caller write throw pass(t).
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
