/*
 * Runs a large boss as a virtual entity on both server and client. The server side builds the boss
 * from a saved record in create, then copies health, tier and flag values from an external state
 * object (tamperState, fetched through tamper.II11.do__8) into local fields through applyState. It
 * filters and routes each hit, runs transport and attacks every server tick, and plays a 240-tick
 * death that ends in drops or a rebirth. writeSyncState and readSyncState carry the same fields to
 * clients, which read the local copies because they hold no state object. Numeric and text
 * constants are resolved lazily through numbered Linkage cells.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.ActionManager;
import cyou.rimuru.mrityu.mc1211.Il1lI.AttackSync;
import cyou.rimuru.mrityu.mc1211.Il1lI.BossHitPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.ModItems;
import cyou.rimuru.mrityu.mc1211.MrityuDemo;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;
import cyou.rimuru.mrityu.mc1211.boss.attack.BossAttacks;
import cyou.rimuru.mrityu.mc1211.boss.rig.RigPoints;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public final class II1l extends VirtualEntity {
   /**
    * Hitbox width in blocks; getWidth returns the same literal, so a change must be made in both
    * places.
    */
   public static final float WIDTH = 9.0F;
   public static final float HEIGHT = 24.0F;
   /**
    * Eye height used by getEyePosition-based checks such as canSee; getEyeHeight repeats the
    * literal.
    */
   public static final float EYE_HEIGHT = 18.11051F;
   /**
    * Resolved from Linkage cell 0 while the class initializes, so a linking failure thrown here
    * fails class initialization.
    */
   public static final int STATE_LIMIT = constantInt0();
   /**
    * Matches the 2.0 logarithm base used in getBlockSize.
    */
   public static final double TWO = 2.0D;
   public static final double MAX_DISTANCE = 2000.0D;
   /**
    * Resolved from Linkage cell 2 during class initialization.
    */
   public static final long SEED_MASK = constantLong1();
   public static final int RETRY_LIMIT = constantInt2();
   /**
    * Starting armor figure in reduceDamage; the hit's size is subtracted from it before clamping
    * to 2.4..20.
    */
   private static final float ARMOR_BASE = 12.0F;
   /**
    * The same 8-block margin appears as literals in serverTick and moveToSurface: falling 8 below
    * the minimum build height triggers a lift, and the lift lands at least 8 above it.
    */
   private static final float VOID_MARGIN = 8.0F;
   public static final int FLAG_BITS = constantInt3();
   /**
    * Equals 1/60; handleDamage caps a single hit below tier 4 at the base value times this same
    * literal.
    */
   public static final float TICK_FRACTION = 0.016666668F;
   public static final float HALF = 0.5F;
   public static final float SCALE = 1.0F;
   public static final float QUARTER = 0.25F;
   /**
    * Body-centre offset in the boss's own frame; rotated passes it through the yaw rotation to
    * place drops and the experience award.
    */
   public static final Vec3 SPAWN_OFFSET_A;
   public static final Vec3 SPAWN_OFFSET_B;
   /**
    * This and the following counts are each read from their own Linkage cell, cells 5 through 17,
    * in declaration order.
    */
   public static final int TIMEOUT_A = constantInt4();
   public static final int TIMEOUT_B = constantInt5();
   public static final int TIMEOUT_C = constantInt6();
   public static final int TIMEOUT_D = constantInt7();
   public static final int COUNT_A = constantInt8();
   public static final int COUNT_B = constantInt9();
   public static final int COUNT_C = constantInt10();
   static final int COUNT_D = constantInt11();
   static final int COUNT_E = constantInt12();
   static final int COUNT_F = constantInt13();
   public static final int COUNT_G = constantInt14();
   public static final int COUNT_H = constantInt15();
   public static final int COUNT_I = constantInt16();
   /**
    * Client-side copy of the base value; configureFull keeps it at least 1, and on the server
    * applyState overwrites it from the state object.
    */
   private float valueA = 2000.0F;
   /**
    * Client-side copy of the value whose fall to zero or below means dead when no state object
    * exists; configureFull clamps it at 0.
    */
   private float valueB = 2000.0F;
   /**
    * Stage from 1 to 4; configureFull clamps it, and serverTick moves it up through activate.
    */
   private int tier = 1;
   /**
    * Ordinal of the current ActionKind, or -1 for none; it is sent as index + 1 so that -1 encodes
    * as a one-byte varint 0.
    */
   private int stateIndex = -1;
   /**
    * Game tick stamped by setState, which create shifts back to resume a death already in
    * progress.
    */
   private long stateTick;
   /**
    * Argument paired with the goto_ state by setStateWithArg; setState resets it to -1.
    */
   private int pendingArg = -1;
   private int flagOne;
   private int flagOneTick;
   /**
    * Game tick of the last activation; a negative value means none, which both isRecentlyActive
    * and getProgress check.
    */
   private long cooldownEnd = constantLong17();
   private int targetId = -1;
   /**
    * Set to Linkage constants on activation and to the current tick by refreshTimer.
    */
   private long timerEnd = constantLong18();
   /**
    * Bit set holding masks 2, 4, 8, 16, 32 and 64; it is sent as a single byte, so only the low
    * eight bits survive syncing.
    */
   private int flagBits;
   /**
    * 0 for off, 1 for active, 2 for escalated or revoked; modeValue reports 1 only while isPowered
    * also holds.
    */
   private int mode;
   private int flagBitsB;
   private long cachedLong;
   /**
    * Hits at or after this tick open a new block window in tryHit; setCooldown pushes it forward
    * by a tick count.
    */
   private long windowEnd = constantLong19();
   /**
    * Tick of the last blocked hit, compared against the current tick by isHitThisTick.
    */
   private long lastHitTick = constantLong20();
   /**
    * Four longs filled only from the sync buffer here and sent back out raw in writeSyncState.
    */
   private final long[] slots = new long[4];
   private final FightHelper helper = new FightHelper(this);
   /**
    * Seeded from the entity's random; each strike the set makes is routed to
    * Combatants.strikePlayer with this boss and the damage amount.
    */
   final AttackSet attacks = new AttackSet(this.getRandom().nextLong(), (player, damage) -> Combatants.strikePlayer(this, player, damage));
   final IIII transport = new IIII(this);
   /**
    * Source recorded by setKilledBy once the boss is dead, readable through getLastDamage.
    */
   private DamageSource lastDamage;
   /**
    * Per-tick displacement applied and decayed in applyKnockback.
    */
   private Vec3 knockback;
   private LivingEntity attacker;
   private int attackerTick;
   /**
    * Non-null only during the drop sequence in tickDeath, so spawnDrop can collect the items that
    * LootRule then receives.
    */
   private List<ItemEntity> drops;
   /**
    * When non-null, most getters read this object instead of the local fields; it is null on
    * clients and before create assigns it.
    */
   private cyou.rimuru.mrityu.mc1211.tamper.IlII.IIII tamperState;
   /**
    * Set by setPending and consumed by serverTick, which either reports the pending kill or
    * completes it through killed.
    */
   private boolean hasPendingPlayer;
   boolean dirty;
   boolean flagC;
   boolean flagD;
   /**
    * Set near the end of the death animation; it stays set while the server is stopping, so the
    * drop sequence runs on a later tick.
    */
   private boolean collapsing;
   private ServerPlayer pendingPlayer;
   ResourceKey<Level> dimensionKey;
   long savedTime;

   static {
      // Converts rig arrays of x, y, z into vectors once per class load.
      SPAWN_OFFSET_A = toVec(RigPoints.BODY_CENTRE);
      SPAWN_OFFSET_B = toVec(RigPoints.ABOVE_CROWN);
   }

   private static Vec3 toVec(double[] values) {
      return new Vec3(values[0], values[1], values[2]);
   }

   /**
    * attackerTick starts from a Linkage constant rather than 0, and knockback starts at zero, so
    * applyKnockback moves nothing until setKnockback runs.
    */
   public II1l(Level level, UUID uuid, int id) {
      super(level, uuid, id);
     this.knockback = Vec3.ZERO;
     this.attackerTick = constantInt21();
   }

   /**
    * Load path: a null level and position keep the record's own location, and an intact record is
    * kept by SavedBosses.
    */
   static II1l load(MinecraftServer server, I111 record, int id) {
      return create(server, record, id, (ServerLevel)null, (Vec3)null);
   }

   /**
    * Builds a boss from a record, returns null when no state object exists for the record's UUID,
    * moves non-intact records to spawn unless legacy, and stamps stage, death, mode and helper
    * data before the first tick.
    */
   static II1l create(MinecraftServer server, I111 record, int id, ServerLevel level, Vec3 position) {
      byte[] data = record.serialize();
      // Only a result of 0 counts as intact; whether the result equals 2 is passed on to
      // TamperWatch.do__19.
      int verification = cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__18(record.uuid, record.health, data, record.maxHealth);
      cyou.rimuru.mrityu.mc1211.tamper.IlII.IIII state = cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__19(record.uuid);
      if (state == null) {
         return null;
      } else {
         boolean intact = verification == 0;
         if (intact && level == null) {
            SavedBosses.keepRecord(record);
         }

         if (!intact) {
            TamperWatch.do__19(record.uuid, verification == 2);
            if (!SavedBosses.isLegacy()) {
               record.moveToSpawn(server);
            }
         }

         // A placement request is applied only to an intact record, so a non-intact record keeps
         // the spawn position chosen above.
         if (level != null && intact) {
            record.dimension = level.dimension();
            record.position = position;
         }

         record.locateInLevels(server);
         II1l boss = new II1l(record.resolveLevel(server), record.uuid, id);
         // Attacks are registered before the first tick, so that AttackSet.tick has specs to
         // choose from.
         BossAttacks.attackAll(boss.attacks);
         boss.teleportTo(record.position);
         boss.setYaw(record.rotation);
         // targetYaw and prevYaw match yaw, so the boss does not turn or interpolate on its first
         // tick.
         boss.targetYaw = record.rotation;
         boss.prevYaw = record.rotation;
         boss.tamperState = state;
         boss.syncWatch();
         // Replays progress into the state store: a cleared record whose state is not dead is set
         // to stage 1; otherwise a stage from 1 up to the state's do__2 value is replayed as
         // saved.
         if (intact && record.cleared && !state.for_()) {
            cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__26(record.uuid, 1);
         } else if (intact && record.stage > 0 && record.stage <= boss.tamperState.do__2()) {
            cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__26(record.uuid, record.stage);
         }

         // applyState must follow the stage replay so that the local tier and values reflect it.
         boss.applyState();
         if (boss.isDead()) {
            // Resumes a saved death animation: for example, 100 saved ticks at game tick 5000 set
            // deathTicks to 100 and move stateTick back from 5000 to 4900, as if death began 100
            // ticks ago.
            boss.deathTicks = Mth.clamp(record.ticks, 0, 240);
            boss.setState(ActionKind.if_);
            boss.stateTick -= (long)boss.deathTicks;
         }

         if (boss.getTier() >= 2) {
            // At tier 2 or above, a cooldownEnd of 0 makes getProgress reach 1 as soon as the game
            // time passes the Linkage delay plus 20 ticks, so the raised hover height applies at
            // once.
            boss.cooldownEnd = 0L;
         }

         boss.helper.restore(record.extraData, intact && record.hardMode);
         // Only 1 or 2 survive from the record; any other count starts mode at 0.
         boss.mode = record.legacyCount == 1 || record.legacyCount == 2 ? record.legacyCount : 0;
         // An active mode is kept only when the record is intact and do__8.int_ agrees; otherwise
         // it is demoted to 2.
         if (boss.mode == 1 && (!intact || !cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.int_(record.uuid))) {
            boss.mode = 2;
         }

         // Marks the new boss for saving and syncing on its first pass.
         boss.dirty = true;
         return boss;
      }
   }

   /**
    * Copies the state object into the fields that writeSyncState sends; it does nothing on
    * clients, where tamperState is null.
    */
   private void applyState() {
      cyou.rimuru.mrityu.mc1211.tamper.IlII.IIII state = this.tamperState;
      if (state != null) {
         this.valueA = state.if_();
         this.valueB = state.do_();
         // Tier goes through VaultReading.do__3 rather than straight from the state's raw value,
         // matching getTier.
         this.tier = VaultReading.do__3(this, state.do__2());
         this.flagBitsB = state.if__2();
         // Both setFlag calls are skipped when BossGuard.checkTrespass reports, leaving those bits
         // unchanged.
         this.setFlag(16, state.do__3());
         this.setFlag(64, this.isPowered());
      }
   }

   /**
    * Re-fetches the state object each tick and reports a replaced instance by identity, then
    * copies its values.
    */
   private void refreshState() {
      cyou.rimuru.mrityu.mc1211.tamper.IlII.IIII state = cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__19(this.getUuid());
      if (state != this.tamperState) {
         this.tamperState = state;
         TamperWatch.trespass(stringConstant22());
      }

      this.applyState();
   }

   /**
    * Pushes the current position and level into the store; it does nothing without a state object
    * or outside a server level.
    */
   private void syncWatch() {
      if (this.tamperState == null) {
         return;
      }
      if (!(this.getLevel() instanceof ServerLevel level)) {
         return;
     }

      cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__21(this.getUuid(), level, this.getX(), this.getY(), this.getZ());
   }

   /**
    * With try_ false, the store is updated from the entity; with try_ true, the entity is pulled
    * back to the store's dimension and coordinates.
    */
   void tickSync() {
      if (this.tamperState == null) {
         return;
      }
      if (!(this.getLevel() instanceof ServerLevel level)) {
         return;
     }

      if (!this.tamperState.try_()) {
         this.syncWatch();
     } else {
         if (this.tamperState.do__4() != null && this.tamperState.do__4() != level.dimension()) {
            ServerLevel target = level.getServer().getLevel(this.tamperState.do__4());
            if (target != null) {
               // The level is swapped directly, not through a teleport, and the change is
               // reported.
               this.level = target;
               TamperWatch.trespass(stringConstant23());
           }
        }

         if (this.tamperState.do__5() != this.getX() || this.tamperState.if__4() != this.getY() || this.tamperState.for__2() != this.getZ()) {
            super.setPos(this.tamperState.do__5(), this.tamperState.if__4(), this.tamperState.for__2());
            // prev coordinates match the new position, so clients do not interpolate across the
            // jump.
            this.prevX = this.tamperState.do__5();
            this.prevY = this.tamperState.if__4();
            this.prevZ = this.tamperState.for__2();
            this.teleportCount = this.teleportCount + 1;
            TamperWatch.trespass(stringConstant24());
        }
     }
   }

   @Override
   public void setPos(double x, double y, double z) {
      super.setPos(x, y, z);
      if (this.tamperState == null) {
         return;
     }

      this.syncWatch();
      if (this.tamperState.try_()) {
         if (this.tamperState.do__5() != this.getX() || this.tamperState.if__4() != this.getY() || this.tamperState.for__2() != this.getZ()) {
            super.setPos(this.tamperState.do__5(), this.tamperState.if__4(), this.tamperState.for__2());
        }
     }
   }

   boolean isInDimension(ResourceKey<Level> key) {
      return this.tamperState != null && this.tamperState.do__4() == key;
   }

   public boolean isFlagged() {
      return this.tamperState != null && this.tamperState.if__3();
   }

   boolean isWatched() {
      return cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.try_(this.getUuid());
   }

   /**
    * True only when the cached state object is the very instance the store currently holds.
    */
   boolean isCurrent() {
      return this.tamperState != null && this.tamperState == cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__19(this.getUuid());
   }

   @Override
   public int getKindId() {
      return 0;
   }

   @Override
   public float getWidth() {
      return 9.0F;
   }

   @Override
   public float getHeight() {
      return 24.0F;
   }

   @Override
   public float getEyeHeight() {
      return 18.11051F;
   }

   @Override
   public boolean shouldSave() {
      return true;
   }

   @Override
   public boolean isAlive() {
      // A dying boss counts as not removed, but isDead still makes it not alive.
      return !this.isRemoved() && !this.isDead();
   }

   @Override
   public boolean isRemoved() {
      // While do__8.new_ reports the boss as dying, a removal by the base class is hidden.
      return super.isRemoved() && !this.isDying();
   }

   @Override
   public void discard() {
      if (this.isDying()) {
         TamperWatch.do__3(this, stringConstant25(), (Entity)null);
     } else {
         super.discard();
     }

   }

   private boolean isDying() {
      return this.tamperState != null && cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.new_(this.getUuid());
   }

   public boolean isDead() {
      // Uses the state's for_ flag when present; clients fall back to valueB reaching zero.
      return this.tamperState != null ? this.tamperState.for_() : this.valueB <= 0.0F;
   }

   /**
    * Size of stage index as the gap between its start and end thresholds, at least 1: with base
    * 2000, indices 0 to 3 give 2000, 1000, 500 and 499.
    */
   public float getStep(int index) {
      return Math.max(1.0F, this.getCostAt(index) - this.getCostFactor(index));
   }

   /**
    * Power of two closest to step * 1000 on a log scale, with an exponent of at least 1: a step of
    * 1000 gives round(log2 1,000,000) = round(19.93) = 20, so 1 << 20 = 1,048,576.
    */
   public long getBlockSize(int index) {
      return 1L << (int)Math.max(1L, Math.round(Math.log(this.getStep(index) * 1000.0D) / Math.log(2.0D)));
   }

   /**
    * With step 1000 this is 1,048,576 / 1000 = 1048.576.
    */
   public double getRatio(int index) {
      return (double)this.getBlockSize(index) / (double)this.getStep(index);
   }

   public float getValueA() {
      return this.tamperState != null ? this.tamperState.if_() : this.valueA;
   }

   public float getBaseValue() {
      return this.getValueA();
   }

   public float getValueB() {
      return this.tamperState != null ? this.tamperState.do_() : this.valueB;
   }

   public int getTier() {
      // Clients without a state object use the synced tier directly, without VaultReading.
      return this.tamperState != null ? VaultReading.do__3(this, this.tamperState.do__2()) : this.tier;
   }

   public int getTierRaw() {
      return this.tamperState != null ? this.tamperState.do__2() : this.tier;
   }

   public long getTimerEnd() {
      return this.timerEnd;
   }

   public boolean hasFlag32() {
      return (this.flagBits & 32) != 0;
   }

   /**
    * Clients read bit 64; the server requires mode 1, the state's new_ flag and VaultReading.do__2
    * being false.
    */
   public boolean isPowered() {
      if (this.tamperState == null) {
         return (this.flagBits & 64) != 0;
     } else {
         return this.mode == 1 && this.tamperState.new_() && !VaultReading.do__2(this);
     }
   }

   int modeValue() {
      return this.isPowered() ? 1 : (this.mode == 0 ? 0 : 2);
   }

   void activateMode() {
      // Activation happens only from mode 0, with no reported trespass and with do__8.int_ true.
      if (BossGuard.checkTrespass(stringConstant26()) || this.mode != 0 || !cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.int_(this.getUuid())) {
         return;
      }

      this.mode = 1;
      this.dirty = true;
   }

   void escalateMode() {
      // Only an active mode escalates; handleDamage calls this on every damaging player hit, so
      // the first such hit moves 1 to 2.
      if (this.mode != 1) {
         return;
      }

      this.mode = 2;
      this.dirty = true;
      TamperWatch.do_.info(stringConstant27());
   }

   public boolean hasFlag4() {
      return (this.flagBits & 4) != 0;
   }

   public boolean isSafe() {
      // Hits are rejected while bit 2 is set, within the recent-activation span, or once dead.
      return (this.flagBits & 2) != 0 || this.isRecentlyActive() || this.isDead();
   }

   public long getSlot(int index) {
      return this.slots[index];
   }

   /**
    * Threshold below which the value must fall for the next stage: index 1 is half the base, index
    * 2 a quarter, index 3 a flat 1, and index 0 or any other index 0.
    */
   public float getCostFactor(int index) {
      float factor;
      switch(index) {
      case 0:
      default:
         factor = 0.0F;
         break;
      case 1:
         factor = this.getBaseValue() * 0.5F;
         break;
      case 2:
         factor = this.getBaseValue() * 0.25F;
         break;
      case 3:
         factor = 1.0F;
      }

      return factor;
   }

   public float getCostAt(int index) {
      // Indices 0 and 1 start at the full base; higher indices start at the previous index's
      // threshold.
      return index <= 1 ? this.getBaseValue() : this.getCostFactor(index - 1);
   }

   public ActionKind getRank() {
      return ActionKind.byIndex(this.stateIndex);
   }

   public long getStateTime() {
      return this.stateTick;
   }

   public int getPendingArg() {
      return this.pendingArg;
   }

   public int getFlagOne() {
      return this.flagOne;
   }

   public int getFlagOneTick() {
      return this.flagOneTick;
   }

   public long getCooldownEnd() {
      return this.cooldownEnd;
   }

   public int getTargetId() {
      return this.targetId;
   }

   /**
    * Stamps the current game time and clears pendingArg, so a caller that needs an argument must
    * set it afterwards, as setStateWithArg does.
    */
   void setState(ActionKind state) {
      this.stateIndex = state == null ? -1 : state.ordinal();
      this.stateTick = this.getLevel().getGameTime();
      this.pendingArg = -1;
   }

   void setStateWithArg(int arg) {
      this.setState(ActionKind.goto_);
      this.pendingArg = arg;
   }

   void setFlagOne(int value) {
      this.flagOne = value;
      // The game time is narrowed to int for the tick stamp.
      this.flagOneTick = (int)this.getLevel().getGameTime();
   }

   void setTarget(Entity entity) {
      this.targetId = entity == null ? -1 : entity.getId();
   }

   /**
    * The state store must approve through do__8.byte_ first; on approval the cooldown and timer
    * restart and a save is queued.
    */
   boolean tryActivate() {
      if (!cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.byte_(this.getUuid())) {
         return false;
     } else {
         this.applyState();
         this.cooldownEnd = this.getLevel().getGameTime();
         this.timerEnd = longConstant28();
         LiveBosses.queueSave(this);
         return true;
     }
   }

   /**
    * Hands every fighting player's UUID to transport, writes the stage into the store clamped to
    * 1..4, and resets timers and flagOne.
    */
   void activate(int level) {
      this.transport.start(this.getLevel().players().stream().filter(player -> Combatants.isFighting(this, player)).map(Entity::getUUID).toList());
      cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__26(this.getUuid(), Mth.clamp(level, 1, 4));
      this.applyState();
      this.cooldownEnd = this.getLevel().getGameTime();
      this.timerEnd = longConstant29();
      this.setFlagOne(0);
      LiveBosses.markDirty(this);
   }

   void refreshTimer() {
      if (BossGuard.checkTrespass(stringConstant30())) {
         return;
      }

      this.timerEnd = this.getLevel().getGameTime();
   }

   void setFlag(int mask, boolean enabled) {
      if (BossGuard.checkTrespass(stringConstant31())) {
         return;
      }

      // Sets or clears every bit in the mask, unless a trespass is reported.
      this.flagBits = enabled ? this.flagBits | mask : this.flagBits & ~mask;
   }

   public int getFlagsB() {
      return this.tamperState != null ? this.tamperState.if__2() : this.flagBitsB;
   }

   public long getCachedLong() {
     // The server reads slot 2 of the store with a default of 0, so the local field only matters
     // on clients.
     return this.tamperState != null ? cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__39(this.getUuid(), 2, 0L) : this.cachedLong;
   }

   private void setCachedLong(long value) {
      // The value goes to both the store and the local field, so clients receive it through
      // writeSyncState either way.
      cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__40(this.getUuid(), 2, value);
      this.cachedLong = value;
   }

   private long getLastHit() {
      // Slot 3 of the store holds the last-hit tick, with a Linkage constant as the default when
      // unset.
      return cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__39(this.getUuid(), 3, longConstant32());
   }

   private void setLastHit(long tick) {
      cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__40(this.getUuid(), 3, tick);
   }

   public boolean hasFlag8() {
      return (this.flagBits & 8) != 0;
   }

   public boolean hasFlag16() {
      return this.tamperState != null ? this.tamperState.do__3() : (this.flagBits & 16) != 0;
   }

   public int getCountLevel() {
      return VaultReading.if_(this, levelFor(this.getFlagsB()));
   }

   /**
    * Maps a count to 1..6: 0–15 gives 1, 16–31 gives 2, 32–47 gives 3, 48–59 gives 4, 60–63 gives
    * 5, and 64 or more gives 6; for example, 50 gives 4.
    */
   public static int levelFor(int count) {
      return count >= 64 ? 6 : (count < 16 ? 1 : (count < 32 ? 2 : (count < 48 ? 3 : (count < 60 ? 4 : 5))));
   }

   void setCooldown(int ticks) {
      if (BossGuard.reportTamperTrespass(stringConstant33())) {
         return;
      }

      // Hits from now until now plus ticks do not open a new block window in tryHit.
      this.windowEnd = this.getLevel().getGameTime() + (long)ticks;
   }

   public boolean isHitThisTick() {
      return this.lastHitTick == this.getLevel().getGameTime();
   }

   void resetAll() {
      if (BossGuard.reportTamperTrespass(stringConstant34())) {
         return;
      }

      // The store is cleared first, then applyState pulls the cleared values before the block
      // window and bit 8 are reset.
      cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.if__5(this.getUuid());
      this.applyState();
      this.setCachedLong(0L);
      this.windowEnd = longConstant35();
      this.setFlag(8, false);
   }

   /**
    * Stage-4 hit path, where the store's do__24 decides the outcome: with bit 16 set only result 3
    * lands, as a final blow; otherwise 0 is blocked with push-back, 4 is ignored, and anything
    * else lands, with 2 also starting a stagger.
    */
   private boolean tryHit(ServerLevel level, DamageSource source, ServerPlayer player, Vec3 hitPos, long gameTime, boolean flag, boolean internal) {
      // Hits never land while VoidDimension reports the boss in the void.
      if (VoidDimension.isInVoid(this)) {
         return false;
     } else {
         Entity entity = source.getEntity();
         if (this.hasFlag16()) {
            if (this.helper.isStaggered(gameTime)) {
               return false;
           } else {
               int result = this.hitResult(player, flag, internal);
               if (result != 3) {
                  return false;
              } else {
                  this.setLastHit(gameTime);
                  this.spawnHit(level, source, 1.0F, 3, hitPos);
                  this.helper.onFinalBlow(player);
                  return true;
              }
           }
        } else {
            // A hit is blocked without asking the store while the block window runs, while the
            // helper guards, or when BossImmunity applies.
            boolean blocked = gameTime < this.getCachedLong() || this.helper.isGuarding(gameTime) || BossImmunity.isImmune(this, source);
            int result = blocked ? 0 : this.hitResult(player, flag, internal);
            this.applyState();
            if (result == 4) {
               return false;
           } else if (result == 0) {
               this.setLastHit(gameTime);
               this.lastHitTick = gameTime;
               // Kind 4 carries zero damage; spawnHit lets it through so that clients still show
               // the blocked hit.
               this.spawnHit(level, source, 0.0F, 4, hitPos);
               this.applyPush(source);
               this.helper.getLedger().recordBlocked(entity, gameTime);
               return false;
           } else {
               this.setLastHit(gameTime);
               this.hurtFlashTicks = 10;
               if (entity instanceof LivingEntity living) {
                  this.attacker = living;
                  this.attackerTick = this.tickCount;
              }

               // A landed hit at or after windowEnd opens a block window of a Linkage-constant
               // length plus 0 to 80 random ticks and sets bit 8.
               if (gameTime >= this.windowEnd) {
                  this.setCachedLong(gameTime + longConstant36() + (long)this.getRandom().nextInt(81));
                  this.setFlag(8, true);
              }

               this.spawnHit(level, source, 0.0F, 7, hitPos);
               this.helper.recordAttacker(entity);
               Fighters.recordHit(this, entity, source, false);
               if (result == 2) {
                  // Result 2 closes the block window at once before the stagger starts.
                  this.setCachedLong(0L);
                  this.setFlag(8, false);
                  this.helper.startStagger();
              }

               LiveBosses.markDirty(this);
               return true;
           }
        }
     }
  }

   /**
    * Internal hits always return 4, which tryHit treats as ignored, and skip the store.
    */
   private int hitResult(ServerPlayer player, boolean flag, boolean internal) {
      if (!internal) {
         return cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__24(this.getUuid(), player, flag);
     } else {
         this.getFlagsB();
         this.hasFlag16();
         this.getUuid();
         return 4;
     }
   }

   private void updateFlag8(long gameTime) {
      // Bit 8 stays set only at stage 4, without bit 16, while the block window still runs.
      this.setFlag(8, this.getTier() >= 4 && !this.hasFlag16() && gameTime < this.getCachedLong());
   }

   private void applyPush(DamageSource source) {
      // Only a player hitting directly with their own attack is pushed; projectiles and spectators
      // are skipped.
      if (!(source.getDirectEntity() instanceof Player)) {
         return;
      }

      Player player = (Player)source.getDirectEntity();
      if (source.getEntity() != player || player.isSpectator()) {
         return;
     }

      Vec3 offset = player.position().subtract(this.getPosition());
      // Players more than 34 blocks away horizontally are left in place.
      if (offset.horizontalDistance() > 34.0D) {
         return;
     } else {
         Vec3 flat = new Vec3(offset.x, 0.0D, offset.z);
         // A player almost exactly above the centre, with a squared horizontal distance under
         // 0.0001, is pushed along +X instead of normalizing a near-zero vector.
         Vec3 direction = flat.lengthSqr() < 1.0E-4D ? new Vec3(1.0D, 0.0D, 0.0D) : flat.normalize();
         double horizontal = 3.2D;
         double vertical = 1.0D;
         player.setDeltaMovement(direction.x * horizontal, vertical, direction.z * horizontal);
         player.hurtMarked = true;
         if (player instanceof ServerPlayer serverPlayer) {
            // The motion packet is sent right away so the client applies the new velocity on this
            // tick.
            serverPlayer.connection.send(new ClientboundSetEntityMotionPacket(serverPlayer));
        }

         player.fallDistance = 0.0F;
         // Three seconds (60 ticks) of slow falling, with the fall distance reset, so the launch
         // does not end in fall damage.
         player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 60, 0, false, false, true));
     }
   }

   public boolean isRecentlyActive() {
      long cooldown = this.getCooldownEnd();
      // True for a Linkage-constant number of ticks after cooldownEnd; a negative cooldownEnd
      // never counts.
      return cooldown >= 0L && this.getLevel().getGameTime() - cooldown < longConstant37();
   }

   public FightHelper getHelper() {
      return this.helper;
   }

   void reinitState() {
      // Creates a fresh state object sized by the current player count, then pushes the position
      // and pulls values in that order.
      this.tamperState = cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__17(this.getUuid(), this.scaledMaxValue());
      this.syncWatch();
      this.applyState();
   }

   @Override
   public void serverTick() {
      super.serverTick();
      if (!(this.getLevel() instanceof ServerLevel)) {
         return;
     }

      ServerLevel level = (ServerLevel)this.getLevel();
      // do__22 runs before refreshState, so the state fetched below reflects it.
      cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__22(this.getUuid());
      this.refreshState();
      if (this.tamperState == null) {
         return;
     }

      if (this.hasPendingPlayer) {
         // A pending kill is completed only while the state's if__3 still holds; otherwise it is
         // dropped and reported.
         if (!this.tamperState.if__3()) {
            ServerPlayer player = this.pendingPlayer;
            this.hasPendingPlayer = false;
            this.pendingPlayer = null;
            TamperWatch.trespass(stringConstant38());
            TamperWatch.do__5(level.getServer(), this, stringConstant39(), null, player);
        } else if (cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.case_(this.getUuid())) {
            this.killed(level, this.pendingPlayer);
        }
     }

      if (this.isDead()) {
         this.tickDeath(level);
     } else {
         // A death the helper has queued is cancelled when the state no longer allows it.
         if (this.helper.isDeathPending() && !this.tamperState.if__3()) {
            this.helper.cancelDeath();
            TamperWatch.trespass(stringConstant40());
        }

         int tier = this.getTier();
         // Advances one stage when the value falls to the current stage's threshold; with base
         // 2000, tier 1 moves at 1000, tier 2 at 500 and tier 3 at 1.
         if (tier < 4 && this.getValueB() <= this.getCostFactor(tier) && this.tryActivate()) {
            this.activate(tier + 1);
         }

         // Every 20 ticks the store receives the base sized by the players currently nearby.
         if (this.tickCount % 20 == 0) {
            cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.if__6(this.getUuid(), this.scaledMaxValue());
        }

         this.helper.tick(level);
         this.transport.tick(level, level.getGameTime());
         // When transport finishes, bits 32 and 2 clear, making the boss targetable and hittable
         // again.
         if (this.transport.consumeReady(level.getGameTime())) {
            this.setFlag(32, false);
            this.setFlag(2, false);
         }

         // Attacks pause entirely while transport is busy.
         if (!this.transport.isBusy(level.getGameTime())) {
            AttackSpec before = this.attacks.running();
            this.attacks.tick(level, this.getPosition(), this.yaw, this.getTier());
            // Actions start only when an attack goes from none running to running, so each attack
            // starts them once.
            if (before == null && this.attacks.running() != null) this.startActions(this.attacks.running());
            // Clients are synced only when the attack set reports a change while an attack is
            // running.
            if (this.attacks.changed() && this.attacks.running() != null) LiveBosses.sync(this, AttackSync.of(this.getId(), this.getTier(), this.attacks));
         }
         this.updateFlag8(level.getGameTime());
         this.applyKnockback();
         // Falling 8 blocks below the world floor lifts the boss back to the surface.
         if (this.getY() < (double)level.getMinBuildHeight() - 8.0D) {
            this.moveToSurface();
        }

     }
   }

   // An attack marked by markArena opens the arena as it starts; one marked by markAimed aims the targeted action at its target.
   private void startActions(AttackSpec spec) {
      if (spec.arena) {
         this.setState(ActionKind.void_);
         ActionManager.submit(new BossArena(this, this.getRandom().nextLong()));
      }

      if (spec.aimed && this.attacks.target() != null) {
         this.setState(ActionKind.byte_);
         ActionManager.submit(IIl1I.create(this, this.attacks.target(), spec.active, this.getRandom()));
      }
   }

   @Override
   public void clientTick() {
      // Clients advance deathTicks themselves; the server does it in tickDeath.
      super.clientTick();
      if (this.isDead()) {
         ++this.deathTicks;
     }

   }

   /**
    * Samples heights on a 3-by-3 grid spaced 5 blocks apart (ceil 4.5), covering the 9-block-wide
    * body, then adds 2 and, from tier 2, up to 6 more by progress; for example, ground at 70 and
    * full progress give 78.
    */
   public double getHeightAt(double x, double z) {
      int height = this.getLevel().getMinBuildHeight();
      int step = Mth.ceil(4.5D);

      for(int dx = -step; dx <= step; dx += step) {
         for(int dz = -step; dz <= step; dz += step) {
            height = Math.max(height, this.getLevel().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x) + dx, Mth.floor(z) + dz));
        }
     }

      return (double)height + 2.0D + (this.getTier() >= 2 ? 6.0D * this.getProgress() : 0.0D);
   }

   private double getProgress() {
      long cooldown = this.getCooldownEnd();
      // Zero until a Linkage-constant delay after cooldownEnd, then rising linearly to 1 over the
      // next 20 ticks.
      return cooldown < 0L ? 0.0D : Mth.clamp((this.getLevel().getGameTime() - cooldown - longConstant41()) / 20.0D, 0.0D, 1.0D);
   }

   private void applyKnockback() {
      Vec3 motion = this.knockback;
      // The motion shrinks by 0.8 each tick, so an initial push of 1 block moves 1, 0.8, 0.64 and
      // so on, about 5 blocks in total.
      if (motion.lengthSqr() > 0.0D) {
         this.setPos(this.getX() + motion.x, this.getY() + motion.y, this.getZ() + motion.z);
     }

      this.knockback = motion.scale(0.8D);
   }

   void setKnockback(Vec3 motion) {
      if (BossGuard.checkTrespass(stringConstant42())) {
         return;
      }

      this.knockback = motion;
   }

   void pushTo(Vec3 position) {
      // Jumps to the position and drops any leftover knockback so it does not carry the boss away
      // again.
      this.teleportTo(position);
      this.setKnockback(Vec3.ZERO);
   }

   public void moveTo(Vec3 position) {
      // Same as pushTo but with smooth movement instead of a jump.
      this.moveSmoothlyTo(position);
      this.setKnockback(Vec3.ZERO);
   }

   @Override
   public boolean isTargetable() {
      // Targetable only when alive, without bits 4 or 32, in a loaded chunk, reachable by players,
      // and while the server is not stopping.
      return this.isAlive() && !this.hasFlag4() && !this.hasFlag32() && this.isNotFinal() && this.isNotSheltered() && !SavedBosses.isStopping();
   }

   private boolean isNotSheltered() {
      return LiveBosses.canPlayersReach(this.getLevel());
   }

   private boolean isNotFinal() {
      // Clients always pass; on the server the boss's own chunk must be loaded.
      return !(this.getLevel() instanceof ServerLevel) || LiveBosses.isChunkLoaded((ServerLevel)this.getLevel(), this.getBlockPos());
   }

   @Override
   public boolean hurt(ServerLevel level, DamageSource source, float amount, Vec3 hitPos) {
      // Ordinary hits are never flagged.
      return this.hurtFlagged(level, source, amount, hitPos, false);
   }

   @Override
   public boolean hurtFlagged(ServerLevel level, DamageSource source, float amount, Vec3 hitPos, boolean flag) {
      if (BossGuard.checkTrespass(stringConstant43())) {
         return false;
     } else {
         // Hits are refused outright while VaultReading.do__2 holds.
         return VaultReading.do__2(this) ? false : this.handleDamage(level, source, amount, hitPos, flag, false);
     }
   }

   /**
    * Filters a hit in order: kill commands are reported, empty or NaN amounts dropped, void damage
    * lifts the boss, then immunity, hit spacing and stage decide whether the store is charged.
    */
   private boolean handleDamage(ServerLevel level, DamageSource source, float amount, Vec3 hitPos, boolean flag, boolean internal) {
      if (source.is(DamageTypes.GENERIC_KILL)) {
         TamperWatch.do__3(this, stringConstant44(), source.getEntity());
         return false;
     } else {
         if (Float.isNaN(amount) || amount <= 0.0F) {
            return false;
        }

         if (source.is(DamageTypes.FELL_OUT_OF_WORLD)) {
            this.moveToSurface();
            return false;
        } else if (this.isSafe() || this.isRemoved() || this.getHelper().ignoresHits()) {
            return false;
        } else {
            long gameTime = level.getGameTime();
            // Hits closer together than a Linkage-constant number of ticks after the last recorded
            // hit are ignored.
            if (gameTime - this.getLastHit() < longConstant45()) {
               return false;
           } else {
               int tier = this.getTier();
               ServerPlayer player = source.getEntity() instanceof ServerPlayer ? (ServerPlayer)source.getEntity() : null;
               if (tier >= 4) {
                  return this.tryHit(level, source, player, hitPos, gameTime, flag, internal);
               } else if (internal && source.is(DamageTypeTags.IS_FIRE)) {
                  return false;
              } else if (BossImmunity.isImmune(this, source)) {
                  this.setLastHit(gameTime);
                  this.lastHitTick = gameTime;
                  this.spawnHit(level, source, 0.0F, 4, hitPos);
                  return false;
              } else {
                  float reduced = reduceDamage(source, amount, tier);
                  // One hit removes at most a sixtieth of the base: with base 2000, a 50-point hit
                  // reduced to 36 is capped at 33.33.
                  float capped = Math.min(reduced, this.getBaseValue() * 0.016666668F);
                  float before = this.getValueB();
                  if (internal) {
                     this.getUuid();
                 } else {
                     cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__23(this.getUuid(), player, capped, flag);
                 }

                  this.applyState();
                  // The damage dealt is measured from the state before and after, so the store's
                  // own rules decide the real loss.
                  float dealt = before - this.getValueB();
                  if (!(dealt > 0.0F)) {
                     return false;
                 } else {
                     if (player != null) {
                        this.escalateMode();
                    }

                     boolean watched = cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.try_(this.getUuid());
                     this.playHitSound(level, source);
                     this.setLastHit(gameTime);
                     // A hit counts as full when it reaches the per-hit cap within 0.001.
                     boolean fullHit = dealt >= this.getBaseValue() * 0.016666668F - 0.001F;
                     // The hit kind is 3 when the store reports do__8.try_, else 1 for a full hit,
                     // else 0.
                     this.spawnHit(level, source, dealt, watched ? 3 : (fullHit ? 1 : 0), hitPos);
                     this.helper.recordAttacker(source.getEntity());
                     Fighters.recordHit(this, source.getEntity(), source, fullHit);
                     if (watched) {
                        this.helper.onLethalHit(level);
                    }

                     return true;
                 }
              }
           }
        }
     }
  }

   private void spawnHit(ServerLevel level, DamageSource source, float amount, int kind, Vec3 hitPos) {
      // Zero-damage hits are shown only as kinds 4 and 7; other empty hits send nothing.
      if (!(amount <= 0.0F) || kind == 4 || kind == 7) {
         if (amount > 0.0F) {
            this.helper.getLedger().recordDealt(source.getEntity(), amount);
        }

         AABB box = this.getBoundingBox();
         Vec3 sourcePos = source.getSourcePosition();
         // A projectile's box centre is preferred over its shooter's eyes; the shooter's eyes are
         // used only for a direct hit.
         if (source.getDirectEntity() != null && source.getDirectEntity() != source.getEntity()) {
            sourcePos = source.getDirectEntity().getBoundingBox().getCenter();
        } else if (source.getEntity() != null) {
           sourcePos = source.getEntity().getEyePosition();
        }

         Vec3 center = box.getCenter().add(0.0D, box.getYsize() * 0.15D, 0.0D);
         Vec3 marker;
         if (hitPos != null) {
            // A known hit point is pulled 10% toward the upper body centre.
            marker = hitPos.lerp(center, 0.1D);
        } else if (sourcePos != null) {
           // The source point is clamped into the box, 2 blocks above the base and 1 below the
           // top, then pulled 35% toward the centre.
           marker = new Vec3(Mth.clamp(sourcePos.x, box.minX, box.maxX), Mth.clamp(sourcePos.y, box.minY + 2.0D, box.maxY - 1.0D), Mth.clamp(sourcePos.z, box.minZ, box.maxZ));
           marker = marker.lerp(center, 0.35D);
        } else {
            marker = center;
        }

         int attackerId = source.getEntity() != null ? source.getEntity().getId() : -1;
         BossHitPayload packet = new BossHitPayload(this.getId(), attackerId, amount, (float)marker.x, (float)marker.y, (float)marker.z, kind);
         Iterator iterator = level.players().iterator();

         while(iterator.hasNext()) {
            ServerPlayer player = (ServerPlayer)iterator.next();
            // Only players fighting this boss receive the hit packet.
            if (Combatants.isFighting(this, player)) {
               RimuNet.send(player, packet);
           }
        }

     }
   }

   /**
    * Below stage 4, larger hits lose less: 20 gives armor 12 − 5 = 7 and keeps 1 − 7/25 = 72%, so
    * 14.4; 4 keeps 56%, so 2.24; 48 or more hits the 2.4 floor and keeps 90.4%.
    */
   public static float reduceDamage(DamageSource source, float amount, int tier) {
      boolean directAttack = source.is(DamageTypes.PLAYER_ATTACK) || source.is(DamageTypes.ARROW) || source.is(DamageTypes.TRIDENT);
      // Stage 4, and armor-bypassing damage that is not a melee, arrow or trident hit, pass
      // through unreduced.
      if (tier >= 4 || source.is(DamageTypeTags.BYPASSES_ARMOR) && !directAttack) {
         return amount;
     } else {
         float toughness = amount / 4.0F;
         float effective = Mth.clamp(ARMOR_BASE - toughness, 2.4F, 20.0F);
         float multiplier = 1.0F - effective / 25.0F;
         return amount * multiplier;
     }
   }

   private void playHitSound(ServerLevel level, DamageSource source) {
      this.hurtFlashTicks = 10;
      if (source.getEntity() instanceof LivingEntity living) {
         this.attacker = living;
         this.attackerTick = this.tickCount;
     }

      LiveBosses.markDirty(this);
      SoundEvent sound = HurtSound.sound();
      if (sound != null) {
         // Volume 10 carries far; the pitch is 1 plus 0.2 times the difference of two random
         // floats, so it falls between 0.8 and 1.2.
         level.playSound((Player)null, this.getX(), this.getY(), this.getZ(), sound, SoundSource.HOSTILE, 10.0F, (this.getRandom().nextFloat() - this.getRandom().nextFloat()) * 0.2F + 1.0F);
     }

   }

   public LivingEntity getAttacker() {
      // The stored entity is forgotten once it dies or 100 ticks (5 seconds) after its last hit.
      if (this.attacker != null && (!this.attacker.isAlive() || this.tickCount - this.attackerTick > 100)) {
         this.attacker = null;
     }

      return this.attacker;
   }

   public boolean canSee(Entity entity) {
      if (entity.level() != this.getLevel()) {
         return false;
     } else {
         Vec3 eye = this.getEyePosition();
         Vec3 targetEye = entity.getEyePosition();
         // Entities in another level or more than 128 blocks from eye to eye are never seen.
         if (eye.distanceTo(targetEye) > 128.0D) {
            return false;
        } else {
            // Servers use LineOfSight; clients ray-clip against block colliders and ignore fluids.
            return this.getLevel() instanceof ServerLevel ? LineOfSight.isClear((ServerLevel)this.getLevel(), eye, targetEye) : this.getLevel().clip(new ClipContext(eye, targetEye, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty())).getType() == HitResult.Type.MISS;
        }
     }
   }

   private void moveToSurface() {
      // Never lands lower than 8 blocks above the world floor, even over a void column.
      this.teleportTo(new Vec3(this.getX(), Math.max(this.getHeightAt(this.getX(), this.getZ()), this.getLevel().getMinBuildHeight() + 8.0D), this.getZ()));
      this.setKnockback(Vec3.ZERO);
   }

   void setPending(ServerPlayer player) {
      // Records the player only while alive and unguarded; the flag is set only when the state's
      // if__3 allows a kill.
      if (this.isAlive() && !BossGuard.checkTrespass(stringConstant46())) {
         this.hasPendingPlayer = this.tamperState != null && this.tamperState.if__3();
         this.pendingPlayer = player;
     }
   }

   /**
    * Completes a pending kill: bit 2 clears, the last hit is set to a Linkage constant, and a
    * final-blow packet of kind 3 goes out with a player source when one exists, else a magic
    * source.
    */
   private void killed(ServerLevel level, ServerPlayer player) {
      this.hasPendingPlayer = false;
      this.pendingPlayer = null;
      this.applyState();
      this.setFlag(2, false);
      this.setLastHit(longConstant47());
      DamageSource source = player != null ? level.damageSources().playerAttack(player) : level.damageSources().magic();
      this.hurtFlashTicks = 10;
      LiveBosses.markDirty(this);
      this.setKilledBy(source);
      this.spawnHit(level, source, 1.0F, 3, (Vec3)null);
      MrityuDemo.LOGGER.info(stringConstant48(), new Object[0]);
   }

   public void configure(int tier, float valueB, float valueA, int flags) {
      this.configureFull(tier, valueB, valueA, flags, -1);
   }

   /**
    * Applies server values on clients only; a plain configure passes -1, meaning no cooldown.
    */
   public void configureFull(int tier, float valueB, float valueA, int flags, int cooldownEnd) {
      if (!isClientSide()) {
         return;
     }

      this.valueA = Math.max(1.0F, valueA);
      this.tier = Mth.clamp(tier, 1, 4);
      this.flagBits = flags;
      this.cooldownEnd = cooldownEnd;
      this.valueB = Math.max(0.0F, valueB);
   }

   // Base value scaled by the number of non-spectator players within 64 blocks, capped at three times.
   private float scaledMaxValue() {
      int nearby = 0;
      Iterator iterator = this.getLevel().players().iterator();

      while(iterator.hasNext()) {
         Player player = (Player)iterator.next();
         if (!player.isSpectator() && player.distanceToSqr(this.getX(), this.getY(), this.getZ()) <= 4096.0D) {
            ++nearby;
        }
     }

      return (float)(2000.0D * Math.min(3.0D, 1.0D + 0.5D * (double)Math.max(0, nearby - 1)));
   }

   void addTicks(float amount) {
      // The store changes first, then local values are pulled and a sync is marked.
      cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__25(this.getUuid(), amount);
      this.applyState();
      LiveBosses.markDirty(this);
   }

   private void setKilledBy(DamageSource source) {
      // The source is recorded and the death animation restarted only once the boss is actually
      // dead.
      if (!this.isDead()) {
         return;
     }

      this.lastDamage = source;
      this.deathTicks = 0;
      this.helper.onKilled();
   }

   private void tickDeath(ServerLevel level) {
      if (!this.collapsing) {
         // deathTicks stops rising during collapse and never passes 240.
         this.deathTicks = Math.min(this.deathTicks + 1, 240);
     }

      // From tick 236 an unlocked boss collapses once the store approves through do__8.char_.
      if (this.deathTicks >= 236 && !this.isLocked() && cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.char_(this.getUuid())) {
         this.collapsing = true;
     }

      if (this.collapsing) {
         LiveBosses.queueSave(this);
     }

      // During a server stop the collapse stays pending, so the drops are not spawned while
      // shutting down.
      if (this.collapsing && !SavedBosses.isStopping()) {
         this.collapsing = false;
         // drops must be set before spawnDrop and LootRule run so that each item spawned in
         // between is collected, then cleared after.
         this.drops = new ArrayList<>();
         this.spawnDrop(level, new ItemStack(ModItems.SECOND_ITEM));
         KillRecord.log(level, this);
         LootRule.assignLoot(level, this, this.drops);
         ExperienceOrb.award(level, this.rotated(SPAWN_OFFSET_A), 500);
         this.drops = null;
         LiveBosses.markCleared(this);
         LiveBosses.markDirty(this);
     }

      // A locked boss that reaches tick 240 outside a collapse is reborn instead of dropping loot.
      if (this.deathTicks >= 240 && this.isLocked() && !this.collapsing && !this.isRemoved()) {
         this.tryRebirth(level);
     }

   }

   boolean isLocked() {
      return this.tamperState != null && this.tamperState.int_();
   }

   public ItemEntity spawnDrop(ServerLevel level, ItemStack stack) {
      Vec3 position = this.rotated(SPAWN_OFFSET_A);
      ItemEntity item = new ItemEntity(level, position.x, position.y, position.z, stack);
      // Items spawn at the rotated body centre with the default pickup delay.
      item.setDefaultPickUpDelay();
      level.addFreshEntity(item);
      if (this.drops != null) {
         this.drops.add(item);
     }

      return item;
   }

   private void tryRebirth(ServerLevel level) {
      // Rebirth also needs the store's do__8.else_ approval; the helper resets, players are
      // released and LiveBosses rebirths before this entity is discarded.
      if (BossGuard.checkTrespass(stringConstant49())) {
         return;
      }

      if (!cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.else_(this.getUuid())) {
         return;
     }

      this.helper.resetForRebirth();
      RebirthCleanup.cleanUp(this);
      l1ll.releasePlayers(level.getServer(), this.getUuid());
      LiveBosses.rebirth(this);
      this.discard();
   }

   public DamageSource getLastDamage() {
      return this.lastDamage;
   }

   @Override
   public void writeSyncState(FriendlyByteBuf buf) {
      this.applyState();
      buf.writeFloat(this.valueA);
      buf.writeFloat(this.valueB);
      buf.writeByte(this.tier);
      buf.writeVarInt(this.stateIndex + 1);
      buf.writeVarLong(this.stateTick);
      buf.writeVarInt(this.pendingArg + 1);
      buf.writeByte(this.flagOne);
      buf.writeVarInt(this.flagOneTick);
      // Values that may be -1 are shifted up by 1 so they encode as small non-negative varints.
      buf.writeVarLong(this.cooldownEnd + 1L);
      buf.writeVarInt(this.targetId + 1);
      buf.writeVarLong(this.timerEnd + 1L);
      buf.writeByte(this.flagBits);
      buf.writeByte(this.flagBitsB);
      // The server sends the store's value, not the local field.
      buf.writeVarLong(this.getCachedLong());
      long[] values = this.slots;
      int count = values.length;

      for(int index = 0; index < count; ++index) {
         long value = values[index];
         buf.writeLong(value);
     }

   }

   @Override
   protected void readSyncState(FriendlyByteBuf buf) {
      this.valueA = buf.readFloat();
      this.valueB = buf.readFloat();
      this.tier = buf.readByte();
      this.stateIndex = buf.readVarInt() - 1;
      this.stateTick = buf.readVarLong();
      this.pendingArg = buf.readVarInt() - 1;
      this.flagOne = buf.readByte();
      this.flagOneTick = buf.readVarInt();
      this.cooldownEnd = buf.readVarLong() - 1L;
      this.targetId = buf.readVarInt() - 1;
      this.timerEnd = buf.readVarLong() - 1L;
      this.flagBits = buf.readByte();
      this.flagBitsB = buf.readByte();
      this.cachedLong = buf.readVarLong();

      for(int index = 0; index < this.slots.length; ++index) {
         this.slots[index] = buf.readLong();
     }

   }

   public Vec3 rotated(Vec3 offset) {
      return rotateVec(this.getPosition(), this.yaw, offset);
   }

   /**
    * Rotates the offset in the XZ plane by yaw: at 90 degrees, cos is 0 and sin is 1, so an offset
    * of (1, 0, 0) lands 1 block along +Z and (0, 0, 1) lands 1 block along −X.
    */
   public static Vec3 rotateVec(Vec3 origin, float yaw, Vec3 offset) {
      double radians = Math.toRadians((double)yaw);
      double cos = Math.cos(radians);
      double sin = Math.sin(radians);
      return new Vec3(origin.x + offset.x * cos - offset.z * sin, origin.y + offset.y, origin.z + offset.x * sin + offset.z * cos);
   }

   public BlockPos surfacePos(double x, double z) {
      // The height is the first free block above the top motion-blocking, non-leaf block in that
      // column.
      return BlockPos.containing(x, (double)this.getLevel().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z)), z);
   }

   // Bootstrap that decodes a scrambled constant into a long, int or string.
   private static Object unscramble(MethodHandles.Lookup lookup, String name, Class<?> type, String encoded) {
      // The seed mixes the lookup class name hash, the constant name hash and a fixed mask; each
      // character is XORed with the top 16 bits of a linear congruential step; a long takes four
      // characters and an int two, and anything else becomes an interned string.
      int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xafd58225;
      char[] chars = encoded.toCharArray();

      for(int index = 0; index < chars.length; ++index) {
         seed = seed * 1103515245 + 12345;
         chars[index] ^= seed >>> 16;
     }

      if (type == long.class) {
         return (long)chars[0] << 48 | (long)chars[1] << 32 | (long)chars[2] << 16 | (long)chars[3];
     } else if (type == int.class) {
         return chars[0] << 16 | chars[1];
     } else {
         return (new String(chars)).intern();
     }
   }

   /**
    * Cell 0 feeds STATE_LIMIT; the first caller links and caches the value, a LinkageError is
    * cached in place of it, and later reads rethrow that same error.
    */
   private static int constantInt0() {
      Linkage linked = Linkage.cells.get(0);
      if (linked == null) {
         try {
            linked = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(0, null, error);
        }
     }

      return (int)linked.get();
   }

   /**
    * Cell 1 holds the bootstrap handle shared by every constant; reflective failures are turned
    * into the matching LinkageError.
    */
   private static MethodHandle bootstrapHandle() {
      Linkage linked = Linkage.cells.get(1);
      if (linked == null) {
         try {
            linked = Linkage.keep(1, MethodHandles.lookup().findStatic(II1l.class, "", bootstrapType()), null);
        } catch (ReflectiveOperationException error) {
            linked = Linkage.keep(1, null, Linkage.failure(error));
        } catch (LinkageError error) {
            linked = Linkage.keep(1, null, error);
        }
     }

      return (MethodHandle)linked.get();
   }

   /**
    * Signature (Lookup, String, Class, String) returning Object, matching unscramble.
    */
   private static MethodType bootstrapType() {
      Class<?>[] parameters = new Class<?>[]{MethodHandles.Lookup.class, String.class, Class.class, String.class};
      return MethodType.methodType(Object.class, parameters);
   }

   /**
    * Cell 2 feeds SEED_MASK.
    */
   private static long constantLong1() {
      Linkage linked = Linkage.cells.get(2);
      if (linked == null) {
         try {
            linked = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(2, null, error);
        }
     }

      return (long)linked.get();
   }

   /**
    * Cell 3 feeds RETRY_LIMIT.
    */
   private static int constantInt2() {
      Linkage linked = Linkage.cells.get(3);
      if (linked == null) {
         try {
            linked = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(3, null, error);
        }
     }

      return (int)linked.get();
   }

   /**
    * Cell 4 feeds FLAG_BITS.
    */
   private static int constantInt3() {
      Linkage linked = Linkage.cells.get(4);
      if (linked == null) {
         try {
            linked = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(4, null, error);
        }
     }

      return (int)linked.get();
   }

   /**
    * Cells 5 to 8 feed TIMEOUT_A to TIMEOUT_D, one each.
    */
   private static int constantInt4() {
      Linkage linked = Linkage.cells.get(5);
      if (linked == null) {
         try {
            linked = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(5, null, error);
        }
     }

      return (int)linked.get();
   }

   private static int constantInt5() {
      Linkage linked = Linkage.cells.get(6);
      if (linked == null) {
         try {
            linked = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(6, null, error);
        }
     }

      return (int)linked.get();
   }

   private static int constantInt6() {
      Linkage linked = Linkage.cells.get(7);
      if (linked == null) {
         try {
            linked = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(7, null, error);
        }
     }

      return (int)linked.get();
   }

   private static int constantInt7() {
      Linkage linked = Linkage.cells.get(8);
      if (linked == null) {
         try {
            linked = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(8, null, error);
        }
     }

      return (int)linked.get();
   }

   /**
    * Cells 9 to 17 feed COUNT_A to COUNT_I in order.
    */
   private static int constantInt8() {
      Linkage linked = Linkage.cells.get(9);
      if (linked == null) {
         try {
            linked = Linkage.keep(9, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(9, null, error);
        }
     }

      return (int)linked.get();
   }

   private static int constantInt9() {
      Linkage linked = Linkage.cells.get(10);
      if (linked == null) {
         try {
            linked = Linkage.keep(10, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(10, null, error);
        }
     }

      return (int)linked.get();
   }

   private static int constantInt10() {
      Linkage linked = Linkage.cells.get(11);
      if (linked == null) {
         try {
            linked = Linkage.keep(11, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(11, null, error);
        }
     }

      return (int)linked.get();
   }

   private static int constantInt11() {
      Linkage linked = Linkage.cells.get(12);
      if (linked == null) {
         try {
            linked = Linkage.keep(12, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(12, null, error);
        }
     }

      return (int)linked.get();
   }

   private static int constantInt12() {
      Linkage linked = Linkage.cells.get(13);
      if (linked == null) {
         try {
            linked = Linkage.keep(13, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(13, null, error);
        }
     }

      return (int)linked.get();
   }

   private static int constantInt13() {
      Linkage linked = Linkage.cells.get(14);
      if (linked == null) {
         try {
            linked = Linkage.keep(14, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(14, null, error);
        }
     }

      return (int)linked.get();
   }

   private static int constantInt14() {
      Linkage linked = Linkage.cells.get(15);
      if (linked == null) {
         try {
            linked = Linkage.keep(15, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(15, null, error);
        }
     }

      return (int)linked.get();
   }

   private static int constantInt15() {
      Linkage linked = Linkage.cells.get(16);
      if (linked == null) {
         try {
            // Cell 16 is linked with the name sin, which changes the seed unscramble derives.
            linked = Linkage.keep(16, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "sin", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(16, null, error);
        }
     }

      return (int)linked.get();
   }

   private static int constantInt16() {
      Linkage linked = Linkage.cells.get(17);
      if (linked == null) {
         try {
            linked = Linkage.keep(17, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(17, null, error);
        }
     }

      return (int)linked.get();
   }

   /**
    * Cell 18 gives the starting cooldownEnd of each boss.
    */
   private static long constantLong17() {
      Linkage linked = Linkage.cells.get(18);
      if (linked == null) {
         try {
            linked = Linkage.keep(18, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(18, null, error);
        }
     }

      return (long)linked.get();
   }

   /**
    * Cell 19 gives the starting timerEnd.
    */
   private static long constantLong18() {
      Linkage linked = Linkage.cells.get(19);
      if (linked == null) {
         try {
            linked = Linkage.keep(19, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(19, null, error);
        }
     }

      return (long)linked.get();
   }

   /**
    * Cell 20 gives the starting windowEnd.
    */
   private static long constantLong19() {
      Linkage linked = Linkage.cells.get(20);
      if (linked == null) {
         try {
            linked = Linkage.keep(20, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(20, null, error);
        }
     }

      return (long)linked.get();
   }

   /**
    * Cell 21 gives the starting lastHitTick.
    */
   private static long constantLong20() {
      Linkage linked = Linkage.cells.get(21);
      if (linked == null) {
         try {
            linked = Linkage.keep(21, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(21, null, error);
        }
     }

      return (long)linked.get();
   }

   /**
    * Cell 22 gives the starting tick stamp for the last hitting entity, set in the constructor.
    */
   private static int constantInt21() {
      Linkage linked = Linkage.cells.get(22);
      if (linked == null) {
         try {
            linked = Linkage.keep(22, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(22, null, error);
        }
     }

      return (int)linked.get();
   }

   /**
    * Cells 23 to 25 hold the messages refreshState and tickSync report on a replaced state, a
    * dimension pull and a position pull.
    */
   private static String stringConstant22() {
      Linkage linked = Linkage.cells.get(23);
      if (linked == null) {
         try {
            linked = Linkage.keep(23, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(23, null, error);
        }
     }

      return (String)linked.get();
   }

   private static String stringConstant23() {
      Linkage linked = Linkage.cells.get(24);
      if (linked == null) {
         try {
            linked = Linkage.keep(24, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(24, null, error);
        }
     }

      return (String)linked.get();
   }

   private static String stringConstant24() {
      Linkage linked = Linkage.cells.get(25);
      if (linked == null) {
         try {
            linked = Linkage.keep(25, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(25, null, error);
        }
     }

      return (String)linked.get();
   }

   /**
    * Cell 26 holds the text discard reports while dying.
    */
   private static String stringConstant25() {
      Linkage linked = Linkage.cells.get(26);
      if (linked == null) {
         try {
            linked = Linkage.keep(26, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(26, null, error);
        }
     }

      return (String)linked.get();
   }

   /**
    * Cell 27 guards activateMode; cell 28 is the line escalateMode logs.
    */
   private static String stringConstant26() {
      Linkage linked = Linkage.cells.get(27);
      if (linked == null) {
         try {
            linked = Linkage.keep(27, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(27, null, error);
        }
     }

      return (String)linked.get();
   }

   private static String stringConstant27() {
      Linkage linked = Linkage.cells.get(28);
      if (linked == null) {
         try {
            linked = Linkage.keep(28, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(28, null, error);
        }
     }

      return (String)linked.get();
   }

   /**
    * Cells 29 and 30 give the timerEnd values set by tryActivate and activate.
    */
   private static long longConstant28() {
      Linkage linked = Linkage.cells.get(29);
      if (linked == null) {
         try {
            linked = Linkage.keep(29, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(29, null, error);
        }
     }

      return (long)linked.get();
   }

   private static long longConstant29() {
      Linkage linked = Linkage.cells.get(30);
      if (linked == null) {
         try {
            linked = Linkage.keep(30, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(30, null, error);
        }
     }

      return (long)linked.get();
   }

   /**
    * Cells 31 and 32 guard refreshTimer and setFlag.
    */
   private static String stringConstant30() {
      Linkage linked = Linkage.cells.get(31);
      if (linked == null) {
         try {
            linked = Linkage.keep(31, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(31, null, error);
        }
     }

      return (String)linked.get();
   }

   private static String stringConstant31() {
      Linkage linked = Linkage.cells.get(32);
      if (linked == null) {
         try {
            linked = Linkage.keep(32, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(32, null, error);
        }
     }

      return (String)linked.get();
   }

   /**
    * Cell 33 is the last-hit default when slot 3 is unset.
    */
   private static long longConstant32() {
      Linkage linked = Linkage.cells.get(33);
      if (linked == null) {
         try {
            linked = Linkage.keep(33, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(33, null, error);
        }
     }

      return (long)linked.get();
   }

   /**
    * Cells 34 and 35 guard setCooldown and resetAll.
    */
   private static String stringConstant33() {
      Linkage linked = Linkage.cells.get(34);
      if (linked == null) {
         try {
            linked = Linkage.keep(34, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(34, null, error);
        }
     }

      return (String)linked.get();
   }

   private static String stringConstant34() {
      Linkage linked = Linkage.cells.get(35);
      if (linked == null) {
         try {
            linked = Linkage.keep(35, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(35, null, error);
        }
     }

      return (String)linked.get();
   }

   /**
    * Cell 36 is the windowEnd written by resetAll; cell 37 is the base length of a block window in
    * tryHit.
    */
   private static long longConstant35() {
      Linkage linked = Linkage.cells.get(36);
      if (linked == null) {
         try {
            linked = Linkage.keep(36, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(36, null, error);
        }
     }

      return (long)linked.get();
   }

   private static long longConstant36() {
      Linkage linked = Linkage.cells.get(37);
      if (linked == null) {
         try {
            linked = Linkage.keep(37, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(37, null, error);
        }
     }

      return (long)linked.get();
   }

   /**
    * Cell 38 is the span isRecentlyActive measures from cooldownEnd.
    */
   private static long longConstant37() {
      Linkage linked = Linkage.cells.get(38);
      if (linked == null) {
         try {
            linked = Linkage.keep(38, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(38, null, error);
        }
     }

      return (long)linked.get();
   }

   /**
    * Cells 39 to 41 hold the serverTick reports for a dropped pending kill and a cancelled death.
    */
   private static String stringConstant38() {
      Linkage linked = Linkage.cells.get(39);
      if (linked == null) {
         try {
            linked = Linkage.keep(39, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(39, null, error);
        }
     }

      return (String)linked.get();
   }

   private static String stringConstant39() {
      Linkage linked = Linkage.cells.get(40);
      if (linked == null) {
         try {
            linked = Linkage.keep(40, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(40, null, error);
        }
     }

      return (String)linked.get();
   }

   private static String stringConstant40() {
      Linkage linked = Linkage.cells.get(41);
      if (linked == null) {
         try {
            linked = Linkage.keep(41, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(41, null, error);
        }
     }

      return (String)linked.get();
   }

   /**
    * Cell 42 is the delay before getProgress starts rising.
    */
   private static long longConstant41() {
      Linkage linked = Linkage.cells.get(42);
      if (linked == null) {
         try {
            linked = Linkage.keep(42, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(42, null, error);
        }
     }

      return (long)linked.get();
   }

   /**
    * Cells 43 and 44 guard setKnockback and hurtFlagged.
    */
   private static String stringConstant42() {
      Linkage linked = Linkage.cells.get(43);
      if (linked == null) {
         try {
            linked = Linkage.keep(43, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(43, null, error);
        }
     }

      return (String)linked.get();
   }

   private static String stringConstant43() {
      Linkage linked = Linkage.cells.get(44);
      if (linked == null) {
         try {
            linked = Linkage.keep(44, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(44, null, error);
        }
     }

      return (String)linked.get();
   }

   /**
    * Cell 45 is the text reported for kill-command damage.
    */
   private static String stringConstant44() {
      Linkage linked = Linkage.cells.get(45);
      if (linked == null) {
         try {
            linked = Linkage.keep(45, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(45, null, error);
        }
     }

      return (String)linked.get();
   }

   /**
    * Cell 46 is the minimum tick spacing between hits handleDamage accepts.
    */
   private static long longConstant45() {
      Linkage linked = Linkage.cells.get(46);
      if (linked == null) {
         try {
            linked = Linkage.keep(46, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(46, null, error);
        }
     }

      return (long)linked.get();
   }

   /**
    * Cell 47 guards setPending.
    */
   private static String stringConstant46() {
      Linkage linked = Linkage.cells.get(47);
      if (linked == null) {
         try {
            linked = Linkage.keep(47, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(47, null, error);
        }
     }

      return (String)linked.get();
   }

   /**
    * Cells 48 and 49 give the last-hit value and the log line used by killed.
    */
   private static long longConstant47() {
      Linkage linked = Linkage.cells.get(48);
      if (linked == null) {
         try {
            linked = Linkage.keep(48, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(48, null, error);
        }
     }

      return (long)linked.get();
   }

   private static String stringConstant48() {
      Linkage linked = Linkage.cells.get(49);
      if (linked == null) {
         try {
            linked = Linkage.keep(49, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(49, null, error);
        }
     }

      return (String)linked.get();
   }

   /**
    * Cell 50, the last of the 51 cells, guards tryRebirth.
    */
   private static String stringConstant49() {
      Linkage linked = Linkage.cells.get(50);
      if (linked == null) {
         try {
            linked = Linkage.keep(50, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(50, null, error);
        }
     }

      return (String)linked.get();
   }

   // Caches each linked constant, or the error from linking it, in its own cell.
   private static final class Linkage {
      /**
       * One slot per cell index 0 through 50; an empty slot means not yet linked.
       */
      static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(51);
      final Object value;
      final LinkageError error;

      Linkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
     }

      static Linkage keep(int cell, Object value, LinkageError error) {
         // compareAndSet lets the first result win when threads race; every caller then reads back
         // that same winner.
         cells.compareAndSet(cell, null, new Linkage(value, error));
         return cells.get(cell);
     }

      Object get() {
         if (this.error != null) {
            // A cached error is rethrown on each read, so a failed constant keeps failing the same
            // way.
            throw this.error;
        } else {
            return this.value;
        }
     }

      /**
       * Invokes the bootstrap and accepts only a CallSite whose target type equals the third
       * argument; other throwables become BootstrapMethodError, while Errors pass through
       * unchanged.
       */
      static Object site(MethodHandle bootstrap, Object... arguments) {
         try {
            Object made = bootstrap.invokeWithArguments(arguments);
            if (!(made instanceof CallSite)) {
               throw new ClassCastException();
           } else {
               CallSite site = (CallSite)made;
               if (!site.getTarget().type().equals(arguments[2])) {
                  throw new WrongMethodTypeException();
              } else {
                  return made;
              }
           }
        } catch (Error error) {
            throw error;
        } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
        }
     }

      static Object constant(MethodHandle bootstrap, Object... arguments) {
         try {
            // The bootstrap must take a Lookup first and at least two parameters.
            if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
           } else {
               // The result passes through an identity handle for the requested type, so a value
               // of the wrong type fails here and becomes a BootstrapMethodError.
               return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
           }
        } catch (Error error) {
            throw error;
        } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
        }
     }

      /**
       * Uses the exception's own LinkageError cause when it has one; otherwise later checks
       * override earlier ones, so NoSuchFieldException gives NoSuchFieldError, and the cause chain
       * is kept.
       */
      static LinkageError failure(ReflectiveOperationException thrown) {
         if (thrown.getCause() instanceof LinkageError) {
            return (LinkageError)thrown.getCause();
        }

         LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
         if (thrown instanceof IllegalAccessException) {
            error = new IllegalAccessError(thrown.getMessage());
        }

         if (thrown instanceof NoSuchMethodException) {
            error = new NoSuchMethodError(thrown.getMessage());
        }

         if (thrown instanceof NoSuchFieldException) {
            error = new NoSuchFieldError(thrown.getMessage());
        }

         error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
         return error;
     }

      @SuppressWarnings("unchecked")
      static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
         throw (T)thrown;
     }
   }
}
