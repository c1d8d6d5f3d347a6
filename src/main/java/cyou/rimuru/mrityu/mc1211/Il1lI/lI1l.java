/*
 * Plays the client-side sounds, screen flash, two shader passes and menu icon for one telegraphed
 * boss attack. scheduleCues times its sounds against the first strike tick. These are a warning
 * loop, one-shots at the marker, warning and strike ticks, scattered ambient sounds placed outside
 * the rings, and up to three pitched sounds at the ring centres nearest the camera. emit builds a
 * fade envelope for the flash, then fills two UniformBlock instances with camera-relative
 * positions, ring data and timing, and submits the main pass, the fill pass, or both. The offset
 * arrays are reused across calls, so each call overwrites the ring data left by the one before.
 * Every text key is fetched lazily through a numbered Linkage cell and cached after its first use.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.attack.TelegraphTiming;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;
import cyou.rimuru.mrityu.mc1211.boss.attack.moves.IIll;
import cyou.rimuru.rimulib.mc1211.client.render.Uniforms;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class lI1l implements AttackVisual {

    /**
     * Layer whose ordinal indexes every TelegraphTiming table used here (MARKER_DELAY,
     * WARNING_LEAD, IMPACT_HOLD, FADE_OUT, OVERLAY_STRENGTH) and which is also handed to each post
     * pass.
     */
    private static final TelegraphTiming.Layer attack = TelegraphTiming.Layer.for_;
    private static final float ONE = 1f;
    private static final float TWO = 2f;
    private static final int WINDOW_BASE = 44;
    private static final float SPAN_A = 16f;
    private static final float SPAN_B = 24f;
    private static final float SPAN_C = 30f;
    private static final float SPAN_D = 48f;
    private static final float NINE = 9f;
    private static final float WEIGHT_A = 0.35f;
    private static final float WEIGHT_B = 0.45f;
    private static final float FIVE = 5f;
    private static final float SCALE_A = 0.6f;
    private static final int COUNT_A = 24;
    private static final int COUNT_B = 5;
    private static final float HEIGHT = 192f;
    private static final float SPREAD = 0.7f;
    private static final int RING_COUNT = 11;
    private static final int CLOSE_LIMIT = 6;
    private static final double TWO_D = 2.0;
    private static final double NINE_D = 9.0;
    private static final float TWENTY_FOUR_F = 24f;
    private static final float LEVEL = 0.8f;
    private static final float OFFSET_A = 43f;
    private static final float OFFSET_B = 12f;
    private static final float OFFSET_C = 26f;
    private static final float OFFSET_D = 18f;
    private static final float[] PITCHES = {1f, 0.96f, 1.04f};
    private static final float LOW = 0.3f;
    private static final float ALPHA_MAX = 64f;
    /**
     * Interleaved x,z ring-centre offsets from the target, filled by IIll.ringCentres in
     * scheduleCues and read by findSlot. Ten doubles hold five pairs.
     */
    private final double[] offsets = new double[10];
    /**
     * Ring indices already given a pitched sound in the current scheduleCues call. Its length of
     * three matches PITCHES.
     */
    private final int[] claimed = new int[3];
    /**
     * shaderA feeds the main pass, and shaderB starts as a copy of it for the fill pass with a few
     * values changed.
     */
    private final UniformBlock shaderA = new UniformBlock();
    private final UniformBlock shaderB = new UniformBlock();
    /**
     * Ring offsets cached for emit. They are recomputed only when savedSource differs from the
     * incoming context by reference, and savedCount holds how many pairs are valid.
     */
    private final double[] savedOffsets = new double[10];
    private int savedCount;
    private Object savedSource;
    /**
     * Adds one new instance under the decoded key from cell 0, so ring and uniform arrays live
     * with that instance.
     */
    public static void register(VisualRegistry registry) {
        registry.add(linkedString0(), new lI1l());
    }

    /**
     * Schedules every sound for the attack against strike, warning and marker ticks. Negative
     * ticks fall within the windup before the first strike.
     */
    @Override
    public void scheduleCues(ClientAttack context) {
        AttackSpec info = context.spec();
        boolean flag = context.isDelayed();
        float progress = context.time();
        // Returns with nothing scheduled when there is no first strike to time against, or when
        // the clock is NaN.
        if (info.strikeCount(flag) <= 0 || Float.isNaN(progress)) return;
        II1l renderer = context.sounds();
        int ord = attack.ordinal();
        int baseY = info.strikeAt(flag, 0).startTick();
        // The marker tick is the first target lock's tick, or -windupTicks when there are no
        // locks, plus the layer's marker delay. For example, with windupTicks 40, no locks and a
        // delay of 5, startA is -35.
        int startA = (info.lockCount() > 0
            ? info.targetLock(0).lockTick() : -info.windupTicks) + TelegraphTiming.MARKER_DELAY[ord];
        // The warning tick falls WARNING_LEAD ticks before the strike. A strike at 0 with a lead
        // of 20 gives -20.
        int startB = baseY - TelegraphTiming.WARNING_LEAD[ord];
        Vec3 origin = context.target(0);
        Vec3 centre = FrameCamera.getCameraPos();
        renderer.setRange(linkedString1(), HEIGHT);
        // Loops a sound at the target from the start of the windup until the warning tick, with
        // spread 0.7.
        renderer.startLoopAt(linkedString2(),
            -info.windupTicks, startB, SPREAD, origin);
        renderer.playTimed(startA, linkedString3(), ONE, ONE);
        renderer.playTimed(startB, linkedString4(), ONE, ONE);
        renderer.playTimed(baseY, linkedString5(), ONE, ONE);
        // Without a target, count is 0, so the ring searches below find nothing, every ambient
        // sound plays, and no pitched sounds are placed. The phase number is raised to at least 1
        // for both ring calls.
        int count = context.hasTarget(0)
            ? IIll.ringCentres(
                context.seed(), Math.max(1, info.phaseNumber), offsets) : 0;
        double reach = IIll.ringBand(Math.max(1, info.phaseNumber));
        renderer.setRange(linkedString6(), TWENTY_FOUR_F);
        // Eleven ambient sounds are spread in two waves. For a draw r, the first six start at
        // baseY-43+12r and the other five at baseY-26+18r.
        for (int index = 0; index < RING_COUNT; index++) {
            float y = index < CLOSE_LIMIT
                ? baseY - OFFSET_A + OFFSET_B * context.random(60 + index)
                : baseY - OFFSET_C + OFFSET_D * context.random(60 + index);
            // Picks a point around the camera at angle 2πr and distance 2+7r. With r from 0 to 1,
            // that is a radius of 2 to 9 blocks. Each quantity uses its own key offset (60, 80,
            // 100, 120) plus the index.
            double angle = context.random(80 + index) * Math.PI * TWO_D;
            double distance = TWO_D + 7.0 * context.random(100 + index);
            double x = centre.x + Math.cos(angle) * distance;
            double z = centre.z + Math.sin(angle) * distance;
            // The ambient sound is scheduled only when its point lies outside every ring (slot
            // -1). It plays at the target's height with pitch 0.85+0.3r.
            int slot = findSlot(origin, x, z, count, reach);
            if (slot < 0) renderer.playRawTimed(y, linkedString7(),
                LEVEL, 0.85f + 0.3f * context.random(120 + index),
                new Vec3(x, origin.y, z));
        }
        // Pick the nearest not-yet-claimed slots to the centre, one per pitch.
        for (int index = 0, live = Math.min(claimed.length, count);
             index < live; index++) {
            // Only min(3, count) passes run, so each pass still has at least one unclaimed
            // candidate to pick from. Passes run in order, and each picks the nearest remaining
            // centre in the horizontal plane.
            int best = -1;
            double bestDistance = Double.MAX_VALUE;
            for (int candidate = 0; candidate < count; candidate++) {
                boolean duplicate = false;
                for (int previous = 0; previous < index; previous++) {
                    // Checks the candidate against every earlier claim without breaking early,
                    // using |=.
                    duplicate |= claimed[previous] == candidate;
                }
                double distance = Math.hypot(
                    origin.x + offsets[candidate * 2] - centre.x,
                    origin.z + offsets[candidate * 2 + 1] - centre.z);
                if (!duplicate && distance < bestDistance) {
                    bestDistance = distance;
                    best = candidate;
                }
            }
            claimed[index] = best;
            Vec3 position = new Vec3(
                origin.x + offsets[best * 2], origin.y,
                origin.z + offsets[best * 2 + 1]);
            // The nearest centre gets full volume and the rest get 1/sqrt(count). With count 4,
            // they play at 0.5. Pitches follow PITCHES: 1, 0.96 and 1.04.
            renderer.playRawTimed(startA, linkedString8(),
                index == 0 ? ONE
                    : (float) (1.0 / Math.sqrt(count)),
                PITCHES[index], position);
        }
        // Plays the strike sound at the camera, at volume 0.3 when the camera stands inside any
        // ring and at full volume otherwise.
        float seal = findSlot(origin, centre.x, centre.z, count, reach) >= 0
            ? LOW : ONE;
        renderer.playRawTimed(baseY, linkedString9(),
            seal, ONE, centre);
        // Spawns the ground impact once crossed(baseY) reports true, while progress is at most
        // CLOSE_LIMIT (6) ticks past the strike. CLOSE_LIMIT is reused here as a tick window.
        if (context.crossed(baseY)
            && progress - baseY <= CLOSE_LIMIT) {
            renderer.playGroundImpact(origin, context.groundUnder(0), ALPHA_MAX);
        }
    }

    /**
     * Returns the lowest-index ring whose centre lies within reach (inclusive) of (x, z) in the
     * horizontal plane, or -1 when none does or count is 0. It reads the offsets field, so the
     * result depends on what scheduleCues last stored there.
     */
    private int findSlot(
        Vec3 origin, double x, double z, int count, double reach) {
        for (int candidate = 0; candidate < count; candidate++) {
            double distance = Math.hypot(
                origin.x + offsets[candidate * 2] - x,
                origin.z + offsets[candidate * 2 + 1] - z);
            if (distance <= reach) return candidate;
        }
        return -1;
    }


    /**
     * Computes the flash strength and the uniforms for the two post passes for the current frame
     * time.
     */
    @Override
    public void emit(ClientAttack ctx, VisualOutput out) {
        AttackSpec info = ctx.spec();
        boolean flag = ctx.isDelayed();
        float progress = ctx.time();
        int ord = attack.ordinal();
        // The strike tick is 0 when there are no strikes, so the flash envelope can still be
        // evaluated before the early return.
        int span = TelegraphTiming.IMPACT_HOLD[ord];
        int base = (info.strikeCount(flag) > 0)
            ? info.strikeAt(flag, 0).startTick() : 0;
        // Multiplies three envelopes. The first rises over the first 10 windup ticks, the second
        // falls to 0.45 across the impact hold, and the third falls to zero over the next 26.4
        // ticks. With each smoothstep 0 before its start and 1 after its end, at progress =
        // base+span the fade is 1 × 0.45 × 1 = 0.45.
        float fade = smooth(
            -info.windupTicks, -info.windupTicks + 10f, progress)
            * (ONE - 0.55f * smooth(
                base, base + span, progress))
            * (ONE - smooth(base + span, base + span + 26.400002f,
                progress));
        // The flash is emitted before the strike and target check, so it still shows when no pass
        // is drawn.
        if (fade > 0f) out.flash(TelegraphTiming.OVERLAY_STRENGTH[ord] * fade);
        if (info.strikeCount(flag) <= 0
            || !ctx.hasTarget(0)) return;
        // Compares by reference, so ringCentres runs once per context object rather than once per
        // frame.
        if (savedSource != ctx) {
            savedSource = ctx;
            savedCount = IIll.ringCentres(
                ctx.seed(), Math.max(1, info.phaseNumber), savedOffsets);
        }
        int start = info.lockCount() > 0
            ? info.targetLock(0).lockTick() : -info.windupTicks;
        int startA = start + TelegraphTiming.MARKER_DELAY[ord];
        int settle = TelegraphTiming.WARNING_LEAD[ord];
        float rel = progress - base;
        // The main pass stays up until span + 44 + FADE_OUT ticks after the strike. The fill pass
        // also needs rel ≥ 0, so it implies the main pass, and the check that follows returns
        // exactly when mainVisible is false.
        boolean mainVisible = rel < span + WINDOW_BASE + TelegraphTiming.FADE_OUT[ord];
        boolean fillVisible = rel >= 0f && mainVisible;
        if (!mainVisible && !fillVisible) return;
        // Flag passed to both passes; true only during the first four ticks after the strike.
        boolean planeVisible = rel >= 0f && rel < 4f;
        Vec3 origin = ctx.target(0);
        Vec3 centre = FrameCamera.getCameraPos();
        int sectorSeed = cyou.rimuru.mrityu.mc1211.boss.attack.IIll.foldLong(ctx.seed());
        float reach = (float) IIll.ringBand(Math.max(1, info.phaseNumber));
        // Vector layout: 0–2 is the target relative to the camera and 4 is ticks since the strike
        // divided by 20. 5 is the same since the marker, 6–7 are sector angle and width from the
        // folded seed, and 8 is a 5-tick ramp from the lock. 9–10 are the target's floored block
        // corner, 12+4i is ring i's position and reach, and 32+i is a random value per ring.
        // Clearing first stops stale rings from an earlier, larger savedCount from lingering.
        float[] p = shaderA.vectors;
        Arrays.fill(p, 0f);
        p[0] = (float) (origin.x - centre.x);
        p[1] = (float) (origin.y - centre.y);
        p[2] = (float) (origin.z - centre.z);
        p[4] = rel / 20f;
        p[5] = (progress - startA) / 20f;
        p[6] = StrikeMarkers.sectorAngle(sectorSeed);
        p[7] = StrikeMarkers.sectorWidth(sectorSeed);
        p[8] = smooth(start, start + FIVE, progress);
        p[9] = (float) (Mth.floor(origin.x) - centre.x);
        p[10] = (float) (Mth.floor(origin.z) - centre.z);
        // With up to five rings, the ring block ends at index 31 and the per-ring randoms occupy
        // 32–36.
        for (int i = 0; i < savedCount; i++) {
            int b = 12 + i * 4;
            p[b] = (float) (origin.x + savedOffsets[i * 2]
                - centre.x);
            p[b + 1] = (float) (origin.y - centre.y);
            p[b + 2] = (float) (origin.z + savedOffsets[i * 2 + 1]
                - centre.z);
            p[b + 3] = reach;
            p[32 + i] = ctx.random(40 + i);
        }
        // Packed as four vec4 uniforms. Each index group [0–3], [4–7], [8–11] and [12–15] is sent
        // under its own key by UniformBlock.apply.
        float[] paramsA = shaderA.params;
        paramsA[0] = ONE;
        paramsA[1] = progress / 20f;
        paramsA[2] = ctx.random(0);
        paramsA[3] = ONE;

        paramsA[4] = ord;
        paramsA[5] = ONE;
        paramsA[6] = TelegraphTiming.OVERLAY_STRENGTH[ord] * fade;
        // Marker weight of 0.35, ramped in over 10 ticks from the lock and faded out from settle
        // ticks before the strike to the end of the impact hold.
        paramsA[7] = WEIGHT_A * smooth(
            start, start + 10f, progress) * (ONE - smooth(
            base - settle, base + span, progress));
        paramsA[8] = span / 20f;
        paramsA[9] = TWO + 0.2f;
        paramsA[10] = TelegraphTiming.FADE_OUT[ord] / 20f;
        paramsA[11] = settle / 20f;
        paramsA[12] = SPAN_A;
        paramsA[13] = SPAN_B;
        paramsA[14] = NINE;
        paramsA[15] = savedCount;
        // shaderB copies every value of shaderA, then changes only slot 5 and the span pair (30
        // and 48). The copy must come after all writes to shaderA, or the fill pass would use
        // stale values.
        System.arraycopy(paramsA, 0, shaderB.params, 0, paramsA.length);
        System.arraycopy(p, 0, shaderB.vectors, 0, p.length);
        shaderB.params[5] = TWO;
        shaderB.params[12] = SPAN_C;
        shaderB.params[13] = SPAN_D;
        // Both passes share the layer and plane flag. The fourth argument is true for the main
        // pass and false for the fill pass.
        if (mainVisible) {
            out.postPass(
                linkedString10(), attack,
                planeVisible, true, shaderA);
        }
        if (fillVisible) out.postPass(
            linkedString11(), attack,
            planeVisible, false, shaderB);
    }

    /**
     * Narrows TelegraphTiming.smoothstep's double result to float for the envelope arithmetic.
     */
    private static float smooth(float start, float end, float value) {
        return (float) TelegraphTiming.smoothstep(start, end, value);
    }

    /**
     * Raw Consumer of the uniform setter. accept casts its argument to Uniforms, so any other type
     * throws ClassCastException.
     */
    private static final class UniformBlock implements Consumer {

        final float[] params = new float[16];
        final float[] vectors = new float[64];

        /**
         * Sends the 16 params as four vec4 values under keys from cells 13 and 15–17, then the
         * whole 64-float vectors array under the key from cell 18.
         */
        public void apply(Uniforms u) {
            u.f4(
                linkedString12(), params[0], params[1],
                params[2], params[3]);
            u.f4(linkedString13(), params[4], params[5],
                params[6], params[7]);
            u.f4(linkedString14(), params[8], params[9],
                params[10], params[11]);
            u.f4(linkedString15(), params[12],
                params[13], params[14], params[15]);
            u.vec4s(linkedString16(), vectors);
        }
        @Override
        public void accept(Object arg) {
            apply((Uniforms) arg);
        }

        // Decodes an encoded constant, keyed by the lookup class and name.
        private static Object bootstrapString(MethodHandles.Lookup lookup, String name, Class type, String payload) {
            // The seed mixes the lookup class name hash and the name hash, then XORs in a
            // per-class constant. Each char is XORed with the top 16 bits of the next wrapping int
            // step key*1103515245+12345. For long, four chars are packed high to low; for int, two
            // chars are packed; otherwise the chars become an interned String.
            int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode();
            key ^= 0x92a96073;
            char[] cs = payload.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                key = key * 1103515245 + 12345;
                cs[i] = (char) (cs[i] ^ (key >>> 16));
            }
            if (type == long.class) {
                return ((long) cs[0] << 48) | ((long) cs[1] << 32) | ((long) cs[2] << 16) | cs[3];
            }
            if (type == int.class) {
                return (cs[0] << 16) | cs[1];
            }
            return new String(cs).intern();
        }

        private static String linkedString12() {
                        // Cell 13 caches this key. The first call runs the bootstrap and keep
                        // stores the value or the error, so later calls return the same string or
                        // rethrow the same error.
                        Linkage linked = Linkage.cells.get(13);
                        if (linked == null) {
                            try {
                                Object resolved = Linkage.constant(linkedHandle1(), MethodHandles.lookup(), "", String.class, 
"");
                                linked = Linkage.keep(13, resolved, null);
                            } catch (LinkageError error) {
                                linked = Linkage.keep(13, null, error);
                            }
                        }
                        return (String) linked.get();
        }

        /**
         * Resolves the UniformBlock bootstrap as a static method with linkedType1's signature and
         * caches it in cell 14. Reflective failures become LinkageErrors through Linkage.failure.
         */
        private static MethodHandle linkedHandle1() {
                        Linkage linked = Linkage.cells.get(14);
                        if (linked == null) {
                            try {
                                MethodHandle resolved = MethodHandles.lookup().findStatic(UniformBlock.class, "", linkedType1());
                                linked = Linkage.keep(14, resolved, null);
                            } catch (ReflectiveOperationException error) {
                                linked = Linkage.keep(14, null, Linkage.failure(error));
                            } catch (LinkageError error) {
                                linked = Linkage.keep(14, null, error);
                            }
                        }
                        return (MethodHandle) linked.get();
        }

        private static MethodType linkedType1() {
                        // (Lookup, String, Class, String) returning Object, the same shape as
                        // bootstrapString.
                        Class<?>[] types = new Class<?>[]{MethodHandles.Lookup.class, String.class, Class.class, String.class};
                        return MethodType.methodType(Object.class, types);
        }

        private static String linkedString13() {
                        // Same lazy pattern as cell 13, here for the second params uniform key.
                        Linkage linked = Linkage.cells.get(15);
                        if (linked == null) {
                            try {
                                Object resolved = Linkage.constant(linkedHandle1(), MethodHandles.lookup(), "", String.class, 
"");
                                linked = Linkage.keep(15, resolved, null);
                            } catch (LinkageError error) {
                                linked = Linkage.keep(15, null, error);
                            }
                        }
                        return (String) linked.get();
        }

        private static String linkedString14() {
                        // Cell 16 holds the key for params 8–11.
                        Linkage linked = Linkage.cells.get(16);
                        if (linked == null) {
                            try {
                                Object resolved = Linkage.constant(linkedHandle1(), MethodHandles.lookup(), "", String.class, 
"");
                                linked = Linkage.keep(16, resolved, null);
                            } catch (LinkageError error) {
                                linked = Linkage.keep(16, null, error);
                            }
                        }
                        return (String) linked.get();
        }

        private static String linkedString15() {
                        // Cell 17 holds the key for params 12–15.
                        Linkage linked = Linkage.cells.get(17);
                        if (linked == null) {
                            try {
                                Object resolved = Linkage.constant(linkedHandle1(), MethodHandles.lookup(), "", String.class, 
"");
                                linked = Linkage.keep(17, resolved, null);
                            } catch (LinkageError error) {
                                linked = Linkage.keep(17, null, error);
                            }
                        }
                        return (String) linked.get();
        }

        private static String linkedString16() {
                        // Cell 18 holds the key for the vectors array.
                        Linkage linked = Linkage.cells.get(18);
                        if (linked == null) {
                            try {
                                Object resolved = Linkage.constant(linkedHandle1(), MethodHandles.lookup(), "", String.class, 
"");
                                linked = Linkage.keep(18, resolved, null);
                            } catch (LinkageError error) {
                                linked = Linkage.keep(18, null, error);
                            }
                        }
                        return (String) linked.get();
        }
    }


    /**
     * Draws three vertical strokes of different lengths, a wider horizontal bar at y 0.5 and a
     * small box, in coordinates from about -1 to 1. The last argument is 0.06 for the strokes and
     * 0.08 for the bar.
     */
    @Override
    public void drawIcon(AttackIcon builder, int anchor) {
        builder.begin(anchor);
        builder.segment(-0.6f, -0.95f, -0.6f, -0.05f, 0.06f);
        builder.segment(0f, -0.7f, 0f, 0.15f, 0.06f);
        builder.segment(0.6f, -0.9f, 0.6f, -0.1f, 0.06f);
        builder.segment(-0.95f, 0.5f, 0.95f, 0.5f, 0.08f);
        builder.box(0.25f, 0.68f, 0.2f, 0.06f);
    }

    /**
     * Fixed sort key of 24 for this visual among others in the registry.
     */
    @Override
    public int order() {
        return 24;
    }

    // Decodes an encoded constant, keyed by the lookup class and name.
    private static Object bootstrapString(MethodHandles.Lookup lookup, String name, Class type, String payload) {
        // Uses the same scheme as UniformBlock.bootstrapString, but with a different XOR constant
        // and this class's name in the seed, so the same payload decodes differently in the two
        // classes.
        int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode();
        key ^= 0x412d619f;
        char[] cs = payload.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            key = key * 1103515245 + 12345;
            cs[i] = (char) (cs[i] ^ (key >>> 16));
        }
        if (type == long.class) {
            return ((long) cs[0] << 48) | ((long) cs[1] << 32) | ((long) cs[2] << 16) | cs[3];
        }
        if (type == int.class) {
            return (cs[0] << 16) | cs[1];
        }
        return new String(cs).intern();
    }

    /**
     * Cell 0 caches the registry key used by register.
     */
    private static String linkedString0() {
                    Linkage linked = Linkage.cells.get(0);
                    if (linked == null) {
                        try {
                            Object resolved = Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class, 
"");
                            linked = Linkage.keep(0, resolved, null);
                        } catch (LinkageError error) {
                            linked = Linkage.keep(0, null, error);
                        }
                    }
                    return (String) linked.get();
    }

    /**
     * Resolves this class's static bootstrap with linkedType0's signature and caches it in cell 1.
     * Cells 0 and 2–12 all decode through it.
     */
    private static MethodHandle linkedHandle0() {
                    Linkage linked = Linkage.cells.get(1);
                    if (linked == null) {
                        try {
                            MethodHandle resolved = MethodHandles.lookup().findStatic(lI1l.class, "", linkedType0());
                            linked = Linkage.keep(1, resolved, null);
                        } catch (ReflectiveOperationException error) {
                            linked = Linkage.keep(1, null, Linkage.failure(error));
                        } catch (LinkageError error) {
                            linked = Linkage.keep(1, null, error);
                        }
                    }
                    return (MethodHandle) linked.get();
    }

    private static MethodType linkedType0() {
                    Class<?>[] types = new Class<?>[]{MethodHandles.Lookup.class, String.class, Class.class, String.class};
                    return MethodType.methodType(Object.class, types);
    }

    /**
     * Cell 2 holds the key given range HEIGHT (192) in scheduleCues.
     */
    private static String linkedString1() {
                    Linkage linked = Linkage.cells.get(2);
                    if (linked == null) {
                        try {
                            Object resolved = Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class, 
"");
                            linked = Linkage.keep(2, resolved, null);
                        } catch (LinkageError error) {
                            linked = Linkage.keep(2, null, error);
                        }
                    }
                    return (String) linked.get();
    }

    /**
     * Cell 3 holds the looped windup sound key.
     */
    private static String linkedString2() {
                    Linkage linked = Linkage.cells.get(3);
                    if (linked == null) {
                        try {
                            Object resolved = Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class, 
"");
                            linked = Linkage.keep(3, resolved, null);
                        } catch (LinkageError error) {
                            linked = Linkage.keep(3, null, error);
                        }
                    }
                    return (String) linked.get();
    }

    /**
     * Cell 4 holds the sound played at the marker tick.
     */
    private static String linkedString3() {
                    Linkage linked = Linkage.cells.get(4);
                    if (linked == null) {
                        try {
                            Object resolved = Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class, 
"");
                            linked = Linkage.keep(4, resolved, null);
                        } catch (LinkageError error) {
                            linked = Linkage.keep(4, null, error);
                        }
                    }
                    return (String) linked.get();
    }

    /**
     * Cell 5 holds the sound played at the warning tick.
     */
    private static String linkedString4() {
                    Linkage linked = Linkage.cells.get(5);
                    if (linked == null) {
                        try {
                            Object resolved = Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class, 
"");
                            linked = Linkage.keep(5, resolved, null);
                        } catch (LinkageError error) {
                            linked = Linkage.keep(5, null, error);
                        }
                    }
                    return (String) linked.get();
    }

    /**
     * Cell 6 holds the sound played at the strike tick.
     */
    private static String linkedString5() {
                    Linkage linked = Linkage.cells.get(6);
                    if (linked == null) {
                        try {
                            Object resolved = Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class, 
"");
                            linked = Linkage.keep(6, resolved, null);
                        } catch (LinkageError error) {
                            linked = Linkage.keep(6, null, error);
                        }
                    }
                    return (String) linked.get();
    }

    /**
     * Cell 7 holds the key given range 24 before the ambient loop.
     */
    private static String linkedString6() {
                    Linkage linked = Linkage.cells.get(7);
                    if (linked == null) {
                        try {
                            Object resolved = Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class, 
"");
                            linked = Linkage.keep(7, resolved, null);
                        } catch (LinkageError error) {
                            linked = Linkage.keep(7, null, error);
                        }
                    }
                    return (String) linked.get();
    }

    /**
     * Cell 8 holds the ambient sound played outside the rings.
     */
    private static String linkedString7() {
                    Linkage linked = Linkage.cells.get(8);
                    if (linked == null) {
                        try {
                            Object resolved = Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class, 
"");
                            linked = Linkage.keep(8, resolved, null);
                        } catch (LinkageError error) {
                            linked = Linkage.keep(8, null, error);
                        }
                    }
                    return (String) linked.get();
    }

    /**
     * Cell 9 holds the pitched sound at the nearest ring centres.
     */
    private static String linkedString8() {
                    Linkage linked = Linkage.cells.get(9);
                    if (linked == null) {
                        try {
                            Object resolved = Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class, 
"");
                            linked = Linkage.keep(9, resolved, null);
                        } catch (LinkageError error) {
                            linked = Linkage.keep(9, null, error);
                        }
                    }
                    return (String) linked.get();
    }

    /**
     * Cell 10 holds the strike sound at the camera whose volume drops inside a ring.
     */
    private static String linkedString9() {
                    Linkage linked = Linkage.cells.get(10);
                    if (linked == null) {
                        try {
                            Object resolved = Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class, 
"");
                            linked = Linkage.keep(10, resolved, null);
                        } catch (LinkageError error) {
                            linked = Linkage.keep(10, null, error);
                        }
                    }
                    return (String) linked.get();
    }

    /**
     * Cell 11 holds the main post-pass name.
     */
    private static String linkedString10() {
                    Linkage linked = Linkage.cells.get(11);
                    if (linked == null) {
                        try {
                            Object resolved = Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class, 
"");
                            linked = Linkage.keep(11, resolved, null);
                        } catch (LinkageError error) {
                            linked = Linkage.keep(11, null, error);
                        }
                    }
                    return (String) linked.get();
    }

    /**
     * Cell 12 holds the fill post-pass name.
     */
    private static String linkedString11() {
                    Linkage linked = Linkage.cells.get(12);
                    if (linked == null) {
                        try {
                            Object resolved = Linkage.constant(linkedHandle0(), MethodHandles.lookup(), "", String.class, 
"");
                            linked = Linkage.keep(12, resolved, null);
                        } catch (LinkageError error) {
                            linked = Linkage.keep(12, null, error);
                        }
                    }
                    return (String) linked.get();
    }

    /**
     * One cached outcome per cell: either a value or the LinkageError from resolving it. The 19
     * cells cover indices 0–12 for this class and 13–18 for UniformBlock.
     */
    private static final class Linkage {
            static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(19);
            final Object value;
            final LinkageError error;

            Linkage(Object value, LinkageError error) {
                this.value = value;
                this.error = error;
            }

            /**
             * compareAndSet keeps the first stored outcome. The method returns whatever the cell
             * holds, so threads racing on the first call all see the same result.
             */
            static Linkage keep(int index, Object value, LinkageError error) {
                cells.compareAndSet(index, null, new Linkage(value, error));
                return cells.get(index);
            }

            /**
             * A cached failure is rethrown on every call, so a key that failed once never resolves
             * later.
             */
            Object get() {
                if (error != null) {
                    throw error;
                }
                return value;
            }

            /**
             * Calls the bootstrap and accepts the result only if it is a CallSite whose target
             * type equals args[2]. Errors pass through unchanged, and any other throwable is
             * wrapped in BootstrapMethodError.
             */
            static Object site(MethodHandle bootstrap, Object... args) {
                try {
                    Object site = bootstrap.invokeWithArguments(args);
                    if (!(site instanceof CallSite)) {
                        throw new ClassCastException();
                    }
                    if (!((CallSite) site).getTarget().type().equals(args[2])) {
                        throw new WrongMethodTypeException();
                    }
                    return site;
                } catch (Error error) {
                    throw error;
                } catch (Throwable throwable) {
                    throw new BootstrapMethodError(throwable);
                }
            }

            /**
             * Requires at least two bootstrap parameters with Lookup first. The result is then
             * passed through an identity handle of the type in args[2], so a value that cannot
             * convert to that type fails and is wrapped in BootstrapMethodError.
             */
            static Object constant(MethodHandle bootstrap, Object... args) {
                try {
                    if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                        throw new BootstrapMethodError();
                    }
                    Object value = bootstrap.invokeWithArguments(args);
                    return MethodHandles.identity((Class<?>) args[2]).invoke(value);
                } catch (Error error) {
                    throw error;
                } catch (Throwable throwable) {
                    throw new BootstrapMethodError(throwable);
                }
            }

            /**
             * Returns the cause unchanged when it is already a LinkageError. Otherwise it maps
             * IllegalAccessException, NoSuchMethodException and NoSuchFieldException to their
             * Error counterparts, and anything else to IncompatibleClassChangeError. The cause is
             * set to the original cause or to the exception itself.
             */
            static LinkageError failure(ReflectiveOperationException error) {
                if (error.getCause() instanceof LinkageError) {
                    return (LinkageError) error.getCause();
                }
                LinkageError converted = new IncompatibleClassChangeError(error.getMessage());
                if (error instanceof IllegalAccessException) {
                    converted = new IllegalAccessError(error.getMessage());
                }
                if (error instanceof NoSuchMethodException) {
                    converted = new NoSuchMethodError(error.getMessage());
                }
                if (error instanceof NoSuchFieldException) {
                    converted = new NoSuchFieldError(error.getMessage());
                }
                converted.initCause(error.getCause() != null ? error.getCause() : error);
                return converted;
            }

            /**
             * The unchecked cast to T is erased, so this rethrows any throwable without a throws
             * clause. The RuntimeException return type lets a caller write throw pass(t).
             */
            @SuppressWarnings("unchecked")
            static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
                throw (T) throwable;
            }
    }
}
