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
    protected Level do__3;
    private final UUID uuid;
    private final int id;
    private final RandomSource random = RandomSource.create();
    private double x;
    private double y;
    private double z;
    /** Position at the start of the tick. */
    public double for_;
    public double int_;
    public double new_;
    /** Teleports so far; a client snaps instead of interpolating when it changes. */
    public int false_;
    /** Yaw, yaw at the start of the tick, and the yaw the body turns towards. */
    public float else_;
    public float enum_;
    public float char__2;
    /** Hurt flash timer. */
    public int class_;
    /** Ticks lived. */
    public int catch_;
    /** Death animation ticks. */
    public int const_;
    private boolean removed;

    protected VirtualEntity(Level level, UUID uuid, int id) {
        this.do__3 = level;
        this.uuid = uuid;
        this.id = id;
    }

    public UUID do__2() {
        return this.uuid;
    }

    public int enum_() {
        return this.id;
    }

    public Level do__8() {
        return this.do__3;
    }

    public RandomSource do__9() {
        return this.random;
    }

    public double do__10() {
        return this.x;
    }

    public double if_() {
        return this.y;
    }

    public double for_() {
        return this.z;
    }

    public Vec3 do__11() {
        return new Vec3(this.x, this.y, this.z);
    }

    /** Position interpolated between the start of the tick and now. */
    public Vec3 do__12(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, this.for_, this.x), Mth.lerp(partialTick, this.int_, this.y), Mth.lerp(partialTick, this.new_, this.z));
    }

    /** The block it stands in. */
    public BlockPos do__13() {
        return BlockPos.containing(this.x, this.y, this.z);
    }

    public void do__14(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Teleports: no interpolation from the old position. */
    public void new_(Vec3 position) {
        this.do__14(position.x, position.y, position.z);
        this.for_ = this.x;
        this.int_ = this.y;
        this.new_ = this.z;
        ++this.false_;
    }

    /** Moves, interpolating from the old position. */
    public void int_(Vec3 position) {
        this.do__14(position.x, position.y, position.z);
    }

    public void if__3(float yaw) {
        this.else_ = yaw;
    }

    public AABB if__5() {
        double half = this.getWidth() / 2.0D;
        return new AABB(this.x - half, this.y, this.z - half, this.x + half, this.y + this.getHeight(), this.z + half);
    }

    /** The box that attacks aim at. */
    public AABB do_() {
        return this.if__5();
    }

    public Vec3 if__6() {
        return new Vec3(this.x, this.y + this.getEyeHeight(), this.z);
    }

    public double if__8(Player player) {
        return Math.sqrt(this.do__17(player));
    }

    public double do__17(Player player) {
        return player.distanceToSqr(this.do__11());
    }

    public boolean class_() {
        return this.do__3.isClientSide();
    }

    public boolean try_() {
        return this.removed;
    }

    public void if__9() {
        this.removed = true;
    }

    /** Server tick. */
    public void case__2() {
        this.baseTick();
    }

    /** Client tick. */
    public void char__2() {
        this.baseTick();
    }

    private void baseTick() {
        this.for_ = this.x;
        this.int_ = this.y;
        this.new_ = this.z;
        this.enum_ = this.else_;
        ++this.catch_;
        if (this.class_ > 0) {
            --this.class_;
        }
    }

    /** Whether players can aim at it. */
    public boolean break_() {
        return this.new__2();
    }

    /** Kind id. */
    public abstract int getKindId();

    public abstract float getWidth();

    public abstract float getHeight();

    public abstract float getEyeHeight();

    /** Whether it is saved with the level. */
    public boolean int__2() {
        return false;
    }

    /** Whether it is alive. */
    public boolean new__2() {
        return !this.removed;
    }

    public boolean do__5(ServerLevel level, DamageSource source, float amount, Vec3 hitPos) {
        return this.do__6(level, source, amount, hitPos, false);
    }

    public boolean do__6(ServerLevel level, DamageSource source, float amount, Vec3 hitPos, boolean flag) {
        return false;
    }

    /** Writes what its clients see: position, yaw and teleports, then the subclass's state. */
    public final void writeSync(FriendlyByteBuf buf) {
        buf.writeDouble(this.x);
        buf.writeDouble(this.y);
        buf.writeDouble(this.z);
        buf.writeFloat(this.else_);
        buf.writeVarInt(this.false_);
        this.do__7(buf);
    }

    /** Reads what {@link #writeSync} wrote; a new teleport count snaps instead of interpolating. */
    public final void readSync(FriendlyByteBuf buf) {
        this.do__14(buf.readDouble(), buf.readDouble(), buf.readDouble());
        this.char__2 = buf.readFloat();
        this.else_ = this.char__2;
        int teleports = buf.readVarInt();
        if (teleports != this.false_) {
            this.for_ = this.x;
            this.int_ = this.y;
            this.new_ = this.z;
            this.enum_ = this.else_;
            this.false_ = teleports;
        }
        this.if__4(buf);
    }

    /** Writes the boss's state for its clients. */
    public void do__7(FriendlyByteBuf buf) {
    }

    /** Reads the state written by {@link #do__7}. */
    protected void if__4(FriendlyByteBuf buf) {
    }
}
