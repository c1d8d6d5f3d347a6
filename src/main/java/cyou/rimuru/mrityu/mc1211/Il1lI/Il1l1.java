/*
 * Plays a looping block sound while the client boss state reports an active stage-1 fight with a
 * positive tier and a site. The static field holds at most one live instance. tryStart creates and
 * plays one when none is running, tick eases its volume and pitch toward targets and stops it once
 * the conditions fail and the level has faded, and stopSound stops it at once. The sound id comes
 * from two string constants resolved lazily through a three-slot Linkage cache.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public final class Il1l1 extends AbstractTickableSoundInstance {

    /**
     * Both constants are resolved during class initialization, so if either one fails, loading
     * this class fails.
     */
    private static final ResourceLocation location =
            ResourceLocation.fromNamespaceAndPath(namespace(), path());
    private static final SoundEvent event = SoundEvent.createVariableRangeEvent(location);

    /**
     * Cleared by tryStart once the instance reports it has stopped, and by stopSound.
     */
    private static Il1l1 instance;

    /**
     * Smoothed loudness that starts at 0; tick moves it toward the target and copies it into
     * volume.
     */
    private float level;

    private Il1l1(Vec3 pos, boolean nearby) {
        super(event, SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
        this.looping = true;
        this.delay = 0;
        // Starts almost silent, so tick fades the sound in instead of starting it at full volume.
        this.volume = 0.001F;
        this.pitch = pitchFor(ClientBossState.tier());

        // Near the site the sound is relative to the listener with no attenuation, so it plays at
        // full level wherever the player moves. Otherwise it is fixed at the site centre and fades
        // with distance.
        if (nearby) {
            this.relative = true;
            this.attenuation = Attenuation.NONE;
        } else {
            this.x = pos.x;
            this.y = pos.y;
            this.z = pos.z;
        }
    }

    public static void tryStart(Minecraft mc) {
        // A stopped instance is dropped first, so a new one can start on this same call.
        if (instance != null && instance.isStopped()) {
            instance = null;
        }
        if (instance != null || !shouldPlay()) {
            return;
        }
        // No sound is created if the sound manager has no event registered for this location.
        if (mc.getSoundManager().getSoundEvent(location) == null) {
            return;
        }
        Vec3 pos = Vec3.atCenterOf(ArenaPoints.point(ClientBossState.site()));
        // Squared distance is compared with 6 squared (36), which avoids a square root. A null
        // player counts as not nearby. The choice is made once, at start.
        double range = 6.0;
        Il1l1 sound = new Il1l1(pos, mc.player != null && mc.player.position().distanceToSqr(pos) <= range * range);
        instance = sound;
        mc.getSoundManager().play(sound);
    }

    static void stopSound() {
        // The field is read once into a local, so the null check and the stop both act on the same
        // instance.
        Il1l1 sound = instance;
        if (sound != null) {
            Minecraft.getInstance().getSoundManager().stop(sound);
            instance = null;
        }
    }

    private static boolean shouldPlay() {
        return ClientBossState.isFightActive()
                && ClientBossState.stage() == 1
                && ClientBossState.tier() > 0
                && ClientBossState.site() != -1;
    }

    /**
     * Tier 0 gives 0.75, tier 32 gives 1.0 and tier 64 gives 1.25. Higher tiers keep rising, since
     * nothing clamps the result.
     */
    private static float pitchFor(int tier) {
        return 0.75F + (0.5F * tier) / 64F;
    }

    @Override
    public void tick() {
        boolean play = shouldPlay();
        float tierFraction = ClientBossState.tier() / 64F;
        // At tier 32 and not muffled, the target is 0.3 + 0.35 = 0.65; muffled, it is 0.3575. When
        // the sound should not play, the target is 0.
        float target = play ? (0.3F + 0.7F * tierFraction) * (ClientBossState.isMuffled() ? 0.55F : 1.0F) : 0.0F;
        // Stage 2 moves fastest. Otherwise the level rises at 25% and falls at 12% of the gap per
        // tick. From level 0 toward 0.65, one tick gives 0.1625.
        float rate = (ClientBossState.stage() == 2) ? 0.5F : (target > level ? 0.25F : 0.12F);
        this.level = level + (target - level) * rate;
        // A level falling from 0.65 at rate 0.12 drops below 0.01 after 33 ticks, and at rate 0.5
        // after 7 ticks. Only then is the sound stopped.
        if (!play && level < 0.01F) {
            this.stop();
            return;
        }
        // Volume never drops below 0.001 while the sound is running.
        this.volume = Math.max(0.001F, level);
        // Pitch closes 30% of the gap to the tier's pitch each tick, so tier changes glide instead
        // of jumping.
        this.pitch += (pitchFor(ClientBossState.tier()) - pitch) * 0.3F;
    }

    // Decodes a constant keyed by the calling class name and the constant name.
    @SuppressWarnings("all")
    private static Object v(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // Same scheme as ma in Il1l, but with a different XOR constant, so the same encoded text
        // decodes differently in each class.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xC246DE39;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            seed = 1103515245 * seed + 12345;
            chars[index] ^= seed >>> 16;
        }
        if (type == long.class)
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | (long) chars[3];
        if (type == int.class)
            return (int) chars[0] << 16 | (int) chars[1];
        return new String(chars).intern();
    }

    // Caches lazily resolved constants together with any linkage failure.
    private static final class Linkage {
        /**
         * Slot 0 is namespace, slot 1 is the decoder handle and slot 2 is path.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(3);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * First writer wins: racing threads all get the cell that was stored first.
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
         * Checks the CallSite's target type against arguments[2] and wraps non-Error failures.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) made).getTarget().type().equals(arguments[2]))
                    throw new WrongMethodTypeException();
                return made;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Casts the decoder result to the Class in arguments[2], here String.class.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) arguments[2])
                        .invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps reflective exceptions to the matching LinkageError, keeping the cause.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError out = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) out = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) out = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) out = new NoSuchFieldError(e.getMessage());
            out.initCause(e.getCause() != null ? e.getCause() : e);
            return out;
        }

        /**
         * Rethrows any throwable without a checked declaration; it never returns.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

    @SuppressWarnings("all")
    private static String namespace() {
        // Resolved once on first use and cached, together with any LinkageError, in slot 0.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(0, null, t);
            }
        }
        return (String) linked.get();
    }

    @SuppressWarnings("all")
    private static MethodHandle decoder() {
        // Looked up on Il1l1.class and shared by namespace and path through slot 1.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(Il1l1.class, "", decoderType()), null);
            } catch (ReflectiveOperationException e) {
                linked = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError t) {
                linked = Linkage.keep(1, null, t);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Matches the parameter and return types of v.
     */
    private static MethodType decoderType() {
        return MethodType.methodType(Object.class, new Class<?>[]{MethodHandles.Lookup.class, String.class, Class.class, String.class});
    }

    @SuppressWarnings("all")
    private static String path() {
        // Same resolve-once pattern, using slot 2.
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.constant(decoder(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError t) {
                linked = Linkage.keep(2, null, t);
            }
        }
        return (String) linked.get();
    }
}
