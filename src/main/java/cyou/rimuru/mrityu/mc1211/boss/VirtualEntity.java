package cyou.rimuru.mrityu.mc1211.boss;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** A virtual entity: position, yaw, bounds, id and level, ticked by its registry with no vanilla Entity behind it. */
public abstract class VirtualEntity {
    /** The level it stands in. */
    protected Level level;
    private final UUID uuid;
    private final int id;
    private final RandomSource random = RandomSource.create();
    private double x;
    private double y;
    private double z;
    /** Position at the start of the tick. */
    public double prevX;
    public double prevY;
    public double prevZ;
    /** Teleports so far; a client snaps instead of interpolating when it changes. */
    public int teleportCount;
    /** Yaw, yaw at the start of the tick, and the yaw the body turns towards. */
    public float yaw;
    public float prevYaw;
    public float targetYaw;
    /** Hurt flash timer. */
    public int hurtFlashTicks;
    /** Ticks lived. */
    public int tickCount;
    /** Death animation ticks. */
    public int deathTicks;
    private boolean removed;

    protected VirtualEntity(Level level, UUID uuid, int id) {
        this.level = level;
        this.uuid = uuid;
        this.id = id;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public int getId() {
        return this.id;
    }

    public Level getLevel() {
        return this.level;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public Vec3 getPosition() {
        return new Vec3(this.x, this.y, this.z);
    }

    /** Position interpolated between the start of the tick and now. */
    public Vec3 getLerpedPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, this.prevX, this.x), Mth.lerp(partialTick, this.prevY, this.y), Mth.lerp(partialTick, this.prevZ, this.z));
    }

    /** The block it stands in. */
    public BlockPos getBlockPos() {
        return BlockPos.containing(this.x, this.y, this.z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Teleports: no interpolation from the old position. */
    public void teleportTo(Vec3 position) {
        this.setPos(position.x, position.y, position.z);
        this.prevX = this.x;
        this.prevY = this.y;
        this.prevZ = this.z;
        ++this.teleportCount;
    }

    /** Moves, interpolating from the old position. */
    public void moveSmoothlyTo(Vec3 position) {
        this.setPos(position.x, position.y, position.z);
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public AABB getBoundingBox() {
        double half = this.getWidth() / 2.0D;
        return new AABB(this.x - half, this.y, this.z - half, this.x + half, this.y + this.getHeight(), this.z + half);
    }

    /** The box that attacks aim at. */
    public AABB getHurtbox() {
        return this.getBoundingBox();
    }

    public Vec3 getEyePosition() {
        return new Vec3(this.x, this.y + this.getEyeHeight(), this.z);
    }

    public double distanceTo(Player player) {
        return Math.sqrt(this.distanceToSqr(player));
    }

    public double distanceToSqr(Player player) {
        return player.distanceToSqr(this.getPosition());
    }

    public boolean isClientSide() {
        return this.level.isClientSide();
    }

    public boolean isRemoved() {
        return this.removed;
    }

    public void discard() {
        this.removed = true;
    }

    /** Server tick. */
    public void serverTick() {
        this.baseTick();
    }

    /** Client tick. */
    public void clientTick() {
        this.baseTick();
    }

    private void baseTick() {
        this.prevX = this.x;
        this.prevY = this.y;
        this.prevZ = this.z;
        this.prevYaw = this.yaw;
        ++this.tickCount;
        if (this.hurtFlashTicks > 0) {
            --this.hurtFlashTicks;
        }
    }

    /** Whether players can aim at it. */
    public boolean isTargetable() {
        return this.isAlive();
    }

    /** Kind id. */
    public abstract int getKindId();

    public abstract float getWidth();

    public abstract float getHeight();

    public abstract float getEyeHeight();

    /** Whether it is saved with the level. */
    public boolean shouldSave() {
        return false;
    }

    /** Whether it is alive. */
    public boolean isAlive() {
        return !this.removed;
    }

    public boolean hurt(ServerLevel level, DamageSource source, float amount, Vec3 hitPos) {
        return this.hurtFlagged(level, source, amount, hitPos, false);
    }

    public boolean hurtFlagged(ServerLevel level, DamageSource source, float amount, Vec3 hitPos, boolean flag) {
        return false;
    }

    /** Writes what its clients see: position, yaw and teleports, then the subclass's state. */
    public final void writeSync(FriendlyByteBuf buf) {
        buf.writeDouble(this.x);
        buf.writeDouble(this.y);
        buf.writeDouble(this.z);
        buf.writeFloat(this.yaw);
        buf.writeVarInt(this.teleportCount);
        this.writeSyncState(buf);
    }

    /** Reads what {@link #writeSync} wrote; a new teleport count snaps instead of interpolating. */
    public final void readSync(FriendlyByteBuf buf) {
        this.setPos(buf.readDouble(), buf.readDouble(), buf.readDouble());
        this.targetYaw = buf.readFloat();
        this.yaw = this.targetYaw;
        int teleports = buf.readVarInt();
        if (teleports != this.teleportCount) {
            this.prevX = this.x;
            this.prevY = this.y;
            this.prevZ = this.z;
            this.prevYaw = this.yaw;
            this.teleportCount = teleports;
        }
        this.readSyncState(buf);
    }

    /** Writes the boss's state for its clients. */
    public void writeSyncState(FriendlyByteBuf buf) {
    }

    /** Reads the state written by {@link #writeSyncState}. */
    protected void readSyncState(FriendlyByteBuf buf) {
    }
}
