/*
 * Registers a four-phase boss attack of kind for_. Its strikes are pattern fields placed at the
 * first locked target, or at the owner's origin when there is none, and stepped diagonally by ring
 * index. addAttacks sets each phase's windup, active time and lock, then addLayer adds one dynamic
 * strike and one matching cue per ring entry for both variants. At run time buildSpawn makes the
 * damaging shape and buildEffect raises ghost blocks at the same centre, each deriving a pattern
 * amount from the run seed through pickAmount. Its texts, tick count and seed constants come from
 * cells in the nested Linkage cache, resolved on first use.
 */
package cyou.rimuru.mrityu.mc1211.boss.attack.moves;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSet;
import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;
import cyou.rimuru.mrityu.mc1211.boss.attack.StrikeShape;
import cyou.rimuru.mrityu.mc1211.boss.attack.TargetLock;
import cyou.rimuru.mrityu.mc1211.boss.attack.WorldEffects;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.world.phys.Vec3;

public final class II1l {
	
	/**
	 * Resolved during class initialization, so a stored resolving error is thrown while the class
	 * initializes.
	 */
	public static final int TICKS = loadTicks();
	public static final double SCALE = 1.0D;
	public static final double HEIGHT = 64.0D;
	public static final double RANGE = 250.0D;
	public static final double RADIUS = 17.9D;
	
	private static final double DAMAGE = 12.0D;
	/**
	 * buildEffect raises no ghost blocks for a centre farther than this from the owner's origin.
	 */
	private static final double MAX_DISTANCE = 128.0D;
	
	private II1l() {
	}
	
	public static void addAttacks(AttackSet manager) {
		// Phase 1 waits 44 ticks of windup and is active for 72. The lock at tick -44 falls at the
		// start of the windup and has no lead, so it fixes the target's plain position.
		AttackSpec.Builder sb = AttackSpec
				.builder(AttackSpec.Kind.for_, 4, loadText4())
				.labels(loadText2(), loadText3())
				.hint(loadText1())
				.setWindup(44)
				.setActive(72)
				.addLock(TargetLock.atTick(-44));
		// Stage 1 has a single ring entry at tick offset 0 with delay 20.
		addLayer(sb, 1, new int[] { 0 }, new float[] { 20.0F });
		// In every phase the lock tick equals minus the windup, so the target is always fixed as
		// the windup begins.
		sb.nextPhase(2).setWindup(42).setActive(72).addLock(TargetLock.atTick(-42));
		// The second entry starts 18 ticks later, and index 1 is offset by countFor(2) = 4 blocks
		// on both x and z.
		addLayer(sb, 2, new int[] { 0, 18 }, new float[] { 10.0F, 10.0F });
		sb.nextPhase(3).setWindup(40).setActive(90).addLock(TargetLock.atTick(-40));
		addLayer(sb, 3, new int[] { 0, 16, 32 }, new float[] { 7.0F, 7.0F, 6.0F });
		sb.nextPhase(4).setWindup(40).setActive(90).addLock(TargetLock.atTick(-40));
		// Stage 4 narrows the radius to 8 and the spacing to 1.5. countFor still gives 4, so the
		// offsets stay 0, 4 and 8 as in phase 3.
		addLayer(sb, 4, new int[] { 0, 16, 32 }, new float[] { 7.0F, 7.0F, 6.0F });
		manager.addSpec(sb.closePhases().setTiers(1, 2, 3, 4).markFar().markArena().markAimed().mark().build());
	}
	
	public static double radiusFor(int stage) {
		return stage >= 4 ? 8.0D : 9.0D;
	}
	
	public static double spacingFor(int stage) {
		return stage >= 4 ? 1.5D : 2.0D;
	}
	
	/**
	 * The step per ring index: (int) (9 / 2) = 4 below stage 4 and (int) (8 / 2) = 4 from stage 4,
	 * so every stage steps 4 blocks.
	 */
	public static int countFor(int stage) {
		return (int) (radiusFor(stage) / 2.0D);
	}
	
	/**
	 * x and z shift by the same amount and y is kept, so index 2 at any stage lands at base plus
	 * (8, 0, 8).
	 */
	public static Vec3 offsetPosition(Vec3 base, int stage, int index) {
		int distance = countFor(stage) * index;
		return base.add(distance, 0.0D, distance);
	}
	
	/**
	 * Index 0 takes the folded seed as is. Other indices pass the index, loadCount() and that base
	 * to IIll.hash, so each ring entry gets its own amount from one seed.
	 */
	public static int pickAmount(long seed, int index) {
		int base = cyou.rimuru.mrityu.mc1211.boss.attack.IIll.foldLong(seed);
		return index == 0 ? base : cyou.rimuru.mrityu.mc1211.boss.attack.IIll.hash(index, loadCount(), base);
	}
	
	/**
	 * Only the radius, the spacing and the amount vary; every other argument is a fixed constant
	 * of this class.
	 */
	private static StrikeShape.Pattern createData(int stage, int amount) {
		return new StrikeShape.Pattern(0, amount, radiusFor(stage), spacingFor(stage),
				SCALE, HEIGHT, RANGE, RADIUS, false, DAMAGE, 0, 0.0D, 0.0D);
	}
	
	/**
	 * ring holds each entry's tick offset and delays the matching delay. delays[j] is read for
	 * each j of ring, so delays must be at least as long. Both variants receive identical strikes
	 * and cues.
	 */
	private static void addLayer(
			AttackSpec.Builder sb, int stage, int[] ring, float[] delays) {
		for (int i = 0; i < 2; i++) {
			if (i == 0) {
				sb.firstVariant();
			} else {
				sb.secondVariant();
			}
			for (int j = 0; j < ring.length; j++) {
				// j changes each pass, so the lambdas capture this per-iteration copy.
				int index = j;
				// The shape is built only when the strike runs, so its centre follows the target
				// locked for that run.
				sb.addDynamicStrike(
					ring[j],
					26,
					entry -> buildSpawn(entry, stage, index),
					delays[j],
					0.0D,
					0);
				// The cue fires at the same tick offset as its strike and raises ghost blocks for
				// the same stage and index.
				sb.addCue(ring[j], entry -> buildEffect(entry, stage, index));
			}
		}
	}
	
	private static StrikeShape buildSpawn(
			AttackSpec.RunContext entry, int stage, int index) {
		// The spawn mixes the seed with cells 7 and 8, while the effect uses cells 9 and 10, so
		// the two amounts need not match.
		return new StrikeShape.PlacedPattern(
			offsetPosition(originOf(entry), stage, index),
			createData(stage, pickAmount(entry.seed() * loadSpawnScale() + loadSpawnOffset(), index)));
	}
	
	private static void buildEffect(AttackSpec.RunContext entry, int stage, int index) {
		Vec3 base = offsetPosition(originOf(entry), stage, index);
		// raisePattern skips the centre when it lies more than MAX_DISTANCE from the owner's
		// origin.
		WorldEffects.raisePattern(entry.level(),
			createData(stage, pickAmount(entry.seed() * loadEffectScale() + loadEffectOffset(), index)), entry.owner(),
			new Vec3[] { base }, MAX_DISTANCE);
	}
	
	private static Vec3 originOf(
			AttackSpec.RunContext entry) {
		Vec3[] points = entry.targets();
		// The owner's origin is used when targets is null or empty, or when its first entry is
		// null.
		return points != null && points.length > 0 && points[0] != null ? points[0] : entry.owner().originPos();
	}
	
	// Constant bootstrap, resolved reflectively: decrypts the encoded value into a long, int or String.
	private static Object eX(MethodHandles.Lookup lookup, String name, Class<?> type, String encoded) {
		// The key mixes the lookup class name and the requested name. Each character is XORed with
		// the top 16 bits of the next linear congruential step, so the same inputs always decode
		// the same way.
		int key = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xA6F72BCD;
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			key = key * 1103515245 + 12345;
			chars[i] ^= (char) (key >>> 16);
		}
		// A long packs the first four characters big-endian, 16 bits each, and needs at least
		// four. An int needs two, and any other type yields the whole array as an interned string.
		if (type == long.class) {
			return ((long) chars[0] << 48) | ((long) chars[1] << 32) | ((long) chars[2] << 16) | chars[3];
		}
		if (type == int.class) return (chars[0] << 16) | chars[1];
		return new String(chars).intern();
	}
	
	
	/**
	 * Reads cell 0 and, if it is empty, resolves the value through the decoder and stores the
	 * outcome with keep. A LinkageError is stored too, so later calls rethrow it instead of
	 * retrying.
	 */
	private static int loadTicks() {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0, Linkage.constant(decoderHandle(), MethodHandles.lookup(), "", int.class,
						""), null);
			} catch (LinkageError failure) {
				linked = Linkage.keep(0, null, failure);
			}
		}
		// get() throws a stored error or returns the boxed Integer, which is unboxed here.
		return (int) linked.get();
	}
	
	/**
	 * Cell 1 holds the decoder handle that every constant loader passes to Linkage.constant. A
	 * reflective failure becomes a LinkageError through Linkage.failure so that it can be stored.
	 */
	private static MethodHandle decoderHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1,
						MethodHandles.lookup().findStatic(II1l.class, "", decoderType()), null);
			} catch (ReflectiveOperationException failure) {
				linked = Linkage.keep(1, null, Linkage.failure(failure));
			} catch (LinkageError failure) {
				linked = Linkage.keep(1, null, failure);
			}
		}
		return (MethodHandle) linked.get();
	}
	
	/**
	 * Matches eX's parameters (Lookup, String, Class, String) returning Object.
	 */
	private static MethodType decoderType() {
		Class<?>[] parameters = { MethodHandles.Lookup.class, String.class, Class.class, String.class };
		return MethodType.methodType(Object.class, parameters);
	}
	
	/**
	 * Cells 2 to 5 hold the four texts and follow the same resolve-once pattern.
	 */
	private static String loadText1() {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.constant(decoderHandle(), MethodHandles.lookup(), "", String.class,
						""), null);
			} catch (LinkageError failure) {
				linked = Linkage.keep(2, null, failure);
			}
		}
		return (String) linked.get();
	}
	
	private static String loadText2() {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, Linkage.constant(decoderHandle(), MethodHandles.lookup(), "", String.class,
						""), null);
			} catch (LinkageError failure) {
				linked = Linkage.keep(3, null, failure);
			}
		}
		return (String) linked.get();
	}
	
	private static String loadText3() {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.constant(decoderHandle(), MethodHandles.lookup(), "", String.class,
						""), null);
			} catch (LinkageError failure) {
				linked = Linkage.keep(4, null, failure);
			}
		}
		return (String) linked.get();
	}
	
	private static String loadText4() {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5, Linkage.constant(decoderHandle(), MethodHandles.lookup(), "", String.class,
						""), null);
			} catch (LinkageError failure) {
				linked = Linkage.keep(5, null, failure);
			}
		}
		return (String) linked.get();
	}
	
	/**
	 * Cell 6 holds the int that pickAmount passes to IIll.hash for non-zero indices.
	 */
	private static int loadCount() {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6, Linkage.constant(decoderHandle(), MethodHandles.lookup(), "", int.class,
						""), null);
			} catch (LinkageError failure) {
				linked = Linkage.keep(6, null, failure);
			}
		}
		return (int) linked.get();
	}
	
	/**
	 * Cells 7 to 10 hold the scale and offset pairs used as seed * scale + offset. The long
	 * arithmetic wraps silently on overflow.
	 */
	private static long loadSpawnScale() {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, Linkage.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
						""), null);
			} catch (LinkageError failure) {
				linked = Linkage.keep(7, null, failure);
			}
		}
		return (long) linked.get();
	}
	
	private static long loadSpawnOffset() {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8, Linkage.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
						""), null);
			} catch (LinkageError failure) {
				linked = Linkage.keep(8, null, failure);
			}
		}
		return (long) linked.get();
	}
	
	private static long loadEffectScale() {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9, Linkage.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
						""), null);
			} catch (LinkageError failure) {
				linked = Linkage.keep(9, null, failure);
			}
		}
		return (long) linked.get();
	}
	
	private static long loadEffectOffset() {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10, Linkage.constant(decoderHandle(), MethodHandles.lookup(), "", long.class,
						""), null);
			} catch (LinkageError failure) {
				linked = Linkage.keep(10, null, failure);
			}
		}
		return (long) linked.get();
	}
	
	// Lazily linked cells holding either a resolved value or the error raised while resolving it.
	private static final class Linkage {
		/**
		 * Holds one cell for each loader index, 0 to 10.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(11);
		final Object value;
		final LinkageError error;
		
		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}
		
		/**
		 * Only the first stored outcome survives the compareAndSet. A caller that loses a race
		 * gets the winner's Linkage, so every caller sees the same value or error.
		 */
		static Linkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}
		
		Object get() {
			if (error != null) throw error;
			return value;
		}
		
		/**
		 * The bootstrap must return a CallSite whose target type equals arguments[2]. Errors pass
		 * through unchanged, and any other throwable is wrapped in BootstrapMethodError.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) throw new ClassCastException();
				if (!((CallSite) made).getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException();
				return made;
			} catch (Error failure) {
				throw failure;
			} catch (Throwable failure) {
				throw new BootstrapMethodError(failure);
			}
		}
		
		/**
		 * The handle's first parameter must be a Lookup. The result passes through identity of the
		 * requested class, arguments[2], which casts or unboxes it so a value of the wrong kind
		 * fails here.
		 */
		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error failure) {
				throw failure;
			} catch (Throwable failure) {
				throw new BootstrapMethodError(failure);
			}
		}
		
		/**
		 * A LinkageError cause is returned as is. Otherwise the matching error type is chosen,
		 * IncompatibleClassChangeError by default, and the original cause is attached.
		 */
		static LinkageError failure(ReflectiveOperationException failure) {
			if (failure.getCause() instanceof LinkageError) return (LinkageError) failure.getCause();
			LinkageError error = new IncompatibleClassChangeError(failure.getMessage());
			if (failure instanceof IllegalAccessException) error = new IllegalAccessError(failure.getMessage());
			if (failure instanceof NoSuchMethodException) error = new NoSuchMethodError(failure.getMessage());
			if (failure instanceof NoSuchFieldException) error = new NoSuchFieldError(failure.getMessage());
			error.initCause(failure.getCause() == null ? failure : failure.getCause());
			return error;
		}
		
		/**
		 * Rethrows any throwable without a checked declaration by means of the generic cast.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable failure) throws T {
			throw (T) failure;
		}
	}
}
