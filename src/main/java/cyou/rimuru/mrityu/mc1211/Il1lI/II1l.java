/*
 * Plays the sounds of one client attack. These are one-shots at the owner's anchor or at a given
 * point, one-shots tied to moments of the attack's clock, looped sounds that follow the attack and
 * fade in and out, and ground impacts picked by distance. Sound events are built from a key prefix
 * plus a name and cached by name and range. While the owner is not shown, positioned sounds are
 * quieter, limited to nearby ones, and capped per game tick. Fixed strings and numbers are read
 * lazily through cached linkage cells.
 */
package cyou.rimuru.mrityu.mc1211.Il1lI;

import cyou.rimuru.mrityu.mc1211.boss.attack.AttackSpec;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public final class II1l {
    /**
     * Name suffixes picked by distance tier 0, 1 or 2 in playGroundImpact.
     */
    private static final String[] distanceSuffixes = {constant0(),
            constant1(),
            constant2()
    };
    /**
     * Prefix of every event name this player builds; setOwner replaces it.
     */
    private String soundKey = constant4();
    private ClientAttack owner;
    /**
     * One-shot sounds submitted, oldest first, kept so stopAll can silence them.
     */
    private final List<SoundInstance> activeSounds = new ArrayList<>();
    /**
     * Running loops keyed by the sound key plus the loop name, so a second start of the same loop
     * is ignored while one is live.
     */
    private final Map<String, TrackedSound> trackedSounds = new HashMap<>();
    /**
     * Ranges set per name through setRange; these win over the owner's range.
     */
    private final Map<String, Float> rangeOverrides = new HashMap<>();
    /**
     * Shared by all instances and keyed by full name plus range, so one name used at two ranges
     * gets two events.
     */
    private static final Map<String, SoundEvent> eventCache = new HashMap<>();
    private static final float DEFAULT_RANGE = 96f;
    /**
     * The ground impact's last sound, the game time of its last ready play, and its last distance
     * tier.
     */
    private SoundInstance lastSound;
    private long lastPlayTime = constant5();
    private int lastDistanceTier = -1;
    /**
     * The per-tick cap while suppressed. It is static, so all instances share one budget.
     */
    private static final int MAX_PER_TICK = 6;
    private static long lastTickTime = constant3();
    private static int soundsThisTick = 0;

    II1l() {
    }

    /**
     * Tiers: under 3 blocks gives 0, under 8 gives 1, else 2. For example, 5.0 gives tier 1.
     */
    public void playGroundImpact(Vec3 pos, GroundKind type, float distance) {
        var mc = Minecraft.getInstance();
        var gameTime = mc.level == null ? 0 : mc.level.getGameTime();
        var tier = distance < 3 ? 0 : distance < 8 ? 1 : 2;

        var ready = gameTime - lastPlayTime >= constant6();

        // Within the cooldown, an impact at the same or a lower tier is dropped. Only a higher
        // tier gets through, and it cuts off the previous sound.
        if (!ready && tier <= lastDistanceTier) return;

        var soundName = "%s%s%s%s".formatted(constant8(), type.name().toLowerCase(Locale.ROOT), constant7(),
                distanceSuffixes[tier]);
        var resourceLocation = ResourceLocation.fromNamespaceAndPath(constant9(), soundName);
        var soundEvent = mc.getSoundManager().getSoundEvent(resourceLocation);
        // With no sound under that name, nothing plays and the cooldown state stays as it was.
        if (soundEvent == null) return;
        if (!ready && lastSound != null) mc.getSoundManager().stop(lastSound);

        // Only a ready play restarts the cooldown, so a replacement inside it does not extend it.
        if (ready) lastPlayTime = gameTime;
        lastDistanceTier = tier;

        // Impacts always use a fixed 96-block range, cached under the same name-plus-range scheme
        // as getEvent.
        var event = eventCache.computeIfAbsent("%s%s%d".formatted(soundName, constant10(), 96),
                k -> SoundEvent.createFixedRangeEvent(resourceLocation, 96f));
        lastSound = new SimpleSoundInstance(event,
                SoundSource.HOSTILE,
                1.0f, 1.0f,
                SoundInstance.createUnseededRandom(),
                pos.x, pos.y, pos.z);
        submit(lastSound);
    }

    void setOwner(ClientAttack owner) {
        this.owner = owner;
        // Clearing the owner resets the key to a fixed prefix.
        this.soundKey = owner == null ? constant11() : owner.id();
    }

    private float getSoundRange() {
        if (owner == null) return DEFAULT_RANGE;
        // Attacks whose spec asks for the wide range are heard to 160 blocks; others are heard to
        // 96.
        return owner.spec.soundRange() == AttackSpec.SoundRange.for_ ? 160f : DEFAULT_RANGE;
    }

    private float getRange(String name) {
        Float override = rangeOverrides.get(name);
        return override == null ? getSoundRange() : override;
    }

    public II1l setRange(String name, float range) {
        // Ranges below 8 are raised to 8. For example, 3 becomes 8.
        rangeOverrides.put(name, Math.max(8.0f, range));
        return this;
    }

    private Vec3 getOwnerPosition() {
        // Without an owner, sounds land at the world origin.
        return owner == null ? Vec3.ZERO : owner.frame.toWorld(owner.anchors.get(RigAnchors.Anchor.for_));
    }

    public void play(String name) {
        play(name, 1.0f, 1.0f);
    }

    public void play(String name, float volume, float pitch) {
        playInternal(name, volume, pitch, getOwnerPosition());
    }

    public void playAt(String name, float volume, float pitch, Vec3 pos) {
        // The point is in the owner's frame and is turned into world coordinates; playRaw takes
        // world coordinates as they are.
        playInternal(name, volume, pitch,
                owner == null ? pos : owner.frame.toWorld(pos));
    }

    public void playRaw(String name, float volume, float pitch, Vec3 pos) {
        playInternal(name, volume, pitch, pos);
    }

    public void playNoAttenuation(String name, float volume, float pitch) {
        // Skipped entirely while suppressed, unlike the positioned sounds, which are only
        // quietened.
        if (isSuppressed()) return;
        // Plays by the event's location with no attenuation and a relative position, so the cached
        // range has no effect here.
        submit(new SimpleSoundInstance(getEvent(soundKey, name, getRange(name)).getLocation(),
            SoundSource.HOSTILE, volume, pitch,
            SoundInstance.createUnseededRandom(), false, 0,
            SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true));
    }

    private void playInternal(String name, float volume, float pitch, Vec3 pos) {
        if (isSuppressed()) {
            // A suppressed sound plays only if it is near the player and within the tick's budget,
            // at 32% volume.
            if (!allowPlayback(pos)) return;
            volume *= 0.32f;
        }
        submit(new SimpleSoundInstance(getEvent(soundKey, name, getRange(name)),
            SoundSource.HOSTILE, volume, pitch,
            SoundInstance.createUnseededRandom(),
            pos.x, pos.y, pos.z));
    }

    private boolean isSuppressed() {
        return owner != null && !owner.isShown();
    }

    // Allows only a few nearby sounds per game tick while suppressed.
    private static boolean allowPlayback(Vec3 pos) {
        var mc = Minecraft.getInstance();
        // With no level or player, or more than 48 blocks from the player, the sound is refused.
        if (mc.level == null || mc.player == null
                || mc.player.position().distanceTo(pos) > 48.0) return false;
        var time = mc.level.getGameTime();
        // The counter resets when game time moves on. Within one tick the first six calls pass and
        // the seventh fails.
        if (time != lastTickTime) {
            lastTickTime = time;
            soundsThisTick = 0;
        }
        return soundsThisTick++ < MAX_PER_TICK;
    }

    private void submit(SoundInstance sound) {
        activeSounds.add(sound);
        // Past 64 entries, the oldest is stopped and dropped before the new one plays.
        if (activeSounds.size() > 64) {
            Minecraft.getInstance().getSoundManager().stop(activeSounds.remove(0));
        }
        Minecraft.getInstance().getSoundManager().play(sound);
    }

    public void playTimed(float time, String name, float volume, float pitch) {
        // Fires once the owner reports the time as crossed, and only if the owner's clock is at
        // most 6 ticks past it. For example, a sound at 20 plays with the clock at 24 but not at
        // 27.
        if (owner != null && owner.crossed(time) && owner.time() - time <= 6f) {
            play(name, volume, pitch);
        }
    }

    public void playAtTime(float time, String name) {
        playTimed(time, name, 1.0f, 1.0f);
    }

    public void playRawTimed(float time, String name, float volume, float pitch, Vec3 pos) {
        if (owner != null && owner.crossed(time) && owner.time() - time <= 6f) {
            playRaw(name, volume, pitch, pos);
        }
    }

    public void playNoAttenuationTimed(float time, String name, float volume, float pitch) {
        if (owner != null && owner.crossed(time) && owner.time() - time <= 6f) {
            playNoAttenuation(name, volume, pitch);
        }
    }

    public void playAtTimed(float time, String name, float volume, float pitch, Vec3 pos) {
        if (owner != null && owner.crossed(time) && owner.time() - time <= 6f) {
            playAt(name, volume, pitch, pos);
        }
    }

    public void startLoop(String name, float start, float end, float volume) {
        // A null position makes the loop follow the owner's anchor.
        startLoopAt(name, start, end, volume, null);
    }

    public void startLoopAt(String name, float start, float end, float volume, Vec3 pos) {
        if (isSuppressed()) return;
        if (owner == null) return;
        var time = owner.time();
        var key = "%s%s%s".formatted(soundKey, constant12(), name);
        var existing = trackedSounds.get(key);

        // Starts only inside [start, end) and only when no live loop holds the key; a stopped one
        // is replaced. Calling this every tick is therefore how a loop is kept up.
        if (time >= start && time < end && (existing == null || existing.isStopped())) {
            var sound = new TrackedSound(getEvent(soundKey, name, getRange(name)),
                    owner, start, end, volume, pos);
            trackedSounds.put(key, sound);
            // Loops go straight to the sound manager, not into activeSounds, so stopAll reaches
            // them through stopLoops.
            Minecraft.getInstance().getSoundManager().play(sound);
        }
    }

    public void stopLoop(String name) {
        var sound = trackedSounds.remove("%s%s%s".formatted(soundKey, constant13(), name));
        // Stopping a loop that is not running does nothing.
        if (sound != null) sound.cancel();
    }

    void stopLoops() {
        for (var sound : trackedSounds.values()) sound.cancel();
        trackedSounds.clear();
    }

    void stopAll() {
        var soundManager = Minecraft.getInstance().getSoundManager();
        for (var sound : activeSounds) soundManager.stop(sound);
        activeSounds.clear();
        // Loops are cancelled after the one-shots, and the map is cleared, so later starts create
        // fresh loops.
        stopLoops();
    }

    static SoundEvent getEvent(String prefix, String name, float range) {
        // The full name joins fixed parts, the prefix and the name.
        var fullName = "%s%s%s%s".formatted(constant15(), prefix, constant14(), name);
        // The cache key truncates the range to an int, so ranges 96.2 and 96.7 share whichever
        // event was made first.
        return eventCache.computeIfAbsent("%s%s%d".formatted(fullName, constant16(), (int) range),
                k -> SoundEvent.createFixedRangeEvent(
                        ResourceLocation.fromNamespaceAndPath(constant17(), fullName), range));
    }

    // Bootstrap that decodes an encoded constant, keyed by the calling class and constant name.
    private static Object Hm(MethodHandles.Lookup lookup, String name, Class<?> type, String encoded) {
        // The seed mixes the calling class's name hash with the constant's name. Each char is then
        // XORed with the high bits of a linear congruential step.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0xdd92ffeb;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            seed = seed * 1103515245 + 12345;
            chars[index] ^= seed >>> 16;
        }
        // A long takes the first four chars as 16-bit parts and an int takes the first two;
        // anything else becomes an interned string.
        if (type == long.class) {
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        }
        if (type == int.class) {
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    /**
     * One cell per value, 19 in all. compareAndSet keeps the first result or error, so racing
     * threads agree and a failure is rethrown on every later read.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(19);
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }
        Object get() { if (error != null) throw error; return value; }
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException();
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // The bootstrap must take a Lookup first and at least two parameters. Its result
                // is passed through identity of the requested type, which casts or unboxes it.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        static LinkageError failure(ReflectiveOperationException thrown) {
            // A LinkageError cause is passed on as it is. Otherwise the reflective exception
            // becomes the matching linkage error, with its cause kept.
            if (thrown.getCause() instanceof LinkageError) return (LinkageError) thrown.getCause();
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) error = new IllegalAccessError(thrown.getMessage());
            if (thrown instanceof NoSuchMethodException) error = new NoSuchMethodError(thrown.getMessage());
            if (thrown instanceof NoSuchFieldException) error = new NoSuchFieldError(thrown.getMessage());
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T { throw (T) thrown; }
    }

    /**
     * Each constant reader checks its cell, links on the first call, then returns the cached value
     * or rethrows the stored error. This one gives the tier 0 suffix.
     */
    private static String constant0() {
        var linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        return (String) linked.get();
    }

    private static MethodHandle bootstrapHandle() {
        var linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // The bootstrap handle is itself cached in cell 1, so the constants use cells 0
                // and 2 to 18.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(II1l.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * The tier 1 suffix.
     */
    private static String constant1() {
        var linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * The tier 2 suffix.
     */
    private static String constant2() {
        var linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Starting value of the shared tick stamp.
     */
    private static long constant3() {
        var linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Starting sound key before any owner is set.
     */
    private static String constant4() {
        var linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Starting time of the last ready impact.
     */
    private static long constant5() {
        var linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Impact cooldown length in game ticks.
     */
    private static long constant6() {
        var linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Joiner placed before the distance suffix in impact names.
     */
    private static String constant7() {
        var linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Leading part of impact sound names.
     */
    private static String constant8() {
        var linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Namespace of impact sounds.
     */
    private static String constant9() {
        var linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Joiner in the impact cache key.
     */
    private static String constant10() {
        var linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Sound key used once the owner is cleared.
     */
    private static String constant11() {
        var linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Joiner in loop keys when starting.
     */
    private static String constant12() {
        var linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Joiner in loop keys when stopping.
     */
    private static String constant13() {
        var linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Joiner between prefix and name in getEvent.
     */
    private static String constant14() {
        var linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Leading part of getEvent names.
     */
    private static String constant15() {
        var linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Joiner in the getEvent cache key.
     */
    private static String constant16() {
        var linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * Namespace of getEvent sounds.
     */
    private static String constant17() {
        var linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        return (String) linked.get();
    }

    /**
     * A looping sound tied to the owner's clock. It follows the owner's anchor unless given a
     * fixed point, fades over 4 ticks at each end, and stops on its own.
     */
    static final class TrackedSound extends AbstractTickableSoundInstance {
        private final ClientAttack owner;
        private final float startTime;
        private final float endTime;
        private final float peakVolume;
        private final Vec3 fixedPos;

        TrackedSound(SoundEvent event, ClientAttack owner, float startTime, float endTime, float peakVolume, Vec3 fixedPos) {
            super(event, SoundSource.HOSTILE, SoundInstance.createUnseededRandom());
            this.owner = owner;
            this.startTime = startTime;
            this.endTime = endTime;
            this.peakVolume = peakVolume;
            this.fixedPos = fixedPos;
            this.looping = true;
            this.delay = 0;
            // Starts at the floor volume; tick raises it as the fade-in runs.
            this.volume = 0.001f;
            updatePosition();
        }

        void cancel() {
            stop();
        }

        private void updatePosition() {
            var vec = fixedPos != null ? fixedPos : owner.frame.toWorld(owner.anchors.get(RigAnchors.Anchor.for_));
            x = vec.x;
            y = vec.y;
            z = vec.z;
        }

        @Override
        public void tick() {
            // An ended owner stops the loop at once, whatever the clock says.
            if (owner.ended) {
                stop();
                return;
            }

            var time = owner.time();
            // The fade-out ends 4 ticks after endTime, so the loop stops there.
            if (time >= endTime + 4f) {
                stop();
                return;
            }

            updatePosition();
            // With start 10, end 30 and peak 1: at 12, fadeIn is 0.5. At 32, fadeOut is (30 - 32)
            // / 4 + 1 = 0.5, giving volume 0.5. Before the end, fadeOut clamps to 1.
            var fadeIn = Easing.clamp01((time - startTime) / 4f);
            var fadeOut = Easing.clamp01((endTime - time) / 4f + 1f);
            // Volume is floored at 0.001.
            volume = Math.max(0.001f, peakVolume * Math.min(fadeIn, fadeOut));
        }
    }

}
