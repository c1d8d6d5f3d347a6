/*
 * Tracks nearby bosses on the client each tick and builds sky post passes for them each frame.
 * tick walks the bosses within RANGE and sets the shared hasActive flag. It also advances
 * CrownGlow and keeps a TrackState per entity id, which detects the start of a charge and plays
 * two sounds at that point. render runs only while hasActive is set. For each boss that passes its
 * filters, it turns the lit crown slots into camera-relative points with packed glow values and
 * hands them to addPasses in batches of 16. Names, uniform keys and the cooldown are resolved
 * lazily through a ten-slot Linkage cache, and TrackState uses slots 8 and 9 of it.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.CrownSlots;
import cyou.rimuru.mrityu.mc1211.client.boss.CrownGlow;
import cyou.rimuru.mrityu.mc1211.client.boss.CrownRing;
import cyou.rimuru.rimulib.mc1211.client.render.PostPass;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Client-side sky post pass drawn for bosses near the player. {@link #tick} tracks
 *  the nearby bosses and plays a flourish when one begins charging; {@link #render}
 *  adds the post passes while such a boss is near ({@link #isActive}). */
public final class l11I {
    /**
     * tick and render compare boss.distanceTo(player) against this same limit.
     */
    private static final double RANGE = 420.0;

    /** Per-boss memory: whether it was charged on the last tick and when it was last seen. */
    private static final class TrackState {
        /**
         * Starts false, so a boss already charged when first seen counts as a rising edge. Whether
         * the sounds play then depends on how the current time compares with initialTick().
         */
        boolean wasCharged;
        /**
         * Set from a decoded constant at construction. tick overwrites it every tick the boss is
         * in range.
         */
        long lastTick = initialTick();

        /** Decodes an encoded constant for the linkage cells. */
        private static Object R(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
            int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xb3f88279;
            char[] data = encoded.toCharArray();
            for (int i = 0; i < data.length; i++) {
                seed = seed * 1103515245 + 12345;
                data[i] = (char) (data[i] ^ seed >>> 16);
            }
            if (type == long.class) {
                return (long) data[0] << 48 | (long) data[1] << 32 | (long) data[2] << 16 | (long) data[3];
            } else if (type == int.class) {
                return data[0] << 16 | data[1];
            }
            return new String(data).intern();
        }

        private static long initialTick() {
            // Uses slots 8 and 9 of the outer Linkage cache, apart from the slots the outer class
            // uses. Its handle is looked up on TrackState rather than on l11I.
            Linkage current = Linkage.cells.get(8);
            if (current == null) {
                try {
                    current = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
                } catch (LinkageError error) {
                    current = Linkage.keep(8, null, error);
                }
            }
            return (long) current.get();
        }

        private static MethodHandle bootstrapHandle() {
            Linkage current = Linkage.cells.get(9);
            if (current == null) {
                try {
                    MethodHandle target = MethodHandles.lookup().findStatic(TrackState.class, "", bootstrapType());
                    current = Linkage.keep(9, target, null);
                } catch (ReflectiveOperationException roe) {
                    current = Linkage.keep(9, null, Linkage.failure(roe));
                } catch (LinkageError error) {
                    current = Linkage.keep(9, null, error);
                }
            }
            return (MethodHandle) current.get();
        }

        private static MethodType bootstrapType() {
            Class[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, Class.class, String.class};
            return MethodType.methodType(Object.class, parameters);
        }
    }

    /**
     * Keyed by boss entity id. Only tick adds entries, and it drops all of them when the level or
     * player is absent or more than 16 have built up.
     */
    private static final Int2ObjectOpenHashMap<TrackState> states = new Int2ObjectOpenHashMap();
    /**
     * Written by tick and read by isActive and render. It is reset at the start of every tick, so
     * it reflects only the latest tick.
     */
    private static boolean hasActive;

    private l11I() {
    }

    /** Runs every client tick: marks whether a boss is near and, on the rising edge of a
     *  charge, plays two effects above the boss. */
    public static void tick(Minecraft mc) {
        // Cleared first, so a tick with no boss in range leaves the pass off.
        hasActive = false;
        if (mc.level == null || mc.player == null) {
            // Without a level or player, all charge memory is dropped, so no stale edge carries
            // into the next world.
            states.clear();
            return;
        }
        long now = mc.level.getGameTime();
        for (cyou.rimuru.mrityu.mc1211.boss.II1l boss : ClientVirtualEntities.getBosses(mc)) {
            if (boss.isRemoved()) continue;
            if (boss.distanceTo(mc.player) > RANGE) continue;
            hasActive = true;
            CrownGlow.tick(boss);

            // An entry is created the first time a boss is seen, with lastTick taken from
            // initialTick().
            TrackState state = states.computeIfAbsent(boss.getId(), id -> new TrackState());
            // Both conditions are needed: a tier 3 boss with flag 8 set never counts as charged.
            boolean charged = boss.getTier() >= 4 && boss.hasFlag8();
            // Charge begins — fires only if this boss was seen recently enough.
            if (charged && !state.wasCharged && now - state.lastTick < cooldownTicks()) {
                // Both sounds play at the same point, the boss's rotated SPAWN_OFFSET_B, and pass
                // the same 6.0 argument. They differ only in the last argument.
                Vec3 aloft = boss.rotated(cyou.rimuru.mrityu.mc1211.boss.II1l.SPAWN_OFFSET_B);
                PointSound.play(mc.level, ClientSounds.SKY_CHARGE, aloft, 6.0f, 0.85f);
                PointSound.play(mc.level, ClientSounds.DISRUPTION_RELEASE, aloft, 6.0f, 1.0f);
            }
            // Updated on every tick the boss is in range, so each charge fires at most once.
            // Example: if the boss was last seen at game time 1000 and comes back charged at 1000
            // + cooldownTicks() or later, no sound plays.
            state.wasCharged = charged;
            state.lastTick = now;
        }
        // A coarse bound: more than 16 tracked ids wipes every entry, so all bosses lose their
        // charge memory at once.
        if (states.size() > 16) states.clear();
    }

    /** True while a relevant boss is near — starts/stops the pass. */
    public static boolean isActive() {
        return hasActive;
    }

    /** Clears the per-boss charge memory and the active flag. */
    static void reset() {
        states.clear();
        hasActive = false;
    }

    /** Adds the sky passes for each eligible boss near the player. */
    public static void render(FrameContext ctx, List<PostPass> passes) {
        Minecraft mc = ctx.getMinecraft();
        // Depends on tick having run. While hasActive is false, no boss is examined.
        if (mc.level == null || !hasActive) return;
        float pt = ctx.getPartialTick();
        // Game time in ticks, interpolated by the partial tick. addPasses turns it into seconds
        // for the shader.
        double t = mc.level.getGameTime() + pt;
        for (cyou.rimuru.mrityu.mc1211.boss.II1l boss : ClientVirtualEntities.getBosses(mc)) {
            if (boss.isRemoved()) continue;
            if (boss.hasFlag4()) continue;
            if (boss.distanceTo(mc.player) > RANGE) continue;
            if (boss.getPendingArg() >= 0 || boss.getFlagOne() != 0 || boss.hasFlag32()) continue;
            // The first test is implied by the second. Only deathTicks of 230 or more skip the
            // boss, so a boss at 229 is still drawn.
            if (boss.deathTicks > 0 && boss.deathTicks >= 230) continue;

            // Rank is the phase clamped to 1..4; it picks how many slots are drawn.
            int rank = Math.max(1, Math.min(4, boss.getTier()));
            // The first litSlotCount(rank) entries of CrownSlots.slotAt mark which ring slots are
            // lit. Unmarked slots still get a glow value but are never emitted.
            int group = CrownSlots.litSlotCount(rank);
            float[] live = new float[CrownRing.SLOTS];
            boolean[] on = new boolean[CrownRing.SLOTS];
            for (int i = 0; i < group; i++) on[CrownSlots.slotAt(i)] = true;
            for (int s = 0; s < CrownRing.SLOTS; s++) {
                live[s] = CrownGlow.glow(boss.getId(), s);
            }
            Vec3 bodyPos = boss.getLerpedPosition(pt);
            // rotLerp blends the shorter way around, so a turn from 359 to 1 degrees passes
            // through 0 instead of sweeping back.
            float yaw = Mth.rotLerp(pt, boss.prevYaw, boss.yaw);
            List<float[]> live_ = new ArrayList<>();
            for (int s = 0; s < CrownRing.SLOTS; s++) {
                if (!on[s]) continue;
                // Each slot offset is rotated by the boss yaw around its interpolated body
                // position, then made relative to the camera for the shader.
                Vec3 world = cyou.rimuru.mrityu.mc1211.boss.II1l.rotateVec(bodyPos, yaw,
                        CrownRing.slotOffset(boss.getId(), s));
                Vec3 p = ctx.toCameraRelative(world);
                // Each point is x, y, z and a packed value. Form is fixed at 1.0, so the whole
                // part is always 99 and the fraction is glow times 0.99.
                live_.add(new float[]{(float) p.x, (float) p.y, (float) p.z, pack(1.0f, live[s])});
            }
            // Called once per boss, so every boss gets its own passes even when it has fewer than
            // 16 lit slots. A boss with no lit slots adds none.
            addPasses(live_, t, rank, passes);
        }
    }

    /** Splits the points into batches of 16 and adds one pass per batch. */
    private static void addPasses(List<float[]> live_, double t, int rank, List<PostPass> passes) {
        // Example: 20 points give two passes, one with 16 points and one with 4. The unused floats
        // of the 64-float buffer stay zero, and activeCount tells the shader how many points are
        // valid.
        for (int base = 0; base < live_.size(); base += 16) {
            float[] packed = new float[4 * 16];
            int count = 0;
            for (int i = base; i < Math.min(live_.size(), base + 16); i++, count++) {
                System.arraycopy(live_.get(i), 0, packed, count * 4, 4);
            }
            // Copied into final locals so that each lambda captures its own batch. The packed
            // array is fresh for every batch and is not reused.
            final float activeCount = count;
            final float ft = (float) (t / 20.0);
            final float frank = rank;
            passes.add(new PostPass(postPassName(), u -> {
                u.vec4s(positionsUniform(), packed);
                // Time goes in seconds (ticks divided by 20). The other components are 0.21, 26.0
                // and the rank as a float.
                u.f4(timeUniform(), ft, 0.21f, 26.0f, frank);
                u.f4(countUniform(), 0.0f, activeCount, 0.0f, 0.0f);
                u.f4(paddingUniformA(), 0.0f, 0.0f, 0.0f, 0.0f);
                u.f4(paddingUniformB(), 0.0f, 0.0f, 0.0f, 0.0f);
            }));
        }
    }

    /** Packs two values in [0, 1] into one float: whole part from the first, fraction from the second. */
    private static float pack(float form, float dread) {
        // Both inputs are clamped to [0, 1] first. Example: form 1.0 with dread 0.5 gives
        // floor(99) + 0.495 = 99.495, and form 0.5 gives floor(49.5) = 49. Scaling dread by 0.99
        // keeps the fraction below 1, so the two parts can be split again.
        float form4 = net.minecraft.util.Mth.clamp(form, 0.0f, 1.0f);
        float dread4 = net.minecraft.util.Mth.clamp(dread, 0.0f, 1.0f);
        return (float) Math.floor(form4 * 99.0f) + dread4 * 0.99f;
    }

    /** Decodes an encoded constant for the linkage cells. */
    private static Object tkt(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // Seeds from the lookup class name hash and the name hash, then XORs each char with the
        // high 16 bits of a linear congruential step. A long takes four chars, an int two, and
        // anything else becomes an interned string.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x6f223372;
        char[] data = encoded.toCharArray();
        for (int i = 0; i < data.length; i++) {
            seed = seed * 1103515245 + 12345;
            data[i] = (char) (data[i] ^ seed >>> 16);
        }
        if (type == long.class) {
            return (long) data[0] << 48 | (long) data[1] << 32 | (long) data[2] << 16 | (long) data[3];
        } else if (type == int.class) {
            return data[0] << 16 | data[1];
        }
        return new String(data).intern();
    }

    private static long cooldownTicks() {
        // Resolved once into slot 0 as a long. tick compares the gap since a boss was last seen
        // against it.
        Linkage current = Linkage.cells.get(0);
        if (current == null) {
            try {
                current = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                current = Linkage.keep(0, null, error);
            }
        }
        return (long) current.get();
    }

    private static MethodHandle bootstrapHandle() {
        Linkage current = Linkage.cells.get(1);
        if (current == null) {
            try {
                // Looked up on l11I with the bootstrapType signature. It is cached in slot 1 and
                // shared by every accessor of the outer class.
                MethodHandle target = MethodHandles.lookup().findStatic(l11I.class, "", bootstrapType());
                current = Linkage.keep(1, target, null);
            } catch (ReflectiveOperationException roe) {
                current = Linkage.keep(1, null, Linkage.failure(roe));
            } catch (LinkageError error) {
                current = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) current.get();
    }

    private static MethodType bootstrapType() {
        Class[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static String postPassName() {
        // Each name accessor owns one slot, 2 through 7, and resolves a String through the shared
        // handle. A failure is stored and rethrown on every later call.
        Linkage current = Linkage.cells.get(2);
        if (current == null) {
            try {
                current = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                current = Linkage.keep(2, null, error);
            }
        }
        return (String) current.get();
    }

    private static String positionsUniform() {
        // Key for the vec4 array that receives up to 16 points per pass.
        Linkage current = Linkage.cells.get(3);
        if (current == null) {
            try {
                current = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                current = Linkage.keep(3, null, error);
            }
        }
        return (String) current.get();
    }

    private static String timeUniform() {
        // Key for the four-float uniform that carries time, the two fixed values and the rank.
        Linkage current = Linkage.cells.get(4);
        if (current == null) {
            try {
                current = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                current = Linkage.keep(4, null, error);
            }
        }
        return (String) current.get();
    }

    private static String countUniform() {
        // Key for the uniform whose second component holds the number of valid points.
        Linkage current = Linkage.cells.get(5);
        if (current == null) {
            try {
                current = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                current = Linkage.keep(5, null, error);
            }
        }
        return (String) current.get();
    }

    private static String paddingUniformA() {
        // Slots 6 and 7 name the two uniforms that addPasses always sets to zeros.
        Linkage current = Linkage.cells.get(6);
        if (current == null) {
            try {
                current = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                current = Linkage.keep(6, null, error);
            }
        }
        return (String) current.get();
    }

    private static String paddingUniformB() {
        Linkage current = Linkage.cells.get(7);
        if (current == null) {
            try {
                current = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                current = Linkage.keep(7, null, error);
            }
        }
        return (String) current.get();
    }

    private static final class Linkage {
        /**
         * Ten slots: 0 to 7 belong to the outer class, and 8 and 9 belong to TrackState.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(10);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error) {
            Linkage candidate = new Linkage(value, error);
            // The first stored entry wins. A thread that loses the race gets the winner's value or
            // error.
            cells.compareAndSet(index, null, candidate);
            return cells.get(index);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle bootstrap, Object ... arguments) {
            try {
                Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle bootstrap, Object ... arguments) {
            try {
                // Rejects a handle that cannot take a Lookup first, before it is invoked.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // identity of arguments[2] casts or unboxes the result. For long.class, a boxed
                // Long is unboxed and then reboxed as the returned Object.
                return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) {
                // Errors pass through unchanged. Other throwables are wrapped in a
                // BootstrapMethodError with the cause kept.
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException exception) {
            // An existing LinkageError cause is returned directly. Otherwise the exception type
            // chooses the error subtype, defaulting to IncompatibleClassChangeError, with the
            // cause chained.
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError)exception.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
