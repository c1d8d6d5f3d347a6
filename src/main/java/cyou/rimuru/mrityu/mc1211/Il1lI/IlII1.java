/*
 * Draws one boss attack's client-side effects. For each of up to twelve targets it draws a tinted
 * beam from a point hovering above the target down to the target itself. At age 92 it adds a
 * ground-dependent spark ring, a particle burst and a timed sound, while emit adds a screen flash
 * and haze scaled by fadeAfter(92, 5). scheduleCues drives renderPoints, which uses offsetPos for
 * each beam's top end and renderSpark for the impact. The sound label and the seed step are
 * decoded constants, cached in Linkage cells 2 and 0, and both are decoded through the bootstrap
 * handle cached in cell 1.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.attack.BossAttacks;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Holds no instance fields, so the single registered instance serves every attack, and all
 * per-attack data arrives through the ClientAttack argument.
 */
public final class IlII1 implements AttackVisual {
    /** Registers the visual under its attack's key, one of the special attacks' public keys. */
    public static void register(VisualRegistry registry) {
        registry.add(BossAttacks.STRING_1, new IlII1());
    }

    @Override
    public void scheduleCues(ClientAttack context) {
        // context.time() becomes the age that every timing threshold below is compared against.
        renderPoints(context, context.beams(), context.time());
    }

    /**
     * Chooses between two fixed packed colours: tier 4 or higher takes the first one, and every
     * lower tier takes the second.
     */
    private static int pickTint(ClientAttack context) {
        return context.tier() >= 4 ? -793933 : -1777712;
    }

    private static void renderPoints(ClientAttack context, BeamBatch batch, float age) {
        // Caps the loop at twelve slots, so an attack with 20 targets still draws only 12.
        int count = Math.min(12, context.targetCount());
        for (int i = 0; i < count; ++i) {
            Vec3 pos;
            // Skips slots with no target and any age outside 18 to 94 inclusive; the continue also
            // skips the spark check, so sparks can only fire inside that window.
            if (!context.hasTarget(i) || age < 18.0f || age > 94.0f) continue;
            Vec3 rising = IlII1.offsetPos(context, pos = context.target(i), age, i);
            // Multiplies a fade-in over ages 26 to 32 by a fade-out over ages 86 to 90; at age 29
            // the first factor is clamp01(0.5), and at age 88 the second is 1 - clamp01(0.5).
            float vis = Easing.clamp01((age - 26.0f) / 6.0f) * (1.0f - Easing.clamp01((age - 86.0f) / 4.0f));
            // Only the beam is dropped below this threshold; the spark check after it still runs.
            if (vis > 0.02f) {
                // twinkle swings between 0.5 and 1.0, and adding the slot index to the phase keeps
                // neighbouring beams out of step.
                float twinkle = 0.75f + 0.25f * (float)Math.sin((double)age * 0.25 + (double)i);
                // The beam starts one block below the hovering point and ends 0.1 above the
                // target; its start alpha is 0.55·vis·twinkle and its end alpha is 0.1·vis.
                batch.prepare(rising.add(0.0, -1.0, 0.0), pos.add(0.0, 0.1, 0.0), 0.22f, Argb.withAlpha(IlII1.pickTint(context), 0.55f * vis * twinkle), Argb.withAlpha(IlII1.pickTint(context), 0.1f * vis), BlendMode.int__2).add();
            }
            // Gated on context.crossed(92), so the impact runs only on frames where that check
            // holds and only for slots that passed the tests above.
            if (context.crossed(92.0f)) {
                IlII1.renderSpark(context, pos, i);
            }
        }
    }

    /**
     * Height above the target is 10 + 4·fly − 8.6·sink·(1 − settle) + 8·settle. With fly 1 and
     * sink 0 that gives 14, with sink 1 and settle 0 it gives 1.4, and at settle 1 the sink term
     * drops out, leaving 18 plus any fly.
     */
    static Vec3 offsetPos(ClientAttack context, Vec3 pos, float age, int i) {
        float fly = Easing.triangle(age, 82.0f, 89.0f, 90.0f);
        // The sink curve starts at age 89 and spans three time units, while settle starts at age
        // 95 and spans ten.
        float sink = Easing.easeIn(3, (age - 89.0f) / 3.0f);
        float settle = Easing.clamp01((age - 95.0f) / 10.0f);
        return pos.add(0.0, 10.0 + 4.0 * (double)fly - 8.6 * (double)sink * (1.0 - (double)settle) + 8.0 * (double)settle, 0.0);
    }

    private static void renderSpark(ClientAttack context, Vec3 pos, int i) {
        Minecraft minecraft = Minecraft.getInstance();
        // With no level loaded, GroundKind.do_ is used instead of probing the ground at the
        // target.
        GroundKind light = minecraft.level == null ? GroundKind.do_ : GroundProbe.probe(minecraft.level, pos).getGround();
        // The ring radius shrinks from 5.5 to 3.5 above six targets; adding phaseUnit()·i to the
        // seed gives each slot its own ring, and the long arithmetic wraps on overflow.
        StrikeSpark.ring(context, pos, light, context.targetCount() > 6 ? 3.5f : 5.5f, context.seed() + IlII1.phaseUnit() * (long)i);
        // The burst drops from 28 to 14 particles above six targets, and its colour follows the
        // same ground kind as the ring.
        context.particles().burst(pos.add(0.0, 0.3, 0.0), new Vector3f(0.0f, 1.0f, 0.0f), context.targetCount() > 6 ? 14 : 28, 0.55f, 16.0f, 0.6f, StrikeSpark.colourFor(light), EmitterSettings.ParticleShape.try_, BlendMode.int__2);
        // The sound is scheduled for age 92 at the target's position, converted into the attack
        // frame's local coordinates.
        context.sounds().playAtTimed(92.0f, IlII1.label(), 2.0f, 1.0f, context.frame().toLocal(pos));
    }

    @Override
    public void emit(ClientAttack context, VisualOutput flash) {
        // Flash strength is 0.6·fade and haze strength is 0.45·fade; both are skipped once fade is
        // at or below 0.01.
        float fade = context.fadeAfter(92.0f, 5.0f);
        if (fade > 0.01f) {
            flash.flashAndHaze(0.6f * fade, 0.45f * fade);
        }
    }

    @Override
    public void drawIcon(AttackIcon shape, int segs) {
        // Draws a square outline from four segments at ±0.75, then two dots at y −0.15 and an arc
        // centred at (0, 0.45).
        shape.begin(segs);
        shape.segment(-0.75f, -0.75f, 0.75f, -0.75f, 0.16f);
        shape.segment(0.75f, -0.75f, 0.75f, 0.75f, 0.16f);
        shape.segment(0.75f, 0.75f, -0.75f, 0.75f, 0.16f);
        shape.segment(-0.75f, 0.75f, -0.75f, -0.75f, 0.16f);
        shape.dot(-0.25f, -0.15f, 0.08f);
        shape.dot(0.25f, -0.15f, 0.08f);
        shape.arc(0.0f, 0.45f, 0.3f, 0.07f, 0.55f, 0.95f);
    }

    @Override
    public int order() {
        return 10;
    }

    /**
     * The first call decodes a long through the bootstrap and stores it in cell 0, and later calls
     * just read that cell; a failed link is stored too.
     */
    private static long phaseUnit() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.constant(IlII1.bootstrapHandle(), MethodHandles.lookup(), "", Long.TYPE, ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        // Unboxes the stored Long; a stored failure is thrown by get() before this cast.
        return (Long)linked.get();
    }

    /**
     * Resolves a static method on this class with type (Lookup, String, Class, String) returning
     * Object, and caches it in cell 1; reflective exceptions are converted into LinkageErrors by
     * failure().
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(IlII1.class, "", MethodType.methodType(Object.class, MethodHandles.Lookup.class, String.class, Class.class, String.class)), null);
            }
            catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            }
            catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle)linked.get();
    }

    /**
     * Works like phaseUnit but requests String.class and caches the result in cell 2.
     */
    private static String label() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.constant(IlII1.bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        return (String)linked.get();
    }

    // Bootstrap for the encoded constants; found reflectively, so its name stays.
    private static Object a(MethodHandles.Lookup caller, String name, Class<?> type, String value) {
        // Because + binds tighter than ^, the XOR applies to the whole sum of 31 times the
        // class-name hash plus the name hash.
        int state = caller.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x1C153F56;
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            // Each step is a linear congruential update, and each char is XORed with bits 16 to 31
            // of the new state.
            state = state * 1103515245 + 12345;
            chars[i] = (char)(chars[i] ^ (char)(state >>> 16));
        }
        if (type == Long.TYPE) {
            // Packs the first four chars, 16 bits each, most significant first, so a long needs at
            // least four chars and an int needs two.
            return (long)chars[0] << 48 | (long)chars[1] << 32 | (long)chars[2] << 16 | (long)chars[3];
        }
        if (type == Integer.TYPE) {
            return chars[0] << 16 | chars[1];
        }
        // Interning makes repeated decodes of equal text share one String instance.
        return new String(chars).intern();
    }

    // Lazily linked values; a failed link is cached and rethrown on every use.
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(3);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet lets the first stored result win; a racing thread drops its own result
            // and returns the stored one, so every caller sees the same value or error.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Calls the bootstrap and accepts only a CallSite whose target type equals arguments[2];
         * Errors pass through, and any other throwable is wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object site = bootstrap.invokeWithArguments(arguments);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)site).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // Rejects a bootstrap handle with fewer than two parameters or whose first
                // parameter is not a Lookup.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // Running the result through an identity handle of the requested type unboxes or
                // casts it, so a mismatched result throws, and that failure is caught below and
                // wrapped in BootstrapMethodError.
                return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Returns a LinkageError cause directly; otherwise it maps IllegalAccessException,
         * NoSuchMethodException and NoSuchFieldException to the matching Error and anything else
         * to IncompatibleClassChangeError, with the cause chained.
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
