// Stand-in for Minecraft: the base of everything that moves in a level.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements net.minecraft.network.syncher.SyncedDataHolder {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private RemovalReason removalReason;
    public boolean hurtMarked;
    public int invulnerableTime;
    public float fallDistance;
    protected boolean onGround;
    protected final net.minecraft.network.syncher.SynchedEntityData entityData;
    private net.minecraft.nbt.CompoundTag persistentData;
    protected float width = 0.6F;
    EntityType<?> type;
    private Entity vehicle;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private float yHeadRot;
    private float yBodyRot;
    protected float height = 1.8F;
    /** Position at the start of the current tick (see {@link #setOldPosAndRot}). */
    public double xo;
    public double zo;

    protected Entity(Level level) {
        this.level = level;
        net.minecraft.network.syncher.SynchedEntityData.Builder builder = new net.minecraft.network.syncher.SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
    }

    public net.minecraft.network.syncher.SynchedEntityData getEntityData() {
        return entityData;
    }

    /** NeoForge's per-entity data that is saved with the entity. */
    public net.minecraft.nbt.CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new net.minecraft.nbt.CompoundTag();
        return persistentData;
    }

    public boolean onGround() {
        return onGround;
    }

    public net.minecraft.network.chat.Component getName() {
        // The name is the class's simple name used as a translation key; Minecraft gives the
        // custom name if one is set, else the entity type's description.
        return net.minecraft.network.chat.Component.translatable(getClass().getSimpleName());
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public void resetFallDistance() {
        fallDistance = 0.0F;
    }

    /**
     * Plays nothing; Minecraft sends the sound to nearby players unless the entity is silent.
     */
    public void playSound(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
    }

    public void gameEvent(net.minecraft.core.Holder<net.minecraft.world.level.gameevent.GameEvent> event) {
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public Vec3 getEyePosition() {
        return position.add(0.0, getEyeHeight(), 0.0);
    }

    public float getEyeHeight() {
        return height * 0.85F;
    }

    public float getBbHeight() {
        return height;
    }

    private int airSupply = 300;

    public int getAirSupply() {
        return airSupply;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    /** The stand-in levels hold no fluids. */
    public boolean isEyeInFluid(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> fluid) {
        return false;
    }

    /**
     * partialTick is ignored and the current rotation used, where Minecraft interpolates from the
     * previous tick's rotation.
     */
    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(getXRot());
        double yaw = Math.toRadians(-getYRot());
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /**
     * Gives the current position whatever partialTick is; Minecraft interpolates between last
     * tick's position and this one.
     */
    public Vec3 getPosition(float partialTick) {
        return position();
    }

    public AABB getBoundingBox() {
        double half = width / 2.0;
        return new AABB(position.x - half, position.y, position.z - half, position.x + half, position.y + height, position.z + half);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public EntityType<?> getType() {
        if (type == null) {
            type = EntityType.ofClass(getClass());
        }
        return type;
    }

    /**
     * Nothing in this stub sets a vehicle, so this is always false, unlike in Minecraft.
     */
    public boolean isPassenger() {
        return vehicle != null;
    }

    public void stopRiding() {
        this.vehicle = null;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public void clearFire() {
        setRemainingFireTicks(0);
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(x, y, z);
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        // where the mod's EntityGuardMixin injects (remove, HEAD): the boss guard may cancel the removal
        if (cyou.rimuru.mrityu.mc1211.boss.GuardHooks.remove(this, reason)) return;
        this.removalReason = reason;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    /**
     * Empty here; Minecraft's entity tick runs its base tick, which among other things burns the
     * entity, counts down fire and tracks fluids and falling.
     */
    public void tick() {
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }
    }
}
