/*
 * Client-side visuals and sound for one boss attack layer. The constructor reads an anchor
 * position and a seed from the payload. Each frame, addPostPasses turns the timeline's phase data
 * into camera-relative float arrays: eight slots of four ints, then two portal records from index
 * 32. It derives time envelopes from phase and death ticks and registers world post passes, whose
 * uniforms come from those arrays. emitTargets reads the same arrays, so updateSlots must run
 * first; tick callbacks play one-shot cues, and four loops follow the cell pattern around the
 * boss.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.attack.TelegraphTiming;
import cyou.rimuru.mrityu.mc1211.boss.attack.TelegraphTiming.Layer;
import cyou.rimuru.mrityu.mc1211.boss.PhaseTimes;
import cyou.rimuru.mrityu.mc1211.client.boss.PhaseTimelines;
import cyou.rimuru.rimulib.mc1211.client.api.SoundApi;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import cyou.rimuru.rimulib.mc1211.client.render.Uniforms;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3fc;

public final class IIlI1 extends AttackLayer {
	/**
	 * Every WorldPostFx call from this layer uses this key, so strength, wave and sound targets
	 * all land on one shared layer entry.
	 */
	private static final Layer LAYER = Layer.for_;
	private static final float ONE = 1f;
	private static final float TWO = 2f;
	private static final float FOUR = 4f;
	private static final float FIVE = 5f;
	/**
	 * MAX_SCALE and MIN_DIVISOR shape coreScale in addPostPasses; the divisor floor keeps the
	 * value finite once the phase reaches one second.
	 */
	private static final float MAX_SCALE = 320f;
	private static final float MIN_DIVISOR = 0.02f;
	/**
	 * Returned by heightFactor outside the death sequence; being negative, it makes every "height
	 * < 0" test mean "no lift yet".
	 */
	private static final float NO_HEIGHT = -100f;
	/**
	 * TelegraphTiming entries are tick counts; dividing by 20 gives seconds, the same unit
	 * heightFactor returns.
	 */
	private static final float HOLD_START = TelegraphTiming.IMPACT_HOLD[2] / 20f;
	private static final float HOLD_LENGTH = TelegraphTiming.GLOW_HOLD[2] / 20f;
	/**
	 * Slot cues open their sound window 0.8 s after their start tick, and portal cues 0.9 s after
	 * (COLLIDE_OFFSET).
	 */
	private static final float SHOW_FADE_START = 0.8f;
	private static final float COLLIDE_OFFSET = 0.9f;
	private static final float WEIGHT_LOW = 0.15f;
	private static final float FADE_RANGE = 0.6f;
	/**
	 * Width in seconds of each cue's sound window after its offset; past it the cue offers no
	 * target.
	 */
	private static final float CAPTURE_RANGE = 0.6f;
	/**
	 * Minimum lift above a cue position; clampToCamera never places a target lower than this.
	 */
	private static final double EYE_HEIGHT = 1.5;
	/**
	 * Upper bound, in blocks above the cue, for the height clampToCamera may pick.
	 */
	private static final double REACH = 24;
	private static final float MIN_DIST = 4f;
	static final int COUNT_5 = 5;
	/**
	 * Phase data holds SLOT_COUNT records of four ints, so the portal records start at index 32.
	 */
	static final int SLOT_COUNT = 8;
	static final int CHUNK_SIZE = 16;
	/**
	 * Shared by all instances; each event is built once per path and truncated range, so repeat
	 * plays reuse it.
	 */
	private static final Map<String, SoundEvent> soundCache = new HashMap<>();
	private final int baseX, baseZ;// read from data indices 2 and 3
	/**
	 * Payload value divided by 8, so the anchor height has eighth-block precision.
	 */
	private final double baseY;
	private final int seed;
	private final int[] slotIds = new int[SLOT_COUNT];// start tick per slot (-1 none, -2 - tick once the impact played)
	/**
	 * Same encoding as slotIds, for the two portal records.
	 */
	private final int[] sideIds = new int[] { -1, -1 };
	/**
	 * Index i plays the loop whose volume follows cell type i in sideWeight.
	 */
	private final LoopSound[] loops = new LoopSound[4];
	/**
	 * Per slot: x, y, z relative to the camera, then seconds since its start tick, or -1 if it has
	 * none.
	 */
	private final float[] slotData = new float[SLOT_COUNT * 4];
	/**
	 * Per portal: side, along-axis offset from the camera, seconds since start (-1 if none),
	 * across-axis offset.
	 */
	private final float[] portalData = new float[2 * 4];
	/**
	 * The four parameter arrays are refilled every frame and read by applyUniforms when the passes
	 * run.
	 */
	private final float[] bossParams = new float[4];
	private final float[] coreParams = new float[4];
	private final float[] ringParams = new float[4];
	private final float[] beamParams = new float[4];
	/**
	 * strength is the value last handed to WorldPostFx.setLayer, and wave the value advanceWave
	 * returned, which becomes a uniform.
	 */
	private float strength, wave;

	IIlI1(LayerSource parent) {
		super(parent);
		// Reads payload indices 2 to 5 in order: base X, base Z, base Y in eighths, seed.
		int i = 2;
		baseX = dataAt(i++);
		baseZ = dataAt(i++);
		baseY = dataAt(i++) / 8.0;
		seed = dataAt(i);
		// -1 marks a slot whose start sound has not played for any start tick.
		Arrays.fill(slotIds, -1);
	}

	private int dataAt(int i) {
		// An index past the payload yields 0, so a short payload gives zero coordinates or seed
		// instead of throwing.
		return i < payload.length ? payload[i] : 0;
	}

	Vec3 anchorPos() {
		// The anchor sits 40 blocks from the base corner on both X and Z, at the base height.
		return new Vec3(baseX + 40.0, baseY, baseZ + 40.0);
	}

	static int cellHash(int x, int z, int seed) {
		// floorMod keeps the result in 0..10 for negative inputs too, e.g. x=-1, z=0, seed=0 gives
		// -3, which maps to 8.
		return Math.floorMod(3 * x + 5 * z + seed, 11);
	}

	@Override
	protected void dispose() {
		// The parent is disposed first; then any loops that were started are stopped so none keeps
		// playing after the layer ends.
		super.dispose();
		for (LoopSound s : loops) if (s != null) Minecraft.getInstance().getSoundManager().stop(s);
	}

	private static float ratio(float a, float b, float v) {
		// Linear position of v between a and b, clamped to 0..1; ratio(20, 60, 40) is 0.5 and
		// ratio(20, 60, 80) is 1.
		return clamp01((v - a) / (b - a));
	}

	private float heightFactor(float deathTime) {
		if (Float.isNaN(deathTime) || deathTime < 0) return NO_HEIGHT;
		// Seconds since death tick 76, scaled by the tier's pace; with pace 1, deathTime 96 gives
		// 1.0, while ticks before 76 give a negative value.
		return (deathTime - 76f) * PhaseTimes.pace(tier) / 20f;
	}

	@Override
	public void addPostPasses(FrameContext ctx, List<PostPass> passes) {
		PhaseTimelines.Timeline p = lineageEntry();
		// Without a timeline entry no passes are added and the shared arrays keep last frame's
		// values.
		if (p == null) return;
		float partial = ctx.getPartialTick();
		float time = p.ticksIntoPhase(partial), deathTime = p.ticksIntoDeath(partial);
		boolean dying = !Float.isNaN(deathTime) && deathTime >= 0;
		// After 150 death ticks the layer stops drawing, although fade already reaches 0 at 148.
		if (dying && deathTime >= 150f) return;
		Vec3 eye = ctx.getCamera();
		float height = heightFactor(dying ? deathTime : Float.NaN);
		// Must run before emitTargets and before the passes run, since both read slotData and
		// portalData.
		updateSlots(p, time, eye);
		// Fades from 1 to 0 between death ticks 132 and 148, and scales both bossParams and
		// strength.
		float fade = dying ? (1f - ratio(132f, 148f, deathTime)) : 1f;
		float liftFade = dying ? ratio(56f, 76f, deathTime) : 0f;
		// Ramps from 0 to 1 over phase ticks 260 to 300; during the death sequence it is held at
		// full.
		float coreIntensity = dying ? 1f : ratio(260f, 300f, time);
		float t = Mth.clamp(time / 20f, 0f, 1f);
		// t is phase seconds clamped to 0..1; t=0.5 gives 320*0.25/0.5 = 160, and t=1 gives
		// 320/0.02 = 16000.
		final float coreScale = MAX_SCALE * t * t / Math.max(1f - t, MIN_DIVISOR);
		final ClientLevel level = ctx.getMinecraft().level;
		// Falls back to -64 when no level is loaded.
		double groundY = level == null ? -64.0 : level.getMinBuildHeight();
		// Slot 2 is left 0 because applyUniforms overrides it with each pass's intensity.
		setParams(bossParams, time / 20f, seed, 0f, fade);
		setParams(coreParams, (float) (baseX - eye.x), (float) (baseY - eye.y), (float) (baseZ - eye.z), (float) (groundY - eye.y));
		// Ring time counts seconds from phase tick 24, so it is negative for the first 24 ticks.
		setParams(ringParams, (time - 20f - 4f) / 20f, 0.25f, height, coreScale);
		setParams(beamParams, liftFade, coreIntensity, 0f, 0f);
		// A 0.15 ramp over phase ticks 20 to 60, plus 0.45 over death ticks 56 to 76; once the
		// lift starts it fades across the first 0.6 of the hold length, and always by fade.
		// Example: tick 40, not dying, gives 0.075.
		strength = (0.15f * ratio(20f, 60f, time)
				+ (dying ? 0.45000002f * ratio(56f, 76f, deathTime) : 0f))
				* (height < 0 ? 1f : 1f - ratio(HOLD_START, HOLD_START + HOLD_LENGTH * 0.6f, height)) * fade;
		WorldPostFx.setLayer(LAYER, strength, 1f);
		// emitTargets also offers this frame's sound targets; its result tells advanceWave whether
		// a cue has just begun.
		wave = WorldPostFx.advanceWave(LAYER, emitTargets(height, eye));

		// The first pass is registered only before the lift starts and uses intensity 1; the
		// second always runs, with intensity 2.
		if (height < 0) WorldPostPasses.register(text0(), true, uniforms -> applyUniforms(uniforms, 1f));
		WorldPostPasses.register(text1(), false, uniforms -> applyUniforms(uniforms, 2f));
	}

	private static void setParams(float[] arr, float x, float y, float z, float w) {
		arr[0] = x;
		arr[1] = y;
		arr[2] = z;
		arr[3] = w;
	}

	private void updateSlots(PhaseTimelines.Timeline p, float time, Vec3 eye) {
		// Missing entries read as zero offsets or -1 start, so a short phaseData array never
		// throws here.
		int[] d = p.phaseData;
		for (int i = 0; i < SLOT_COUNT; i++) {
			int base = i * 4, start = base + 3 < d.length ? d[base + 3] : -1;
			slotData[i * 4] = base < d.length ? (float) (d[base] / 8.0 - eye.x) : 0f;
			slotData[i * 4 + 1] = base + 1 < d.length ? (float) (d[base + 1] / 8.0 - eye.y) : 0f;
			slotData[i * 4 + 2] = base + 2 < d.length ? (float) (d[base + 2] / 8.0 - eye.z) : 0f;
			// Clamped at 0, so a start tick later than the current time reads as 0 s rather than a
			// negative value.
			slotData[i * 4 + 3] = start < 0 ? -1f : Math.max(0f, time - start) / 20f;
		}
		for (int i = 0; i < 2; i++) {
			// Portal record layout: side, along coordinate in eighths, start tick, across
			// coordinate in eighths.
			int base = 32 + i * 4, start = base + 2 < d.length ? d[base + 2] : -1;
			int side = base < d.length ? d[base] : 0;
			double along = base + 1 < d.length ? d[base + 1] / 8.0 : 0.0;
			double across = base + 3 < d.length ? d[base + 3] / 8.0 : 0.0;
			portalData[i * 4] = side;
			// Side 0 runs its along axis on X and its across axis on Z; any other side swaps them.
			portalData[i * 4 + 1] = (float) (along - (side == 0 ? eye.x : eye.z));
			portalData[i * 4 + 2] = start < 0 ? -1f : Math.max(0f, time - start) / 20f;
			portalData[i * 4 + 3] = (float) (across - (side == 0 ? eye.z : eye.x));
		}
	}

	private void applyUniforms(Uniforms u, float intensity) {
		// Both passes get the same values except the third boss component, which carries the pass
		// intensity.
		u.f1(text2(), wave);
		u.f4(text3(),
				bossParams[0], bossParams[1], intensity, bossParams[3]);
		u.f4(text4(), coreParams[0], coreParams[1], coreParams[2], coreParams[3]);
		u.f4(text5(), ringParams[0], ringParams[1], ringParams[2], ringParams[3]);
		u.f4(text6(), beamParams[0], beamParams[1], beamParams[2], beamParams[3]);
		u.vec4s(text7(), slotData);
		u.vec4s(text8(), portalData);
	}

	/**
	 * Places the layer's sound targets for the portals, the slots and the anchor; returns whether any of them has
	 * only just started.
	 */
	private boolean emitTargets(float height, Vec3 eye) {
		// Becomes true when any cue is within 0.2 s of its window opening.
		boolean near = false;
		for (int i = 0; i < 2; i++) {
			float blend = portalData[i * 4 + 2] - COLLIDE_OFFSET;
			// A portal counts only from 0.9 s to 1.5 s after its start; -1 (no start) is rejected
			// by the first test.
			if (portalData[i * 4 + 2] < 0 || blend < 0 || blend > CAPTURE_RANGE) continue;
			near |= blend < 0.2f;
			// True for side 0, matching updateSlots; adding the eye back rebuilds the absolute
			// along and across coordinates.
			boolean zSide = portalData[i * 4] < 0.5f;
			// The camera's across coordinate is clamped to within 200 blocks of the portal line,
			// and the height is kept at least 1.5 above the base.
			double sw = (zSide ? eye.z : eye.x) + portalData[i * 4 + 3],
					al = (zSide ? eye.x : eye.z) + portalData[i * 4 + 1],
					cl = Mth.clamp(zSide ? eye.z : eye.x, sw - 200.0, sw + 200.0),
					top = Math.max(eye.y, baseY + EYE_HEIGHT);
			// The weight is 0 within 4 blocks of the portal's along coordinate and full from 12
			// blocks away.
			float horizontal = ratio(4f, 12f, (float) Math.abs(al - (zSide ? eye.x : eye.z)));
			WorldPostFx.offerSoundTarget(LAYER, layerKey, zSide ? new Vec3(al, top, cl) : new Vec3(cl, top, al),
					(1f - ratio(0.2f, CAPTURE_RANGE, blend)) * horizontal);
		}
		for (int i = 0; i < SLOT_COUNT; i++) {
			float blend = slotData[i * 4 + 3] - SHOW_FADE_START;
			// Slots count from 0.8 s to 1.4 s after their start.
			if (slotData[i * 4 + 3] < 0 || blend < 0 || blend > CAPTURE_RANGE) continue;
			near |= blend < 0.2f;
			Vec3 at = new Vec3(eye.x + slotData[i * 4], eye.y + slotData[i * 4 + 1], eye.z + slotData[i * 4 + 2]);
			// Horizontal distance from the camera; a slot within 4 blocks gets weight 0.
			float horizontal = ratio(4f, 12f,
					(float) Math.hypot(slotData[i * 4], slotData[i * 4 + 2]));
			WorldPostFx.offerSoundTarget(LAYER, layerKey,
					clampToCamera(at, REACH), (1f - ratio(0.15f, CAPTURE_RANGE, blend)) * horizontal);
		}
		// The anchor target lasts until half the hold length past HOLD_START.
		float end = HOLD_START + HOLD_LENGTH * 0.5f;
		// Only during the lift, when height is 0 or more; its weight falls from 1 at HOLD_START to
		// 0 at end.
		if (height >= 0 && height < end) {
			near |= height < 0.2f;
			WorldPostFx.offerSoundTarget(LAYER, layerKey,
					clampToCamera(anchorPos(), REACH), 1f - ratio(HOLD_START, end, height));
		}
		return near;
	}

	/**
	 * Lifts a cue position to where the camera's look ray crosses its column, kept between eye height and the
	 * given rise above it.
	 */
	private static Vec3 clampToCamera(Vec3 pos, double rise) {
		Camera cam = Minecraft.getInstance().gameRenderer.getMainCamera();
		Vec3 eye = FrameCamera.getCameraPos();
		Vector3fc look = cam.getLookVector();
		double ex = eye.x - pos.x, ez = eye.z - pos.z,
				l2 = look.x() * look.x() + look.z() * look.z(),
				h = pos.y + EYE_HEIGHT;
		// When looking almost straight up or down the horizontal look length is near zero, so the
		// default height is kept.
		if (l2 > 1e-6) {
			// Distance along the look ray to the point nearest the cue column. Example: eye at X 0
			// looking along +X with cue at X 10 gives t = 10, so h = eye.y + look.y * 10.
			double t = -(ex * look.x() + ez * look.z()) / l2;
			if (t > 0) h = eye.y + look.y() * t;// camera ray through the cue column
		}
		// Bounded: a steep look angle would otherwise give very large heights.
		h = Mth.clamp(h, pos.y + EYE_HEIGHT, pos.y + Math.max(rise, EYE_HEIGHT));
		return new Vec3(pos.x, h, pos.z);
	}

	private static ResourceLocation soundLocation(String path) {
		// Namespace from text9, path prefix from text10.
		return ResourceLocation.fromNamespaceAndPath(text9(), text10() + path);
	}

	private static SoundEvent soundEvent(String path, float range) {
		// Key is path, separator and truncated range, so ranges such as 64.2 and 64.8 share one
		// cached event.
		return soundCache.computeIfAbsent(path + text11() + (int) range,
				s -> SoundEvent.createFixedRangeEvent(
						soundLocation(path), range));
	}

	private void playAt(String path, Vec3 pos, float range, float vol, float pitch) {
		// Positioned, range-limited sound in the hostile category with an unseeded random.
		Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(
				soundEvent(path, range), SoundSource.HOSTILE, vol, pitch, SoundInstance.createUnseededRandom(), pos.x, pos.y, pos.z));
	}

	private void playUi(String path, float vol) {
		// UI sounds ignore position; range 256 only selects the cache entry, and pitch is fixed at
		// 1.
		Minecraft.getInstance().getSoundManager().play(
				SoundApi.effects(SimpleSoundInstance.forUI(soundEvent(path, 256f), ONE, vol)));
	}

	@Override
	protected void onTick(Minecraft mc, ClientLevel level, PhaseTimelines.Timeline p, int tick) {
		Vec3 core = offsetFromBoss(ONE, Vec3.ZERO);
		// Phase tick schedule: tick 0 at the boss core, tick 2 nine blocks above it, ticks 20 and
		// 260 as UI sounds, and the loops from tick 24.
		if (tick == 0) {
			playAt(text12(), core, 160f, 1f, 1f);
		} else if (tick == 2) {
			playAt(text13(), offsetFromBoss(ONE, new Vec3(0, 9, 0)), 96f, 0.7f, 1f);
		} else if (tick == 20) {
			playUi(text14(), ONE);
		} else if (tick == 24) {// begin ambient loops
			// Safe to reach more than once because startLoops skips loops already created.
			startLoops();
		} else if (tick == 260) {
			playUi(text15(), ONE);
		}
	}

	@Override
	protected void onDeathTick(Minecraft mc, ClientLevel lvl, PhaseTimelines.Timeline p, int v) {
		// Death tick schedule; each case plays one UI sound at its own volume.
		switch (v) {
		case 10:
			playUi(text16(), 0.9f);
			break;
		case 56:
			playUi(text17(), ONE);
			break;
		case 66:
			playUi(text18(), 0.5f);
			break;
		case 76:
			playUi(text19(), ONE);
			break;
		case 77:
			playUi(text20(), 0.8f);
			break;
		case 120:
			playUi(text21(), 0.8f);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPhaseTime(Minecraft mc, ClientLevel level, PhaseTimelines.Timeline p, float time) {
		int[] d = p.phaseData;
		// Reads below use no bounds checks, so all eight slots and both portal records must be
		// present.
		if (d.length < 40) return;
		for (int i = 0; i < SLOT_COUNT; i++) {
			int base = i * 4, start = d[base + 3];
			if (start < 0) continue;
			Vec3 at = new Vec3(d[base] / 8.0, d[base + 1] / 8.0 + 1.0, d[base + 2] / 8.0);
			// Plays once per start tick: slotIds equal to start means the start sound played,
			// -2-start means the impact also played. Start 100 becomes 100, then -102 at tick 116.
			if (slotIds[i] != start && slotIds[i] != -2 - start) {
				slotIds[i] = start;
				playAt(text22(), at, 64f, 0.9f, 1f);
			}
		}
		for (int i = 0; i < SLOT_COUNT; i++) {
			int base = i * 4, start = d[base + 3];
			// Exact integer match, so the impact sound plays only during tick start + 16.
			if (start >= 0 && (int) time == start + 16
					&& slotIds[i] == start) {
				slotIds[i] = -2 - start;
				Vec3 at = new Vec3(d[base] / 8.0, d[base + 1] / 8.0 + 1.0, d[base + 2] / 8.0);
				playAt(text23(), at, 96f, 1f, 1f);
			}
		}
		Vec3 core = bossPos(ONE);
		for (int i = 0; i < 2; i++) {
			int base = 32 + i * 4, start = d[base + 2];
			if (start < 0) continue;
			double along = d[base + 1] / 8.0;
			// Side 0 puts the sound at the along X coordinate and the boss's Z; other sides use
			// the boss's X and along Z.
			Vec3 at = d[base] == 0 ? new Vec3(along, baseY + 1.0, core.z) : new Vec3(core.x, baseY + 1.0, along);
			if (sideIds[i] != start && sideIds[i] != -2 - start) {
				sideIds[i] = start;
				playAt(text24(), at, 128f, 1f, 1f);
			}
			// Uses >=, so the second sound plays on the first call at or after 18 ticks past the
			// start.
			if (sideIds[i] == start && time >= start + 18) {
				sideIds[i] = -2 - start;
				playAt(text25(), at, 160f, 1f, 1f);
			}
		}
	}

	/** Starts the four ambient loops that are not playing yet. */
	private void startLoops() {
		// The order matters: names[i] plays as loop i, whose volume tracks cell type i.
		String[] names = { text26(), text27(), text28(), text29() };
		for (int i = 0; i < loops.length; i++)
			if (loops[i] == null) {
				// Range 64 only affects the cache key here, because the loop is relative and
				// unattenuated.
				loops[i] = new LoopSound(soundEvent(names[i], 64f), i);
				Minecraft.getInstance().getSoundManager().play(loops[i]);
			}
	}

	private static int cellType(int hash) {
		// Of the eleven hash values, five map to type 0, two to 1, three to 2 and one to 3.
		return switch (hash) {
		case 2, 8 -> 1;
		case 3, 4, 10 -> 2;
		case 9 -> 3;
		default -> 0;
		};
	}

	/**
	 * Volume of the ambient loop for one cell type: its weighted share of the 3x3 cells around the player (the
	 * player's own cell counts three times), scaled by the attack's time envelope.
	 */
	private float sideWeight(int side) {
		PhaseTimelines.Timeline p = lineageEntry();
		if (p == null) return 0;
		Vec3 center = bossPos(ONE);
		// The boss position falls into 16-block cells counted from the base corner; floor keeps
		// negative offsets in the cell below.
		int canonX = Mth.floor((center.x - baseX) / 16.0),
				canonZ = Mth.floor((center.z - baseZ) / 16.0);
		float relevant = 0, total = 0;
		for (int dx = -1; dx <= 1; dx++)
			for (int dz = -1; dz <= 1; dz++) {
				int x = canonX + dx, z = canonZ + dz;
				// Total weight is always 3 + 8 = 11.
				float w = dx == 0 && dz == 0 ? 3f : 1f;
				total += w;
				if (cellType(cellHash(x, z, seed)) == side) relevant += w;
			}
		float time = p.ticksIntoPhase(ONE), deathTime = p.ticksIntoDeath(ONE);
		// Example: all nine cells match, phase tick 300 or later, not dying: 0.55 * 1 * 1 * 1 * 1
		// = 0.55. Before phase tick 20 the result is 0.
		return 0.55f * relevant / total * (0.55f + 0.45f * ratio(260f, 300f, time))
				* (Float.isNaN(deathTime) ? 1f : 1f - ratio(120f, 132f, deathTime)) * ratio(20f, 60f, time);
	}

	/** Decodes a constant with a key taken from the calling class and the requested name. */
	private static Object dOp(MethodHandles.Lookup lookup, String name, Class<?> type, String data) {
		// Addition binds tighter than XOR, so the key is (classHash * 31 + nameHash) XOR the
		// constant.
		int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xd20434ad;
		char[] chars = data.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Linear congruential step per character; the top 16 bits of the key are XORed into
			// that character.
			key = key * 1103515245 + 12345;
			chars[i] ^= key >>> 16;
		}
		if (type == long.class) {
			// Longs take four characters big-endian, ints take two, and any other type returns an
			// interned string.
			return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
		}
		if (type == int.class) {
			return chars[0] << 16 | chars[1];
		}
		return new String(chars).intern();
	}

	private static String text0() {
		// Lazy linking: the first call resolves the value and keep stores it in cell 0; later
		// calls reuse the cell, and a cached failure is rethrown every time.
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(0, null, e);
			}
		}
		return (String) linked.get();
	}

	private static MethodHandle bootstrapHandle() {
		// Cell 1 holds the handle every text method passes to Linkage.constant; a reflective
		// failure is cached as the matching LinkageError.
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(IIlI1.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException e) {
				linked = Linkage.keep(1, null, Linkage.failure(e));
			} catch (LinkageError e) {
				linked = Linkage.keep(1, null, e);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType bootstrapType() {
		// Same parameter and return types as dOp.
		Class<?>[] parameters = { MethodHandles.Lookup.class, String.class, Class.class, String.class };
		return MethodType.methodType(Object.class, parameters);
	}

	private static String text1() {
		// Each textN uses cell N + 1, since cell 1 belongs to bootstrapHandle.
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(2, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text2() {
		// Name under which applyUniforms sets the wave value.
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(3, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text3() {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(4, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text4() {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(5, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text5() {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(6, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text6() {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(7, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text7() {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(8, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text8() {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(9, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text9() {
		// Namespace for every sound location built by soundLocation.
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(10, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text10() {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(11, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text11() {
		// Separator between path and range in the sound cache key.
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(12, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text12() {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(13, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text13() {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(14, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text14() {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(15, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text15() {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(16, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text16() {
		Linkage linked = Linkage.cells.get(17);
		if (linked == null) {
			try {
				linked = Linkage.keep(17,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(17, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text17() {
		Linkage linked = Linkage.cells.get(18);
		if (linked == null) {
			try {
				linked = Linkage.keep(18,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(18, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text18() {
		Linkage linked = Linkage.cells.get(19);
		if (linked == null) {
			try {
				linked = Linkage.keep(19,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(19, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text19() {
		Linkage linked = Linkage.cells.get(20);
		if (linked == null) {
			try {
				linked = Linkage.keep(20,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(20, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text20() {
		Linkage linked = Linkage.cells.get(21);
		if (linked == null) {
			try {
				linked = Linkage.keep(21,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(21, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text21() {
		Linkage linked = Linkage.cells.get(22);
		if (linked == null) {
			try {
				linked = Linkage.keep(22,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(22, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text22() {
		Linkage linked = Linkage.cells.get(23);
		if (linked == null) {
			try {
				linked = Linkage.keep(23,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(23, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text23() {
		Linkage linked = Linkage.cells.get(24);
		if (linked == null) {
			try {
				linked = Linkage.keep(24,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(24, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text24() {
		Linkage linked = Linkage.cells.get(25);
		if (linked == null) {
			try {
				linked = Linkage.keep(25,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(25, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text25() {
		Linkage linked = Linkage.cells.get(26);
		if (linked == null) {
			try {
				linked = Linkage.keep(26,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(26, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text26() {
		// text26 to text29 name the four ambient loops started together by startLoops.
		Linkage linked = Linkage.cells.get(27);
		if (linked == null) {
			try {
				linked = Linkage.keep(27,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(27, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text27() {
		Linkage linked = Linkage.cells.get(28);
		if (linked == null) {
			try {
				linked = Linkage.keep(28,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(28, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text28() {
		Linkage linked = Linkage.cells.get(29);
		if (linked == null) {
			try {
				linked = Linkage.keep(29,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(29, null, e);
			}
		}
		return (String) linked.get();
	}

	private static String text29() {
		Linkage linked = Linkage.cells.get(30);
		if (linked == null) {
			try {
				linked = Linkage.keep(30,
						Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(30, null, e);
			}
		}
		return (String) linked.get();
	}

	/** Looping ambient sound whose volume follows sideWeight for its cell type. */
	private final class LoopSound extends AbstractTickableSoundInstance {
		private final int slot;

		LoopSound(SoundEvent event, int slot) {
			// relative with no attenuation keeps the loop at the listener, so only volume changes
			// it.
			super(event, SoundSource.HOSTILE, SoundInstance.createUnseededRandom());
			this.slot = slot;
			looping = true;
			relative = true;
			attenuation = SoundInstance.Attenuation.NONE;
			// Starts nearly silent; tick sets the real level each tick, never below 0.001.
			volume = 0.001f;
		}

		@Override
		public void tick() {
			// Stops itself when the layer is disposed or its timeline is gone, even if dispose
			// never reached it.
			if (IIlI1.this.isDisposed() || IIlI1.this.lineageEntry() == null) {
				stop();
				return;
			}
			volume = Math.max(0.001f, IIlI1.this.sideWeight(slot));
		}
	}

	private static final class Linkage {
		/**
		 * One cell per lazily linked value: 0 for text0, 1 for the bootstrap handle, 2 to 30 for
		 * text1 to text29.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(31);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int slot, Object value, LinkageError error) {
			// Only the first result is stored, so threads racing on one cell all return the same
			// linkage.
			cells.compareAndSet(slot, null, new Linkage(value, error));
			return cells.get(slot);
		}

		Object get() {
			// A stored failure is thrown again on every read instead of retrying the link.
			if (error != null) throw error;
			return value;
		}

		static Object site(MethodHandle factory, Object... args) {
			try {
				Object result = factory.invokeWithArguments(args);
				if (!(result instanceof CallSite)) throw new ClassCastException();
				// args[2] must be the expected type, which the call site's target type has to
				// equal.
				if (!((CallSite) result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
				return result;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(MethodHandle factory, Object... args) {
			try {
				// The factory must accept at least two parameters with a Lookup first; otherwise
				// linking fails at once.
				if (factory.type().parameterCount() < 2 || factory.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				// Identity over the requested class casts the factory's result to that type,
				// failing if it does not fit.
				return MethodHandles.identity((Class<?>) args[2]).invoke(factory.invokeWithArguments(args));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static LinkageError failure(ReflectiveOperationException e) {
			// Later checks override earlier ones, so each reflective exception maps to its
			// matching LinkageError, and the cause is kept.
			if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
			LinkageError out = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException) out = new IllegalAccessError(e.getMessage());
			if (e instanceof NoSuchMethodException) out = new NoSuchMethodError(e.getMessage());
			if (e instanceof NoSuchFieldException) out = new NoSuchFieldError(e.getMessage());
			out.initCause(e.getCause() == null ? e : e.getCause());
			return out;
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			// The unchecked generic cast lets any Throwable leave without a throws clause.
			throw (T) t;
		}
	}
}
