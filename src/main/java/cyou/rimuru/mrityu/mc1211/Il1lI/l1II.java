/*
 * Schedules timed sounds and emits ground markers that warn of circular ground strikes in boss
 * attacks, on the client side. One shared instance is registered under three attack ids.
 * scheduleCues either plays a single-target cue or walks every strike of the attack spec, and emit
 * walks the same strikes to add markers to the shared StrikeMarkers tracer. Both paths skip
 * strikes that are not circles. Both compute a marker spawn tick from the strike's target lock, or
 * from the windup start, plus a delay for the layer. targetPos turns each strike slot into a
 * ground position by leading a tracked entity and snapping to the terrain. Ids and sound names
 * come from lazily resolved constants that Linkage caches in numbered slots.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;
import cyou.rimuru.mrityu.mc1211.boss.attack.StrikeShape;
import cyou.rimuru.mrityu.mc1211.boss.attack.TelegraphTiming;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3fc;

public final class l1II implements AttackVisual {

    /**
     * Passed as the size argument to tracer.setShape for each marker in emit.
     */
    private static final float SPRITE_SIZE = 1.75F;
    /**
     * Lowest height above the target that clampToCamera allows. groundHeight also adds it to 63.5
     * for the fixed arena ground, which gives 65.0.
     */
    private static final double MIN_HEIGHT_OFFSET = 1.5D;
    /**
     * Upper clamp above the target in clampToCamera. emit also multiplies view.random(11 + ix) by
     * it to form a per-marker value for tracer.add.
     */
    private static final double MAX_HEIGHT_OFFSET = 64.0D;
    private static final int RENDER_ORDER = 30;
    /**
     * Pitch factors taken by strike index modulo 4 in renderMulti, so strike 5 uses 0.96.
     * renderGroup takes them by pick depth 0 to 2.
     */
    private static final float[] SCALES = {1.0F, 0.96F, 1.04F, 0.93F};
    /**
     * How many ticks before the warning line the path cue plays, but never before the spawn tick.
     * With spawn -30 and line -10, it plays at max(-30, -24) = -24.
     */
    private static final int TIP_OFFSET = 14;

    /**
     * Shared by all three registered ids because register creates a single instance. emit calls
     * begin on it before it adds any marker.
     */
    private final StrikeMarkers tracer = new StrikeMarkers();

    /**
     * All three ids map to the same object, so they share one tracer.
     */
    public static void register(VisualRegistry registry) {
        l1II indicators = new l1II();
        registry.add(constant0(), indicators);
        registry.add(constant1(), indicators);
        registry.add(constant2(), indicators);
    }

    @Override
    public void scheduleCues(ClientAttack view) {
        // One id gets a single-target cue. Every other id goes through the multi-strike
        // scheduling.
        if (constant3().equals(view.id())) {
            renderSingle(view);
            return;
        }
        renderMulti(view);
    }

    /**
     * Plays one sound at tick 0 at the ground position of target slot 0, with a pitch jitter of 1
     * + (r - 0.5) * 0.05. For example, r = 0.9 gives 1.02. The mark is placed only once progress
     * reaches 0.
     */
    private static void renderSingle(ClientAttack view) {
        float progress = view.time();
        // A NaN time gives no usable timing, so nothing is scheduled.
        if (Float.isNaN(progress)) return;
        Vec3 base = targetPos(view, 0);
        float jitter = 1.0F + (view.random(41) - 0.5F) * 0.05F;
        view.sounds().playRawTimed(0.0F, constant4(), 1.0F, jitter, base);
        // The sound is scheduled whatever the time, but the target mark waits until tick 0 or
        // later.
        if (progress >= 0.0F) {
            SingleTargetMark.mark(base);
        }
    }

    /**
     * Schedules every strike's cues. For each circle strike it plays a warning sound at the
     * warning line and an impact sound at the start tick, and it may play a ground impact. It then
     * plays one spawn sound per distinct spawn tick, and for path attacks a loop over the
     * spawn-to-warning span.
     */
    private static void renderMulti(ClientAttack view) {
        float progress = view.time();
        if (Float.isNaN(progress)) return;
        AttackSpec spec = view.spec();
        boolean delayed = view.isDelayed();
        // The path id adds an early tip cue per strike and the loop at the end.
        boolean path = constant5().equals(view.id());

        int count = spec.strikeCount(delayed);
        // The layer's ordinal indexes the TelegraphTiming arrays MARKER_DELAY and WARNING_LEAD.
        int boss = TelegraphTiming.Layer.ofKind(spec.attackKind).ordinal();
        Vec3 player = FrameCamera.getCameraPos();

        // Played once at the windup start, a negative tick, without distance attenuation.
        view.sounds().playNoAttenuationTimed(-spec.windupTicks, constant6(), 1.0F, 1.0F);

        Vec3[] targets = new Vec3[count];
        int[] ready = new int[count];
        // The sentinels keep the loop test at the end false when no circle strike exists, since
        // MAX_VALUE < MIN_VALUE fails.
        int pathStart = Integer.MAX_VALUE;
        int pathEnd = Integer.MIN_VALUE;

        for (int ix = 0; ix < count; ix++) {
            AttackSpec.Strike strike = spec.strikeAt(delayed, ix);
            // A non-circle strike gets the MIN_VALUE sentinel in ready and leaves targets[ix]
            // null, so grouping and nearest both ignore it.
            if (!(strike.fixedShape() instanceof StrikeShape.Circle impact)) {
                ready[ix] = Integer.MIN_VALUE;
                continue;
            }
            // Negative slots are clamped to 0 so they can index locks and targets.
            int source = Math.max(0, impact.slot());
            // A slot with a lock spawns at its lock tick plus the layer delay, for example 10 + 5
            // = 15. A slot without one counts from -windupTicks.
            int spawn = (source < spec.lockCount() ? spec.targetLock(source).lockTick() : -spec.windupTicks) + TelegraphTiming.MARKER_DELAY[boss];
            ready[ix] = spawn;
            pathStart = Math.min(pathStart, spawn);
            // The warning line comes WARNING_LEAD ticks before the strike lands.
            int line = strike.startTick() - TelegraphTiming.WARNING_LEAD[boss];
            pathEnd = Math.max(pathEnd, line);

            float gap = SCALES[ix % SCALES.length];
            Vec3 mark = targetPos(view, source);
            targets[ix] = mark;
            if (path) {
                view.sounds().playRawTimed(Math.max(spawn, line - TIP_OFFSET), constant7(), 0.8F, gap, mark);
            }
            view.sounds().playRawTimed(line, constant8(), 1.0F, gap, mark);
            view.sounds().playRawTimed(strike.startTick(), constant9(), 1.0F, gap, mark);
            // The ground impact plays only while the attack is shown, once the start tick has been
            // crossed, and for at most 6 ticks after it. Without the 6-tick limit, a late call
            // could replay impacts that are long past.
            if (view.isShown() && view.crossed(strike.startTick()) && progress - strike.startTick() <= 6.0F) {
                view.sounds().playGroundImpact(mark, view.groundUnder(source), 3.5F);
            }
        }

        // Only the first strike at each distinct spawn tick starts a group, and sentinel entries
        // never do. With ready = {15, 15, 20}, renderGroup runs for 15 and for 20.
        for (int ix = 0; ix < count; ix++) {
            boolean twin = ready[ix] == Integer.MIN_VALUE;
            for (int other = 0; other < ix; other++) {
                twin |= ready[other] == ready[ix];
            }
            if (twin) continue;
            // The spawn tick serves both as the start time and as the key that picks which marks
            // belong to the group.
            renderGroup(view, ready[ix], constant10(), targets, ready, ready[ix], player);
        }

        // The loop sound needs at least one circle strike and a span that starts before it ends.
        // It plays at the mark nearest the player.
        if (path && pathStart < pathEnd) {
            view.sounds().startLoopAt(constant11(), pathStart, pathEnd, 1.0F, nearest(targets, player));
        }
    }

    /**
     * Plays the spawn sound at up to three marks of the group, nearest to the player first. A mark
     * within 1.5 blocks of one already chosen is skipped. The first pick plays at full volume and
     * later picks at 1/sqrt(alive), so 4 live marks give 0.5.
     */
    private static void renderGroup(ClientAttack view, float start, String shape, Vec3[] marks, int[] ready, int group, Vec3 player) {
        // Nothing plays until the group's start tick has been crossed.
        if (!view.crossed(start)) return;
        int alive = 0;
        for (int i = 0; i < marks.length; i++) {
            alive += ready[i] == group && marks[i] != null ? 1 : 0;
        }
        float limit = (float) (1.0D / Math.sqrt(Math.max(1, alive)));
        boolean[] done = new boolean[marks.length];
        Vec3[] chosen = new Vec3[3];
        int depth = 0;
        while (depth < chosen.length) {
            int best = -1;
            double bestDist = Double.MAX_VALUE;
            for (int i = 0; i < marks.length; i++) {
                if (done[i] || ready[i] != group || marks[i] == null) continue;
                double dist = marks[i].distanceToSqr(player);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = i;
                }
            }
            // The loop ends as soon as no unvisited mark of the group remains, so fewer than three
            // may play.
            if (best < 0) return;
            done[best] = true;
            boolean crowded = false;
            for (int i = 0; i < depth; i++) {
                // 2.25 is 1.5 squared, compared against squared distance.
                crowded |= chosen[i].distanceToSqr(marks[best]) < 2.25D;
            }
            // A crowded mark is already marked done but does not use up a depth, so the next
            // nearest mark is tried.
            if (crowded) continue;
            chosen[depth] = marks[best];
            float scale = depth == 0 ? 1.0F : limit;
            view.sounds().playRawTimed(start, shape, scale, SCALES[depth], marks[best]);
            depth++;
        }
    }

    /**
     * Returns null only when every entry is null. renderMulti calls it only after at least one
     * circle strike has set a target.
     */
    private static Vec3 nearest(Vec3[] marks, Vec3 player) {
        Vec3 best = null;
        for (Vec3 mark : marks) {
            if (mark == null) continue;
            if (best == null || mark.distanceToSqr(player) < best.distanceToSqr(player)) best = mark;
        }
        return best;
    }

    @Override
    public void emit(ClientAttack view, VisualOutput out) {
        AttackSpec spec = view.spec();
        boolean delayed = view.isDelayed();
        int count = spec.strikeCount(delayed);
        float progress = view.time();
        TelegraphTiming.Layer boss = TelegraphTiming.Layer.ofKind(spec.attackKind);
        int style = boss.ordinal();
        tracer.begin(view, 1.0F);
        ClientLevel level = Minecraft.getInstance().level;
        // Lowest build height relative to the camera. -64 is used when no level is loaded.
        float floor = (float) ((level == null ? -64.0D : level.getMinBuildHeight()) - FrameCamera.getCameraPos().y);
        boolean ready = false;
        boolean pulse = false;
        boolean beam = false;
        Vec3 tracked = null;
        int latest = Integer.MIN_VALUE;
        for (int ix = 0; ix < count; ix++) {
            AttackSpec.Strike strike = spec.strikeAt(delayed, ix);
            if (!(strike.fixedShape() instanceof StrikeShape.Circle impact)) continue;
            int source = Math.max(0, impact.slot());
            // Same spawn rule as in renderMulti, so the sounds and the markers stay in step.
            int spawn = (source < spec.lockCount() ? spec.targetLock(source).lockTick() : -spec.windupTicks) + TelegraphTiming.MARKER_DELAY[style];
            int impactAt = strike.startTick();
            // The marker stays until the impact, the hold, the glow and the fade-out have all
            // passed.
            int hide = impactAt + TelegraphTiming.IMPACT_HOLD[style] + TelegraphTiming.GLOW_HOLD[style] + TelegraphTiming.FADE_OUT[style];
            // Active from -windupTicks through the hide tick, both included. The negated
            // comparisons let a NaN progress pass both tests.
            boolean active = !(progress < -spec.windupTicks) && !(progress > hide);
            if (!active) continue;
            Vec3 target = targetPos(view, source);
            // A negative slot means the tracer took no marker, and the remaining strikes are
            // dropped.
            int slot = tracer.add(target, (float) impact.radius(), progress - spawn, progress - impactAt, view.random(11 + ix) * (float) MAX_HEIGHT_OFFSET, 1.0F);
            if (slot < 0) break;
            // view.random scaled by 2π gives each marker its own rotation angle in radians.
            tracer.setShape(slot, 2, view.random(31 + ix) * (float) (Math.PI * 2.0D), SPRITE_SIZE, 0.0F, 0.0F);
            float after = progress - impactAt;
            // pulse records any strike still before impact, and beam any strike at or after
            // impact. Together they choose between the single pass and the double pass.
            pulse |= after < 0.0F;
            beam |= after >= 0.0F;
            // The ready flag is set during the first 4 ticks after any impact.
            if (after >= 0.0F && after < 4.0F) {
                ready = true;
            }
            // Keeps the target of the latest impact tick that has already landed.
            if (after >= 0.0F && impactAt > latest) {
                latest = impactAt;
                tracked = target;
            }
        }

        if (tracer.count() > 0) {
            if (pulse && beam) {
                // The two passes differ only in the fourth argument, 1 or 2, and in the name
                // constant. The first is emitted with true, the second with false.
                tracer.setPass(1, floor, style, 1.0F, 0.0F);
                tracer.emit(out, constant12(), boss, ready, true);
                tracer.setPass(1, floor, style, 2.0F, 0.0F);
                tracer.emit(out, constant13(), boss, ready, false);
            } else {
                // Single pass with 0 in the fourth argument. The pulse flag tells whether every
                // active strike is still before impact.
                tracer.setPass(1, floor, style, 0.0F, 0.0F);
                tracer.emit(out, constant14(), boss, ready, pulse);
            }
        }
        if (tracked != null) {
            out.soundFocus(clampToCamera(tracked), 1.0F);
        }
    }

    /**
     * Finds the point along the horizontal look direction closest to the target, then takes the
     * look ray's height there, clamped to 1.5 to 64 blocks above the target. For example, with the
     * camera at (0, 80, 0) looking along +x and the target at (10, 64, 0), reach is 10 and the
     * result is 80, within [65.5, 128].
     */
    private static Vec3 clampToCamera(Vec3 tracked) {
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        Vec3 origin = FrameCamera.getCameraPos();
        Vector3fc ahead = camera.getLookVector();
        double dx = origin.x - tracked.x;
        double dz = origin.z - tracked.z;
        double lateral = ahead.x() * ahead.x() + ahead.z() * ahead.z();
        double plane = tracked.y + MIN_HEIGHT_OFFSET;
        // When looking almost straight up or down the horizontal part is about zero, so the
        // default height of target + 1.5 is kept.
        if (lateral > 1.0e-6D) {
            double reach = -(dx * ahead.x() + dz * ahead.z()) / lateral;
            // A target behind the camera (reach <= 0) also keeps the default height.
            if (reach > 0.0D) plane = origin.y + ahead.y() * reach;
        }
        return new Vec3(tracked.x, Mth.clamp(plane, tracked.y + MIN_HEIGHT_OFFSET, tracked.y + MAX_HEIGHT_OFFSET), tracked.z);
    }

    @Override
    public void drawIcon(AttackIcon shapes, int token) {
        shapes.begin(token);
        shapes.segment(0.0F, 0.6F, 0.0F, -0.95F, 0.12F);
        shapes.box(0.0F, 0.62F, 0.34F, 0.07F);
        shapes.dot(0.0F, 0.62F, 0.12F);
    }

    @Override
    public int order() {
        return RENDER_ORDER;
    }

    /**
     * Uses the explicit target for the slot if there is one. Otherwise it starts from the attack
     * base and, for a locked slot with a tracked entity, shifts by the entity's horizontal motion
     * times the lead. The y value is always replaced by groundHeight.
     */
    private static Vec3 targetPos(ClientAttack view, int index) {
        AttackSpec spec = view.spec();
        Vec3 base;
        if (view.hasTarget(index)) {
            base = view.target(index);
        } else {
            base = view.base();
            Entity tracked = view.tracked();
            if (tracked != null && index < spec.lockCount()) {
                // Lead seconds become ticks at 20 per second, so 0.5 s gives 10.
                int lead = Math.round(spec.targetLock(index).leadSeconds() * 20.0F);
                if (lead != 0) {
                    // The motion over the last tick times the lead in ticks: 0.2 blocks per tick
                    // over 10 ticks is 2 blocks, which leadCap may then shorten.
                    Vec3 run = new Vec3(tracked.getX() - tracked.xo, 0.0D, tracked.getZ() - tracked.zo).scale(lead);
                    double cap = spec.targetLock(index).leadCap();
                    // Shortens the shift to leadCap while keeping its direction.
                    if (run.length() > cap) run = run.normalize().scale(cap);
                    base = base.add(run);
                }
            }
        }
        return new Vec3(base.x, groundHeight(base), base.z);
    }

    private static double groundHeight(Vec3 base) {
        // Inside the arena the ground is fixed at 65.0, whatever the terrain.
        if (EclipseArena.isInArena()) return MIN_HEIGHT_OFFSET + 63.5D;
        ClientLevel level = Minecraft.getInstance().level;
        int x = Mth.floor(base.x);
        int z = Mth.floor(base.z);
        // Without a loaded level or chunk the original y is kept. x >> 4 and z >> 4 are chunk
        // coordinates.
        if (level == null || !level.hasChunk(x >> 4, z >> 4)) return base.y;
        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // A heightmap at or below the minimum build height means the column has nothing solid.
        if (top <= level.getMinBuildHeight()) return base.y;
        // If the top surface is no more than half a block above the base, it is the ground to use.
        if (top <= base.y + 0.5D) return surfaceHeight(level, x, top, z);
        // Otherwise something overhangs the base, so the scan starts just below the base and goes
        // down at most 8 blocks for a block with collision.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, Mth.floor(base.y + 0.2D), z);
        for (int ix = 0; ix < 8; ix++) {
            cursor.setY(cursor.getY() - 1);
            if (!level.getBlockState(cursor).getCollisionShape(level, cursor).isEmpty()) return surfaceHeight(level, x, cursor.getY() + 1, z);
        }
        // No colliding block within 8 blocks, so the original y is kept.
        return base.y;
    }

    /**
     * Returns the top of the shape of the block below y, or y itself when that shape is empty.
     * Snow in the cell at y raises the result to the top of the snow. A half-height block at y - 1
     * gives y - 0.5.
     */
    private static double surfaceHeight(ClientLevel level, int x, int y, int z) {
        BlockPos ground = new BlockPos(x, y - 1, z);
        VoxelShape shape = level.getBlockState(ground).getShape(level, ground);
        double top = shape.isEmpty() ? y : y - 1 + shape.max(Direction.Axis.Y);
        BlockPos cover = new BlockPos(x, y, z);
        BlockState state = level.getBlockState(cover);
        if (state.is(Blocks.SNOW)) {
            top = y + state.getShape(level, cover).max(Direction.Axis.Y);
        }
        return top;
    }

    // Decodes an encoded constant; the key is derived from the calling class name and the requested name.
    private static Object ol(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // Each char is XORed with the upper 16 bits of the next step of a linear congruential
        // sequence seeded by this key.
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x3b9980e4;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            key = key * 1103515245 + 12345;
            chars[index] ^= key >>> 16;
        }
        // A long packs the first four 16-bit chars, high first. An int packs the first two chars.
        if (type == long.class) {
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        }
        if (type == int.class) {
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    /**
     * Resolves once through decoder and keeps the value or the LinkageError in slot 0. Later calls
     * return the kept value or rethrow the same error.
     */
    private static String constant0() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Slot 1 holds the handle to the decoding method. Reflective failures are turned into
     * LinkageErrors so that they are kept like any other failure.
     */
    private static MethodHandle decoder() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(l1II.class, "", decoderType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Matches the signature of ol, the decoding method.
     */
    private static MethodType decoderType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Same lazy pattern as constant0, using slot 2. The later constants use slots 3 through 15 in
     * order.
     */
    private static String constant1() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant2() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant3() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant4() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant5() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant6() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant7() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant8() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant9() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant10() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant11() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant12() {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant13() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        return (String) linked.get();
    }

    private static String constant14() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class,
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        return (String) linked.get();
    }

    // Per-slot cache of lazily resolved constants and handles, including a failure to rethrow.
    private static final class Linkage {
        /**
         * Sixteen slots: 0 and 2 to 15 for the constants, 1 for the decoder handle.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(16);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first value stored in a slot survives. A thread that loses the race gets the
         * winner's entry, so every caller sees one result.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A kept failure is thrown again on every access rather than retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap and accepts only a CallSite whose target type equals arguments[2].
         * Errors pass through unchanged, and other throwables are wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Requires at least two parameters with a Lookup first. The result passes through an
         * identity handle of type arguments[2], so a value of the wrong type fails there, and that
         * failure is wrapped in BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Maps a reflective exception to the matching LinkageError subtype and falls back to
         * IncompatibleClassChangeError. The cause is set to the original cause, or to the
         * exception itself if it has none.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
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

        /**
         * Throws any throwable without a checked declaration. The return type only lets callers
         * write it as a throw expression.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
