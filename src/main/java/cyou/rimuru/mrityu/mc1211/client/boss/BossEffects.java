/*
 * Keeps per-boss client effect state keyed by boss id, filled from server disruption payloads,
 * advanced once per client tick and turned into post-processing passes for rendering. handleUpdate
 * creates or refreshes an entry, sets intensity and hold, and on an anchor update moves the anchor
 * relative to the fight centre, plays sounds and shakes the camera. tick counts the hold down,
 * then drains intensity and removes the entry once both intensity and hold are zero. getIntensity
 * and addPostPasses read the same map and interpolate between prevIntensity and intensity with the
 * partial tick. Time windows, the initial anchor timestamp and the shader and uniform names come
 * from lazily resolved cells in the nested Linkage table rather than literals.
 */
package cyou.rimuru.mrityu.mc1211.client.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.DisruptionPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientVirtualEntities;
import cyou.rimuru.mrityu.mc1211.Il1lI.FrameContext;
import cyou.rimuru.mrityu.mc1211.Il1lI.FrameCamera;
import cyou.rimuru.mrityu.mc1211.Il1lI.ClientSounds;
import cyou.rimuru.mrityu.mc1211.boss.II1l;
import cyou.rimuru.mrityu.mc1211.boss.FightCentre;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;
import cyou.rimuru.rimulib.mc1211.client.render.Uniforms;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side boss disruption effects driven by the server's {@link DisruptionPayload} updates. For each affected boss it
 * tracks the eased intensity, a hold countdown and an anchor point, plays the matching sounds, and exposes the
 * state as {@link PostPass}es.
 *
 * <p>All state lives on the client tick thread; the post passes built in {@link #addPostPasses} capture plain
 * values.
 */
public final class BossEffects {

    /**
     * After this many ticks without an update, tick forces the hold to zero, so a stale hold
     * cannot keep an effect alive. For example, a hold of 200 from the server is counted down to
     * 140 and then cut to zero on the 61st tick without a refresh.
     */
    private static final int HOLD_TICKS_MAX = 60;
    /**
     * Rotation rate in radians per second. addPostPasses multiplies elapsed seconds (ticks / 20)
     * by this rate and wraps the result at 2π, so one full turn takes about 105 seconds.
     */
    private static final double ROTATION_SPEED = 0.06;

    /**
     * Per-boss state. The prevIntensity and intensity pair lets frames interpolate between ticks.
     * While holdTicks is positive, intensity stays fixed. The released flag keeps the release
     * sound to one play per hold.
     */
    private static final class Effect {
        float intensity, prevIntensity;
        int holdTicks;
        int ticksSinceUpdate;
        long startTick = unsetStartTick();
        Vec3 anchor = Vec3.ZERO;
        boolean released;

        /**
         * Seeds an int from the lookup class name, the requested name and a fixed constant. It
         * then steps that int as a linear congruential generator for each char and XORs the char
         * with the generator's high 16 bits. For long types the first four chars are packed
         * big-endian into 64 bits, and for int types the first two are packed. Any other type is
         * returned as an interned String.
         */
        private static Object decodeConstant(java.lang.invoke.MethodHandles.Lookup l, String n, Class<?> type, String enc) {
            int mask = l.lookupClass().getName().hashCode() * 31 + n.hashCode() ^ 0x243E3CE2;
            char[] c = enc.toCharArray();
            for (int i = 0; i < c.length; i++) { mask = mask * 1103515245 + 12345; c[i] ^= mask >>> 16; }
            if (type == Long.TYPE) {
                return (long) c[0] << 48 | (long) c[1] << 32 | (long) c[2] << 16 | c[3];
            }
            if (type == Integer.TYPE) {
                return (c[0] << 16) | c[1];
            }
            return new String(c).intern();
        }

        /**
         * Resolves the initial startTick through cell 9 on first use. A LinkageError is stored in
         * that cell, so each later Effect construction rethrows the same error instead of
         * retrying.
         */
        private static long unsetStartTick() {
            Linkage l = Linkage.cells.get(9);
            if (l == null) try {
                l = Linkage.keep(9, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", Long.TYPE, ""), null);
            } catch (LinkageError e) { l = Linkage.keep(9, null, e); }
            return (long) l.get();
        }

        /**
         * Cached in cell 10. A reflective failure is converted by Linkage.failure into the
         * matching LinkageError and cached, so every later caller sees that error.
         */
        private static java.lang.invoke.MethodHandle bootstrapHandle() {
            Linkage l = Linkage.cells.get(10);
            if (l == null) try {
                l = Linkage.keep(10, java.lang.invoke.MethodHandles.lookup().findStatic(Effect.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) { l = Linkage.keep(10, null, Linkage.failure(e)); }
            catch (LinkageError e) { l = Linkage.keep(10, null, e); } return (java.lang.invoke.MethodHandle) l.get();
        }

        /**
         * The (Lookup, String, Class, String) to Object shape matches decodeConstant's parameters.
         * Linkage.constant also requires the first parameter to be a Lookup.
         */
        private static java.lang.invoke.MethodType bootstrapType() {
            return java.lang.invoke.MethodType.methodType(Object.class, new Class<?>[]{
                java.lang.invoke.MethodHandles.Lookup.class, String.class, Class.class, String.class
            });
        }
    }

    /**
     * Entries are added only by handleUpdate. They are removed by tick, by clear, or all at once
     * when the level is gone.
     */
    private static final Map<Integer, Effect> effects = new HashMap<>();

    /** {@link net.minecraft.Util#getMillis} of the most recent anchor update; drives keep-alive. */
    private static long lastMillis = initialMillis();

    /** Monotonic client ticks, used for effect ages and the rotation phase. */
    private static long ticks;

    private BossEffects() {}

    /** Apply one server update: open/refresh an effect's intensity + anchor + hold. */
    public static void handleUpdate(DisruptionPayload p) {
        var mc = Minecraft.getInstance();
        Effect fx = effects.get(p.bossId());
        II1l boss = ClientVirtualEntities.getBoss(mc, p.bossId());

        if (fx == null) {
            // For a boss with no entry, an update carrying no intensity, no hold and no anchor is
            // ignored. Such a zero message therefore never creates an entry or plays the open
            // sounds.
            if (p.intensity() <= 0f && p.holdTicks() <= 0 && !p.hasAnchor()) return;
            fx = new Effect();
            effects.put(p.bossId(), fx);
            // The open sounds need a position, so they are skipped when the boss is not known on
            // the client. The entry is still created.
            if (boss != null) {
                playSound(ClientSounds.DISRUPTION_OPEN, boss.getPosition(), 4.0f, 0.7f);
                playSound(ClientSounds.DISRUPTION_OPEN_LOW, boss.getPosition(), 3.0f, 0.6f);
            }
        }
        fx.intensity = p.intensity();
        // Setting prevIntensity as well makes the next frames show the new value directly rather
        // than blending from the old one.
        fx.prevIntensity = p.intensity();
        fx.holdTicks = p.holdTicks();
        fx.ticksSinceUpdate = 0;
        // A new positive hold re-arms the release sound. A zero hold leaves the released flag as
        // it is, so a finished effect does not play the release sound twice.
        if (fx.holdTicks > 0) fx.released = false;

        if (p.hasAnchor()) {
            long now = net.minecraft.Util.getMillis();
            // lastMillis is shared by all bosses, so an anchor for one boss counts as "rapid" if
            // any boss received an anchor inside the window. The same field also keeps isActive
            // true afterwards.
            boolean rapid = (now - lastMillis) < recentWindowMillis();
            lastMillis = now;
            Vec3 anchorPoint = new Vec3(p.anchorX(), p.anchorY(), p.anchorZ());
            if (boss != null) {
                Vec3 c = FightCentre.centreOf(boss.getPosition());
                Vec3 d = anchorPoint.subtract(c);
                double spatialBoost = FightCentre.effectReach(fx.intensity);
                // Keeps the anchor's direction from the fight centre but sets its distance to
                // max(reach, 2). For example, centre (0,64,0), anchor (3,64,4) and reach 1.5 give
                // direction (0.6,0,0.8) and distance 2, so the anchor becomes (1.2,64,1.6). An
                // anchor within 0.01 blocks of the centre goes straight above it at the reach
                // height, and the minimum of 2 does not apply there.
                anchorPoint = d.lengthSqr() < 1.0E-4 ? c.add(0.0, spatialBoost, 0.0) : c.add(d.normalize().scale(Math.max(spatialBoost, 2.0)));
            }
            fx.anchor = anchorPoint;
            // The effect's age in addPostPasses restarts from this tick.
            fx.startTick = ticks;
            DisruptionAnchor.land(anchorPoint);
            if (rapid) {
                playSound(ClientSounds.DISRUPTION_ANCHOR_RAPID, anchorPoint, 4.0f, 0.94f + (float) Math.random() * 0.12f);
            } else {
                playSound(ClientSounds.DISRUPTION_ANCHOR, anchorPoint, 5.0f, 0.97f + (float) Math.random() * 0.06f);
            }
            FrameCamera.addShake(anchorPoint, 0.25f, 90.0);
        }
    }

    /** Per-tick: advance the dissipation ramp once each hold expires, drop finished entries. */
    public static void tick(Minecraft mc) {
        // Ticks are counted even without a level, so rotation phase and ages keep advancing.
        ticks++;
        // Without a level, every effect is dropped at once and no release sounds play.
        if (mc.level == null) { effects.clear(); return; }
        Iterator<Map.Entry<Integer, Effect>> it = effects.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            Effect fx = e.getValue();
            // The value is copied before any change so interpolation runs from last tick's
            // intensity to this tick's.
            fx.prevIntensity = fx.intensity;
            if (++fx.ticksSinceUpdate > HOLD_TICKS_MAX) fx.holdTicks = 0;

            if (fx.holdTicks > 0) {
                fx.holdTicks--;
            } else {
                if (!fx.released) {
                    fx.released = true; // released exactly once: play the release sound
                    II1l b = ClientVirtualEntities.getBoss(mc, e.getKey());
                    if (b != null && fx.intensity > 0f)
                        playSound(ClientSounds.DISRUPTION_RELEASE, b.getPosition(), 4.0f, 0.6f);
                }
                // Drains 0.01 per tick, so an intensity of 1.0 fades over 100 ticks. Clamping at
                // zero keeps the removal test below reachable despite float steps.
                fx.intensity = Math.max(0f, fx.intensity - 0.01f);
            }
            // An entry with zero intensity but a positive hold stays until the hold runs out.
            if (fx.intensity <= 0f && fx.holdTicks <= 0) it.remove();
        }
    }

    /** Drop all effect state. */
    public static void clear() { effects.clear(); }

    /**
     * Whether effects are active. Stays {@code true} for {@link #activeWindowMillis()} past the last anchor
     * update even after all effect state has drained.
     */
    public static boolean isActive() {
        // Because lastMillis is shared, one boss's recent anchor keeps the whole system reported
        // as active.
        return !effects.isEmpty() || (net.minecraft.Util.getMillis() - lastMillis) < activeWindowMillis();
    }

    /** Whether any effect state currently needs post-process passes registered. */
    public static boolean hasEffects() {
        return !effects.isEmpty();
    }

    /**
     * Eased dissipation intensity for {@code bossId}, {@code 0f} when no effect is active.
     */
    public static float getIntensity(int bossId, float partialTick) {
        Effect fx = effects.get(bossId);
        // A partialTick of 0 yields last tick's value and 1 yields the current one.
        return fx == null ? 0f : Mth.lerp(partialTick, fx.prevIntensity, fx.intensity);
    }

    // ─── Post passes ─────────────────────────────────────────────────────────────

    /**
     * Append one post pass for every active effect whose spatial strength is at least 0.05, carrying the boss and
     * anchor screen positions, strength, age, rotation phase and exit amount.
     */
    public static void addPostPasses(FrameContext ctx, List<PostPass> out) {
        if (effects.isEmpty()) return;
        var mc = ctx.getMinecraft();

        for (var e : effects.entrySet()) {
            II1l boss = ClientVirtualEntities.getBoss(mc, e.getKey());
            Effect fx = e.getValue();
            // A pass needs the boss's position, so effects for unknown bosses are kept but not
            // drawn.
            if (boss == null) continue;
            float it = Mth.lerp(ctx.getPartialTick(), fx.prevIntensity, fx.intensity);
            float spatial = (float) FightCentre.effectReach(it);
            // Effects whose reach falls below 0.05 at this frame's intensity add no pass, though
            // they stay in the map until tick removes them.
            if (spatial < 0.05f) continue;
            Vec3 bossScreen = ctx.toCameraRelative(FightCentre.centreOf(boss.getLerpedPosition(ctx.getPartialTick())));
            Vec3 anchorScreen = ctx.toCameraRelative(fx.anchor);
            // Age is in seconds and includes the partial tick: 30 ticks after the anchor with
            // partialTick 0.5 gives (30 + 0.5) / 20 = 1.525. A negative startTick is reported as
            // -1.
            float age = fx.startTick < 0 ? -1f : (ticks - fx.startTick + ctx.getPartialTick()) / 20f;
            // Phase example: after 2000 ticks the elapsed time is 100 s, and 100 × 0.06 = 6.0
            // radians, which is still under 2π, so no wrap occurs.
            float rotTime = (float) ((ticks + ctx.getPartialTick()) / 20.0 * ROTATION_SPEED % (Math.PI * 2.0));
            // exit rises as intensity falls: it is 0 at full intensity and 1 once intensity
            // reaches zero.
            float exit = 1f - it;
            // Snapshot per-pass so the uniform binder captures stable values; slots beyond the first two stay zero.
            final float[] posSlot0 = new float[64];
            posSlot0[0] = (float) bossScreen.x;
            posSlot0[1] = (float) bossScreen.y;
            posSlot0[2] = (float) bossScreen.z;
            posSlot0[3] = spatial;
            posSlot0[4] = (float) anchorScreen.x;
            posSlot0[5] = (float) anchorScreen.y;
            posSlot0[6] = (float) anchorScreen.z;
            posSlot0[7] = age;
            // The binder lambda captures this iteration's array and locals, so each pass binds its
            // own boss's values whenever it runs.
            out.add(new PostPass(shaderName(), (Uniforms u) -> {
                u.vec4s(slotsUniform(), posSlot0);
                u.f4(paramsUniform(), rotTime, exit, 0.0f, 0.0f);
                u.texture(samplerName(), textureId());
            }));
        }
    }

    // ─── SFX ─────────────────────────────────────────────────────────────────────

    private static void playSound(SoundEvent sound, Vec3 pos, float volume, float pitch) {
        // Plays at a fixed world position in the HOSTILE category with linear attenuation, without
        // looping or following the listener.
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(
            sound.getLocation(), SoundSource.HOSTILE, volume, pitch,
            SoundInstance.createUnseededRandom(), false, 0,
            SoundInstance.Attenuation.LINEAR, pos.x, pos.y, pos.z, false));
    }

    /**
     * Same scheme as the decoder in Effect but with a different fixed seed constant, so each
     * decoder gives its own results.
     */
    private static Object decodeConstant(java.lang.invoke.MethodHandles.Lookup l, String n, Class<?> type, String enc) {
        int mask = l.lookupClass().getName().hashCode() * 31 + n.hashCode() ^ 0x186685D5;
        char[] c = enc.toCharArray();
        for (int i = 0; i < c.length; i++) { mask = mask * 1103515245 + 12345; c[i] ^= mask >>> 16; }
        if (type == Long.TYPE) {
            return (long) c[0] << 48 | (long) c[1] << 32 | (long) c[2] << 16 | c[3];
        }
        if (type == Integer.TYPE) {
            return (c[0] << 16) | c[1];
        }
        return new String(c).intern();
    }

    /**
     * Cell 0 supplies the starting value of lastMillis, which isActive compares against until the
     * first anchor arrives.
     */
    private static long initialMillis() {
        Linkage l = Linkage.cells.get(0);
        if (l == null) try {
            l = Linkage.keep(0, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", Long.TYPE, ""), null);
        } catch (LinkageError e) { l = Linkage.keep(0, null, e); }
        return (long) l.get();
    }

    /**
     * Cell 1 caches this handle for every cell of the outer class, and a resolution failure is
     * cached the same way.
     */
    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        Linkage l = Linkage.cells.get(1);
        if (l == null) try {
            l = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(BossEffects.class, "", bootstrapType()), null);
        } catch (ReflectiveOperationException e) { l = Linkage.keep(1, null, Linkage.failure(e)); }
        catch (LinkageError e) { l = Linkage.keep(1, null, e); } return (java.lang.invoke.MethodHandle) l.get();
    }

    private static java.lang.invoke.MethodType bootstrapType() {
        return java.lang.invoke.MethodType.methodType(Object.class, new Class<?>[]{
            java.lang.invoke.MethodHandles.Lookup.class, String.class, Class.class, String.class
        });
    }

    /**
     * Cell 2. handleUpdate compares anchor spacing against this window to choose the rapid anchor
     * sound.
     */
    private static long recentWindowMillis() {
        Linkage l = Linkage.cells.get(2);
        if (l == null) try {
            l = Linkage.keep(2, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", Long.TYPE, ""), null);
        } catch (LinkageError e) { l = Linkage.keep(2, null, e); }
        return (long) l.get();
    }

    /**
     * Cell 3. isActive compares the time since the last anchor against this window.
     */
    private static long activeWindowMillis() {
        Linkage l = Linkage.cells.get(3);
        if (l == null) try {
            l = Linkage.keep(3, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", Long.TYPE, ""), null);
        } catch (LinkageError e) { l = Linkage.keep(3, null, e); }
        return (long) l.get();
    }

    /**
     * Cells 4 to 8 (this and the next four methods) resolve the shader, uniform, sampler and
     * texture names that addPostPasses binds on each pass.
     */
    private static String shaderName() {
        Linkage l = Linkage.cells.get(4);
        if (l == null) try {
            l = Linkage.keep(4, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError e) { l = Linkage.keep(4, null, e); }
        return (String) l.get();
    }

    private static String slotsUniform() {
        Linkage l = Linkage.cells.get(5);
        if (l == null) try {
            l = Linkage.keep(5, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError e) { l = Linkage.keep(5, null, e); }
        return (String) l.get();
    }

    private static String paramsUniform() {
        Linkage l = Linkage.cells.get(6);
        if (l == null) try {
            l = Linkage.keep(6, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError e) { l = Linkage.keep(6, null, e); }
        return (String) l.get();
    }

    private static String samplerName() {
        Linkage l = Linkage.cells.get(7);
        if (l == null) try {
            l = Linkage.keep(7, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError e) { l = Linkage.keep(7, null, e); }
        return (String) l.get();
    }

    private static String textureId() {
        Linkage l = Linkage.cells.get(8);
        if (l == null) try {
            l = Linkage.keep(8, Linkage.constant(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", String.class, ""), null);
        } catch (LinkageError e) { l = Linkage.keep(8, null, e); }
        return (String) l.get();
    }

    /**
     * Fixed table of 11 write-once cells: the outer class uses 0 to 8 and Effect uses 9 and 10.
     * keep uses compareAndSet so the first stored result wins among racing initializers, and it
     * returns whatever the cell holds, which may be another caller's value.
     */
    private static final class Linkage {
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells =
            new java.util.concurrent.atomic.AtomicReferenceArray<>(11);
        final Object value; final LinkageError error;
        Linkage(Object v, LinkageError e) { value = v; error = e; }
        static Linkage keep(int i, Object v, LinkageError e) {
            cells.compareAndSet(i, null, new Linkage(v, e)); return cells.get(i);
        }
        /**
         * Rethrows the stored error on every call, so a failed cell fails every caller the same
         * way.
         */
        Object get() { if (error != null) throw error; return value; }
        static Object site(java.lang.invoke.MethodHandle b, Object... a) {
            try {
                Object r = b.invokeWithArguments(a);
                if (!(r instanceof java.lang.invoke.CallSite)) throw new ClassCastException();
                if (!((java.lang.invoke.CallSite) r).getTarget().type().equals(a[2])) throw new java.lang.invoke.WrongMethodTypeException();
                return r;
            }
            catch (Error e) { throw e; }
            catch (Throwable t) { throw new BootstrapMethodError(t); }
        }
        /**
         * Checks that the bootstrap takes at least two parameters with a Lookup first, calls it
         * with the arguments, and passes the result through the identity handle of the requested
         * type, which casts or unboxes it. Non-Error failures are wrapped in BootstrapMethodError.
         */
        static Object constant(java.lang.invoke.MethodHandle b, Object... a) {
            try {
                if (b.type().parameterCount() < 2 || b.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return java.lang.invoke.MethodHandles.identity((Class<?>) a[2]).invoke(b.invokeWithArguments(a));
            } catch (Error e) { throw e; }
            catch (Throwable t) { throw new BootstrapMethodError(t); }
        }
        /**
         * Maps each reflective exception to its matching LinkageError subclass (access, method or
         * field), with IncompatibleClassChangeError as the default. A cause that is already a
         * LinkageError is returned as it is.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError r = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) r = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) r = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) r = new NoSuchFieldError(e.getMessage());
            r.initCause(e.getCause() == null ? e : e.getCause()); return r;
        }
        @SuppressWarnings("unchecked") static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T) t; }
    }
}
