package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;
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
    public final AttackSpec spec;
    /** The boss's frame at the cast: local to world. */
    public final Frame frame;
    /** The boss rig's anchors, in its local frame. */
    public final RigAnchors anchors;
    /** Set once the attack has ended. */
    public boolean ended;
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

    public ClientAttack(String id, AttackSpec spec, boolean delayed, long seed, int tier, Vec3[] targets, Vec3 base, Entity tracked, Frame frame, RigAnchors anchors) {
        this.id = id;
        this.spec = spec;
        this.delayed = delayed;
        this.seed = seed;
        this.tier = tier;
        this.targets = targets;
        this.base = base;
        this.tracked = tracked;
        this.frame = frame;
        this.anchors = anchors;
    }

    /** Moves the view to this frame's attack time; {@code shown} is false while the attack is only heard. */
    public void advance(float attackTime, boolean shown) {
        previous = time;
        time = attackTime;
        active = shown;
        Vec3 camera = FrameCamera.getCameraPos();
        beams.clear(camera);
        particles.beams.clear(camera);
    }

    public AttackSpec spec() {
        return spec;
    }

    public boolean isDelayed() {
        return delayed;
    }

    public float time() {
        return time;
    }

    /** Whether the attack time crossed {@code at} with this frame. */
    public boolean crossed(float at) {
        return !Float.isNaN(time) && time >= at && (Float.isNaN(previous) || previous < at);
    }

    /** The attack's sounds, made on first use. */
    public II1l sounds() {
        if (sounds == null) {
            sounds = new II1l();
            sounds.setOwner(this);
        }
        return sounds;
    }

    public Vec3 target(int index) {
        return hasTarget(index) ? targets[index] : base;
    }

    public boolean hasTarget(int index) {
        return index >= 0 && index < targets.length && targets[index] != null;
    }

    public long seed() {
        return seed;
    }

    /** Seeded random in [0, 1) for the given draw. */
    public float random(int draw) {
        long mixed = (seed ^ (draw * 0x9E3779B97F4A7C15L)) * 0xBF58476D1CE4E5B9L;
        mixed ^= mixed >>> 31;
        return (mixed >>> 40) / (float) (1L << 24);
    }

    /** Ground under target {@code index}. */
    public GroundKind groundUnder(int index) {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.level == null ? GroundKind.do_ : GroundProbe.probe(minecraft.level, target(index)).getGround();
    }

    public String id() {
        return id;
    }

    public boolean isShown() {
        return active;
    }

    public Vec3 base() {
        return base;
    }

    public Entity tracked() {
        return tracked;
    }

    public int targetCount() {
        return targets.length;
    }

    public int tier() {
        return tier;
    }

    public BeamBatch beams() {
        return beams;
    }

    /** 1 when the attack time reaches {@code at}, fading to 0 over {@code length} ticks; 0 before. */
    public float fadeAfter(float at, float length) {
        return time < at ? 0.0F : Easing.clamp01(1.0F - (time - at) / length);
    }

    public Particles particles() {
        return particles;
    }

    public Frame frame() {
        return frame;
    }

    /** Local to world frame: a position and a yaw (degrees). */
    public static final class Frame {
        private final Vec3 origin;
        private final float yaw;

        public Frame(Vec3 origin, float yaw) {
            this.origin = origin;
            this.yaw = yaw;
        }

        public Vec3 toWorld(Vec3 local) {
            return cyou.rimuru.mrityu.mc1211.boss.II1l.rotateVec(origin, yaw, local);
        }

        public Vec3 toLocal(Vec3 world) {
            return cyou.rimuru.mrityu.mc1211.boss.II1l.rotateVec(Vec3.ZERO, -yaw, world.subtract(origin));
        }
    }

    /** Particle bursts, drawn as short beams of the view's particle batch. */
    public static final class Particles {
        final BeamBatch beams = new BeamBatch();

        public void burst(Vec3 pos, Vector3f direction, int count, float spread, float length, float width, int rgb, EmitterSettings.ParticleShape shape, BlendMode blend) {
            for (int i = 0; i < count; i++) {
                double angle = i * Math.PI * 2.0 / Math.max(1, count);
                Vec3 dir = new Vec3(direction.x() + Math.cos(angle) * spread, direction.y(), direction.z() + Math.sin(angle) * spread).normalize();
                beams.prepare(pos, pos.add(dir.scale(length)), width, Argb.withAlpha(rgb, 1.0F), Argb.withAlpha(rgb, 0.0F), blend).add();
            }
        }
    }
}
