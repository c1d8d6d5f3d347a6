package cyou.rimuru.mrityu.mc1211.Il1lI;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

/**
 * The client's view of one running boss attack: its spec, targets and seed, the attack time of the current frame,
 * and the sound, beam and particle outputs its visual (AttackVisual) writes to.
 */
public final class ClientAttack {
    /** The attack's spec. */
    public final cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec do_;
    /** The boss's frame at the cast: local to world. */
    public final Frame do__5;
    /** The boss rig's anchors, in its local frame. */
    public final RigAnchors do__14;
    /** Set once the attack has ended. */
    public boolean new__2;
    private final String id;
    private final boolean delayed;
    private final long seed;
    private final int tier;
    private final Vec3[] targets;
    private final Vec3 base;
    private final Entity tracked;
    private II1l sounds;
    private final BeamBatch beams = new BeamBatch();
    private final Particles particles = new Particles();
    private float time = Float.NaN;
    private float previous = Float.NaN;
    private boolean active = true;

    public ClientAttack(String id, cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec spec, boolean delayed, long seed, int tier, Vec3[] targets, Vec3 base, Entity tracked, Frame frame, RigAnchors anchors) {
        this.id = id;
        this.do_ = spec;
        this.delayed = delayed;
        this.seed = seed;
        this.tier = tier;
        this.targets = targets;
        this.base = base;
        this.tracked = tracked;
        this.do__5 = frame;
        this.do__14 = anchors;
    }

    /** Moves the view to this frame's attack time; {@code shown} is false while the attack is only heard. */
    public void advance(float attackTime, boolean shown) {
        previous = time;
        time = attackTime;
        active = shown;
        Vec3 camera = FrameCamera.do__15();
        beams.clear(camera);
        particles.beams.clear(camera);
    }

    public cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec do__6() {
        return do_;
    }

    public boolean do_() {
        return delayed;
    }

    public float do__10() {
        return time;
    }

    /** Whether the attack time crossed {@code at} with this frame. */
    public boolean do__11(float at) {
        return !Float.isNaN(time) && time >= at && (Float.isNaN(previous) || previous < at);
    }

    /** The attack's sounds, made on first use. */
    public II1l do__27() {
        if (sounds == null) {
            sounds = new II1l();
            sounds.setOwner(this);
        }
        return sounds;
    }

    public Vec3 do__19(int index) {
        return byte__2(index) ? targets[index] : base;
    }

    public boolean byte__2(int index) {
        return index >= 0 && index < targets.length && targets[index] != null;
    }

    public long do__15() {
        return seed;
    }

    /** Seeded random in [0, 1) for the given draw. */
    public float if__5(int draw) {
        long mixed = (seed ^ (draw * 0x9E3779B97F4A7C15L)) * 0xBF58476D1CE4E5B9L;
        mixed ^= mixed >>> 31;
        return (mixed >>> 40) / (float) (1L << 24);
    }

    /** Ground under target {@code index}. */
    public GroundKind do__2(int index) {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.level == null ? GroundKind.do_ : GroundProbe.do_(minecraft.level, do__19(index)).do__3();
    }

    public String do__8() {
        return id;
    }

    public boolean new__3() {
        return active;
    }

    public Vec3 do__21() {
        return base;
    }

    public Entity do__20() {
        return tracked;
    }

    public int byte_() {
        return targets.length;
    }

    public int for__2() {
        return tier;
    }

    public BeamBatch if__9() {
        return beams;
    }

    /** 1 when the attack time reaches {@code at}, fading to 0 over {@code length} ticks; 0 before. */
    public float if__4(float at, float length) {
        return time < at ? 0.0F : Easing.do_(1.0F - (time - at) / length);
    }

    public Particles do__26() {
        return particles;
    }

    public Frame do__29() {
        return do__5;
    }

    /** Local to world frame: a position and a yaw (degrees). */
    public static final class Frame {
        private final Vec3 origin;
        private final float yaw;

        public Frame(Vec3 origin, float yaw) {
            this.origin = origin;
            this.yaw = yaw;
        }

        public Vec3 int_(Vec3 local) {
            return cyou.rimuru.mrityu.mc1211.boss.II1l.rotateVec(origin, yaw, local);
        }

        public Vec3 new_(Vec3 world) {
            return cyou.rimuru.mrityu.mc1211.boss.II1l.rotateVec(Vec3.ZERO, -yaw, world.subtract(origin));
        }
    }

    /** Particle bursts, drawn as short beams of the view's particle batch. */
    public static final class Particles {
        final BeamBatch beams = new BeamBatch();

        public void do__5(Vec3 pos, Vector3f direction, int count, float spread, float length, float width, int rgb, EmitterSettings.IIIl shape, BlendMode blend) {
            for (int i = 0; i < count; i++) {
                double angle = i * Math.PI * 2.0 / Math.max(1, count);
                Vec3 dir = new Vec3(direction.x() + Math.cos(angle) * spread, direction.y(), direction.z() + Math.sin(angle) * spread).normalize();
                beams.do__5(pos, pos.add(dir.scale(length)), width, Argb.if_(rgb, 1.0F), Argb.if_(rgb, 0.0F), blend).do_();
            }
        }
    }
}
