/*
 * Keeps a boss's saved state (dimension, position, health, stage, anchor, timers and a few flags)
 * and reads it back through CODEC, whose sixteen entries feed the private constructor, which also
 * folds in an older compound-tag layout. serialize() writes a compact binary summary of the
 * placement and timer fields. moveToSpawn, locateInLevels and resolveLevel repair the placement
 * against a running server; whenever they move the state they rewrite dimension and position
 * together and log a warning. Every field key and log message comes from a stringConstant method,
 * which derives its text through bootstrap and caches the first outcome, success or failure, in a
 * Linkage cell.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import cyou.rimuru.mrityu.mc1211.Il1lI.NbtReads;
import cyou.rimuru.mrityu.mc1211.MrityuDemo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.ByteBuffer;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

final class I111 {
    /**
     * Largest absolute x or z that resolveLevel accepts; larger or non-finite coordinates send the
     * state to the overworld spawn, and the repaired coordinates are clamped into this range.
     */
    private static final double WORLD_LIMIT = 2.9999E07;
    /**
     * Horizontal distance in blocks within which a position counts as already matching; isWithin
     * compares squared values, so 4096 becomes 16777216.
     */
    private static final double SEARCH_RADIUS = 4096.0D;
    private static final double LOAD_RADIUS = 4096.0D;
    /**
     * Identity of the boss, and the key that locateInLevels passes to the per-level search.
     */
    final UUID uuid;
    /**
     * Null for a state built from a UUID alone; serialize and the log messages substitute a
     * constant string then, and resolveLevel falls back to the overworld.
     */
    ResourceKey<Level> dimension;
    Vec3 position = Vec3.ZERO;
    float rotation;
    float health;
    float maxHealth;
    /**
     * Starts at 1; a decoded state with no saved active flag counts as active once this is above
     * 1.
     */
    int stage = 1;
    /**
     * Null means no anchor, which serialize writes as a false flag plus 0L and which CODEC writes
     * as an absent field.
     */
    BlockPos anchor;
    boolean active;
    boolean cleared;
    /**
     * Both timers default to 0 when missing from saved data and are the last fixed fields in
     * serialize's output.
     */
    int ticks;
    int maxTicks;
    boolean hardMode;
    /**
     * Never null: an empty array means no payload, and CODEC then leaves the field out.
     */
    byte[] extraData = new byte[0];
    /**
     * Round-tripped through flagsCodec together with legacyCount; serialize appends a trailing
     * true byte only when this is set.
     */
    boolean legacyFlag;
    int legacyCount;

    /**
     * Starts a state with only its identity; dimension and anchor stay null and stage is 1 until
     * the fields are filled in.
     */
    I111(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Used only by CODEC's decoder. An absent active flag is inferred as true once the boss has
     * passed stage 1 or lost health, e.g. stage 1 with 80 of 100 health gives true, and stage 1 at
     * full health gives false.
     */
    private I111(UUID uuid, ResourceKey<Level> dimension, Vec3 position, float rotation, float health,
                           float maxHealth, int stage, Optional<BlockPos> anchor, Optional<Boolean> active,
                           boolean cleared, Optional<CompoundTag> legacy, int ticks, int maxTicks, boolean hardMode,
                           Optional<ByteBuffer> extraPayload, Flags flags) {
        this.uuid = uuid;
        this.dimension = dimension;
        this.position = position;
        this.rotation = rotation;
        this.health = health;
        this.maxHealth = maxHealth;
        this.stage = stage;
        this.anchor = anchor.orElse(null);
        this.active = active.orElse(stage > 1 || health < maxHealth);
        this.cleared = cleared;
        // Older saves stored part of the state in a compound tag
        legacy.ifPresent(tag -> {
            // Values in the legacy tag override the fields set above, and each read is given the
            // current value as its fallback, so a tag that holds only some keys changes only
            // those.
            this.anchor = NbtReads.wholeNumber(tag, stringConstant17()).map(BlockPos::of).orElse(this.anchor);
            this.active = NbtReads.bool(tag, stringConstant18(), this.active);
            this.cleared = NbtReads.bool(tag, stringConstant19(), this.cleared);
            // Rotation comes from element 0 of a list stored in the legacy tag.
            this.rotation = NbtReads.floatAt(NbtReads.list(tag, stringConstant20()), 0, this.rotation);
        });
        this.ticks = ticks;
        this.maxTicks = maxTicks;
        this.hardMode = hardMode;
        this.legacyFlag = flags.flag();
        this.legacyCount = flags.count();
        // Copies the payload's remaining bytes through a duplicate, so the decoder's buffer
        // position is left unchanged and extraData is a fresh array of its own.
        extraPayload.ifPresent(payload -> {
            this.extraData = new byte[payload.remaining()];
            payload.duplicate().get(this.extraData);
        });
    }

    /**
     * Writes the dimension id, x, y, z, an anchor presence flag with the packed anchor, active,
     * cleared, ticks and maxTicks in DataOutputStream's big-endian format, then one extra true
     * byte only when legacyFlag is set; health, stage, rotation and extraData are not written.
     */
    byte[] serialize() {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (final DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeUTF(this.dimension == null ? stringConstant21() : this.dimension.location().toString());
            // Adding 0.0 turns a negative zero into positive zero, so -0.0 and 0.0 produce the
            // same bytes.
            out.writeDouble(this.position.x + 0.0D);
            out.writeDouble(this.position.y + 0.0D);
            out.writeDouble(this.position.z + 0.0D);
            out.writeBoolean(this.anchor != null);
            // Writing 0L without an anchor keeps the record at a fixed width; the preceding
            // boolean tells the two cases apart, because an anchor at 0, 0, 0 also packs to 0L.
            out.writeLong(this.anchor == null ? 0L : this.anchor.asLong());
            out.writeBoolean(this.active);
            out.writeBoolean(this.cleared);
            out.writeInt(this.ticks);
            out.writeInt(this.maxTicks);
            if (this.legacyFlag) out.writeBoolean(true);
        } catch (IOException ignored) {
        }
        // The try-with-resources block has already closed and flushed the stream when the bytes
        // are taken here.
        return bytes.toByteArray();
    }

    /**
     * Moves the state onto the overworld spawn column unless it is already in the overworld within
     * 4096 blocks of spawn, in which case it keeps its full position including y. A non-finite x
     * or z counts as outside the radius.
     */
    void moveToSpawn(MinecraftServer server) {
        final ServerLevel level = server.overworld();
        // atBottomCenterOf centres the target on the spawn block, e.g. spawn block 10, 64, -3
        // gives x 10.5 and z -2.5.
        final Vec3 spawn = Vec3.atBottomCenterOf(level.getSharedSpawnPos());
        if (this.dimension == Level.OVERWORLD && isWithin(this.position, spawn, SEARCH_RADIUS)) {
            return;
        }
        this.moveTo(level, spawn.x, spawn.z);
    }

    /**
     * Asks each server level in turn for the boss's x and z by UUID and stops at the first level
     * that answers. The state moves there unless it is already in that dimension within 4096
     * blocks of the answer; when no level answers, nothing changes.
     */
    void locateInLevels(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            final double[] found = cyou.rimuru.mrityu.mc1211.tamper.II11.do__8.do__16(this.uuid, level);
            if (found == null) {
                continue;
            }
            if (this.dimension != level.dimension()
                    || !isWithin(this.position, new Vec3(found[0], 0.0D, found[1]), SEARCH_RADIUS)) {
                this.moveTo(level, found[0], found[1]);
            }
            return;
        }
    }

    /**
     * Compares the horizontal squared distance with the squared radius, which avoids a square
     * root; e.g. dx 3000 and dz 3000 give 18000000, above 16777216, so that pair is not within
     * 4096. A non-finite difference always counts as outside.
     */
    private static boolean isWithin(Vec3 vec, Vec3 vec1, double radius) {
        final double dx = vec.x - vec1.x;
        final double dz = vec.z - vec1.z;
        return Double.isFinite(dx) && Double.isFinite(dz) && dx * dx + dz * dz <= radius * radius;
    }

    /**
     * Places the state two blocks above the highest motion-blocking non-leaf block at x and z in
     * the given level, logging the old and new placement before it overwrites dimension and
     * position.
     */
    private void moveTo(ServerLevel level, double x, double z) {
        // Loads the chunk that holds x and z first, so the heightmap read below sees that chunk's
        // terrain; >> 4 turns a block coordinate into a chunk coordinate, e.g. x -17 gives chunk
        // -2.
        level.getChunk(Mth.floor(x) >> 4, Mth.floor(z) >> 4);
        final double y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z)) + 2.0D;
        // The message reports the old dimension and position, so this call has to stay ahead of
        // the two assignments below.
        MrityuDemo.LOGGER.warn(
                stringConstant22(),
                this.uuid, this.dimension == null ? stringConstant23() : this.dimension.location(), this.position, x, y, z, level.dimension().location());
        this.dimension = level.dimension();
        this.position = new Vec3(x, y, z);
    }

    /**
     * Returns the level the boss should live in, repairing its placement first when needed. A
     * null, void or unregistered dimension falls back to the overworld. A bad x or z resets to the
     * overworld spawn. A y more than 64 below the build floor or 512 above the top is rebuilt from
     * the heightmap.
     */
    ServerLevel resolveLevel(MinecraftServer server) {
        // A state in VoidDimension.VOID_LEVEL is handled like one without a level, so it is never
        // returned there and gets a fresh surface position in the overworld.
        ServerLevel level = this.dimension == VoidDimension.VOID_LEVEL ? null
                : this.dimension == null ? null : server.getLevel(this.dimension);
        final boolean nullLevel = level == null;
        if (nullLevel) {
            level = server.overworld();
        }
        Vec3 pos = this.position;
        // Checked after the level fallback, so a bad x or z replaces whichever level was picked
        // with the overworld and its spawn point.
        final boolean invalidHorizontal = !Double.isFinite(pos.x) || !Double.isFinite(pos.z)
                || Math.abs(pos.x) > WORLD_LIMIT || Math.abs(pos.z) > WORLD_LIMIT;
        if (invalidHorizontal) {
            level = server.overworld();
            pos = Vec3.atBottomCenterOf(level.getSharedSpawnPos());
        }
        // Uses the build limits of the level chosen so far; e.g. with limits -64 and 320, any y
        // from -128 through 831 passes.
        final boolean invalidVertical = !Double.isFinite(pos.y) || pos.y < level.getMinBuildHeight() - 64
                || pos.y > level.getMaxBuildHeight() - 1 + 512;
        // Any failed check rebuilds the position. x and z are clamped into plus or minus
        // WORLD_LIMIT and y is recomputed, so a state with only a bad y keeps its x and z.
        if (nullLevel || invalidHorizontal || invalidVertical) {
            final double x = Double.isFinite(pos.x)
                    ? Mth.clamp(pos.x, -WORLD_LIMIT, WORLD_LIMIT) : 0.0D;
            final double z = Double.isFinite(pos.z)
                    ? Mth.clamp(pos.z, -WORLD_LIMIT, WORLD_LIMIT) : 0.0D;
            // The chunk is loaded before the heightmap read, as in moveTo, so the new y sits on
            // that chunk's terrain.
            level.getChunk(Mth.floor(x) >> 4, Mth.floor(z) >> 4);
            final double y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z)) + 2.0D;
            MrityuDemo.LOGGER.warn(
                    stringConstant24(),
                    this.uuid, this.dimension == null ? stringConstant25() : this.dimension.location(), this.position, x, y, z, level.dimension().location());
            this.dimension = level.dimension();
            this.position = new Vec3(x, y, z);
        }
        // When every check passed, the state is left untouched and the level for its own dimension
        // is returned.
        return level;
    }

    // Caches the result or failure of each lazily linked constant
    private static final class Linkage {
        /**
         * One cell per lazy value. Cell 1 holds the bootstrap handle, and cells 0 and 2 through 26
         * hold the results of stringConstant0 through stringConstant25, so the length must grow
         * with any new constant.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(
                27);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Stores only the first outcome: compareAndSet succeeds just on an empty cell, and the
         * cell is read back so a thread that lost the race returns the winner's entry rather than
         * its own.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrows a stored error, so a constant that failed to link fails the same way on every
         * later call.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                final Object made = bootstrap.invokeWithArguments(arguments);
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
         * Requires a bootstrap that takes at least two parameters with a MethodHandles.Lookup
         * first, runs it, and passes the result through an identity handle for the class in
         * arguments[2], which casts it to that type. Errors propagate unchanged; any other
         * throwable, including a failed cast, is wrapped in BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2])
                        .invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Turns a reflective failure into a linkage error. A LinkageError cause is returned as it
         * is; otherwise IllegalAccessException, NoSuchMethodException and NoSuchFieldException
         * become IllegalAccessError, NoSuchMethodError and NoSuchFieldError, and anything else
         * becomes IncompatibleClassChangeError.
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
            // Chains the underlying cause, or the reflective exception itself when it has none, so
            // the first failure stays visible in the trace.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    // Decodes an encoded constant into a long, an int or a string, keyed by class and name
    private static Object bootstrap(MethodHandles.Lookup lookup, String name, Class type, String encoded) {
        // The starting key mixes the lookup class's name with the constant's name, so the same
        // encoded text gives different output under another class or name, and renaming either
        // changes every result.
        int key = (lookup.lookupClass().getName().hashCode() * 31 + name.hashCode()) ^ 0x3d37020f;
        final char[] chars = encoded.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            // Steps a linear congruential generator once per character, wrapping in int
            // arithmetic, and XORs each char with the top 16 bits of the new state.
            key = key * 1103515245 + 12345;
            chars[idx] ^= key >>> 16;
        }
        // A long is built from the first four decoded chars as 16-bit groups, most significant
        // first; an int uses the first two, e.g. chars 0x0001 and 0x0002 give 0x00010002.
        if (type == long.class) {
            return ((long) chars[0] << 48) | ((long) chars[1] << 32)
                    | ((long) chars[2] << 16) | (long) chars[3];
        }
        if (type == int.class) {
            return (chars[0] << 16) | chars[1];
        }
        // Decoded strings are interned, so equal results share one instance.
        return new String(chars).intern();
    }

    /**
     * flagsCodec is a MapCodec, so these two fields sit at the same level as CODEC's other fields
     * and not in a nested object.
     */
    private record Flags(boolean flag, int count) {
    }

    /**
     * Both fields are optional with defaults false and 0, so data without them decodes to an unset
     * flag and a zero count.
     */
    private static final MapCodec<Flags> flagsCodec = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    Codec.BOOL.optionalFieldOf(stringConstant0(), false).forGetter(Flags::flag),
                    Codec.INT.optionalFieldOf(stringConstant1(), 0).forGetter(Flags::count))
                    .apply(instance, Flags::new));

    /**
     * Decoding requires uuid, dimension, position, health, maxHealth and stage; every other field
     * is optional, with a default or an empty Optional. On encode the legacy tag is always empty,
     * so it is read but never written. The active flag is always written, and extraData is written
     * only when it is not empty.
     */
    static final Codec<I111> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    UUIDUtil.CODEC.fieldOf(stringConstant2()).forGetter(state -> state.uuid),
                    Level.RESOURCE_KEY_CODEC.fieldOf(stringConstant3()).forGetter(state -> state.dimension),
                    Vec3.CODEC.fieldOf(stringConstant4()).forGetter(state -> state.position),
                    Codec.FLOAT.optionalFieldOf(stringConstant5(), 0.0F).forGetter(state -> state.rotation),
                    Codec.FLOAT.fieldOf(stringConstant6()).forGetter(state -> state.health),
                    Codec.FLOAT.fieldOf(stringConstant7()).forGetter(state -> state.maxHealth),
                    Codec.INT.fieldOf(stringConstant8()).forGetter(state -> state.stage),
                    BlockPos.CODEC.optionalFieldOf(stringConstant9())
                            .forGetter(state -> Optional.ofNullable(state.anchor)),
                    Codec.BOOL.optionalFieldOf(stringConstant10()).forGetter(state -> Optional.of(state.active)),
                    Codec.BOOL.optionalFieldOf(stringConstant11(), false).forGetter(state -> state.cleared),
                    CompoundTag.CODEC.optionalFieldOf(stringConstant12())
                            .forGetter(state -> Optional.empty()),
                    Codec.INT.optionalFieldOf(stringConstant13(), 0).forGetter(state -> state.ticks),
                    Codec.INT.optionalFieldOf(stringConstant14(), 0).forGetter(state -> state.maxTicks),
                    Codec.BOOL.optionalFieldOf(stringConstant15(), false).forGetter(state -> state.hardMode),
                    Codec.BYTE_BUFFER.optionalFieldOf(stringConstant16())
                            .forGetter(
                                    state -> state.extraData.length == 0
                                            ? Optional.empty()
                                            : Optional.of(ByteBuffer.wrap(state.extraData))),
                    flagsCodec.forGetter(state -> new Flags(state.legacyFlag, state.legacyCount)))
                    .apply(instance, (uuid, dimension, position, rotation, health, maxHealth, stage, anchor,
                                      active, cleared, legacy, ticks, maxTicks, hardMode, extraPayload, flags) ->
                            new I111(uuid, dimension, position, rotation, health, maxHealth, stage, anchor,
                                    active, cleared, legacy, ticks, maxTicks, hardMode, extraPayload, flags)));

    /**
     * Derives the flag key of flagsCodec on the first call and caches it in cell 0. A LinkageError
     * is cached as well, so later calls rethrow it without retrying; every stringConstant method
     * below follows this pattern with its own cell.
     */
    private static String stringConstant0() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(0, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Finds this class's static method with bootstrapType's signature once and caches the handle
     * in cell 1; a reflective failure is turned into a LinkageError by Linkage.failure and cached,
     * so later calls fail the same way.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(
                        I111.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException thrown) {
                linked = Linkage.keep(1, null, Linkage.failure(thrown));
            } catch (LinkageError thrown) {
                linked = Linkage.keep(1, null, thrown);
            }
        }
        return (java.lang.invoke.MethodHandle) linked.get();
    }

    /**
     * Matches bootstrap's parameters (Lookup, String, Class, String) and Object return; constant
     * checks that parameter 0 of this type is a Lookup.
     */
    private static MethodType bootstrapType() {
        final Class<?>[] parameters = new Class<?>[] {java.lang.invoke.MethodHandles.Lookup.class, java.lang.String.class, java.lang.Class.class, java.lang.String.class};
        return MethodType.methodType(java.lang.Object.class, parameters);
    }

    /**
     * Uses cell 2 because cell 1 holds the bootstrap handle; from here on, stringConstant n uses
     * cell n + 1. Supplies the count key of flagsCodec.
     */
    private static String stringConstant1() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(2, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies CODEC's key for the UUID, one of the required fields.
     */
    private static String stringConstant2() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(3, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies CODEC's key for the dimension resource key.
     */
    private static String stringConstant3() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(4, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies CODEC's key for the position vector.
     */
    private static String stringConstant4() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(5, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies CODEC's key for rotation, whose default is 0 when missing.
     */
    private static String stringConstant5() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "txt", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(6, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies CODEC's key for current health.
     */
    private static String stringConstant6() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(7, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies CODEC's key for maximum health, which also feeds the inferred active flag.
     */
    private static String stringConstant7() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(8, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies CODEC's key for the stage number.
     */
    private static String stringConstant8() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(9, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies CODEC's key for the optional anchor position.
     */
    private static String stringConstant9() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(10, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies CODEC's key for the optional active flag.
     */
    private static String stringConstant10() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(11, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies CODEC's key for the cleared flag.
     */
    private static String stringConstant11() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(12, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies the key under which CODEC reads the older compound tag.
     */
    private static String stringConstant12() {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(13, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies CODEC's key for the tick count.
     */
    private static String stringConstant13() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(14, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies CODEC's key for the maximum tick count.
     */
    private static String stringConstant14() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(15, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies CODEC's key for the hard-mode flag.
     */
    private static String stringConstant15() {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(16, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies CODEC's key for the extra byte payload.
     */
    private static String stringConstant16() {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(17, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies the legacy tag's key for the anchor, read as a whole number and unpacked with
     * BlockPos.of.
     */
    private static String stringConstant17() {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(18, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies the legacy tag's key for the active flag.
     */
    private static String stringConstant18() {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(19, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies the legacy tag's key for the cleared flag.
     */
    private static String stringConstant19() {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(20, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies the legacy tag's key for the list whose element 0 holds the rotation.
     */
    private static String stringConstant20() {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(21, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies the text that serialize writes in place of a null dimension.
     */
    private static String stringConstant21() {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(22, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies the message moveTo passes to LOGGER.warn together with its seven arguments.
     */
    private static String stringConstant22() {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(23, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies the text that moveTo logs in place of a null dimension.
     */
    private static String stringConstant23() {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(24, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies the message resolveLevel passes to LOGGER.warn together with its seven arguments.
     */
    private static String stringConstant24() {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(25, null, thrown);
            }
        }
        return (String) linked.get();
    }

    /**
     * Supplies the text that resolveLevel logs in place of a null dimension; it occupies cell 26,
     * the last in the array.
     */
    private static String stringConstant25() {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", java.lang.String.class, ""), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(26, null, thrown);
            }
        }
        return (String) linked.get();
    }

}
