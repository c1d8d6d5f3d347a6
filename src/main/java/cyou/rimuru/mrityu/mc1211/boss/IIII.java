/*
 * Chooses which player a boss carries off and starts a Transport action for them. start fills the
 * candidate set and opens a search, and tick then calls findPlayer each game tick until select
 * ends the search. A player is selected once the client has reported ready, or once they have been
 * the target for a timeout. After a selection, phaseTick anchors the windows read by isBusy, tick
 * and consumeReady. A static map shared by every instance holds readiness reports from clients,
 * and findSpawn and countCollisions pick an open spot in front of a player. Numeric thresholds
 * come from accessors that resolve a value once and cache it in Linkage cells.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import cyou.rimuru.mrityu.mc1211.Il1lI.ReadyPayload;
import cyou.rimuru.mrityu.mc1211.Il1lI.ActionManager;
import cyou.rimuru.mrityu.mc1211.Il1lI.DisconnectListeners;
import cyou.rimuru.mrityu.mc1211.Il1lI.ArenaLocation;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/** Picks a player from the candidate set and hands them to the transport step once they are ready or time runs out. */
public final class IIII {
    /**
     * Latest readiness report per player UUID, shared by every instance; each packet replaces the
     * previous entry and a disconnect removes it.
     */
    private static final Map<UUID, Registration> registrations = new ConcurrentHashMap<>();
    private final II1l host;
    /**
     * Replaced on every start, so candidates from an earlier search never carry over.
     */
    private final Set<UUID> candidates = new HashSet<>();
    /**
     * True while searching for a player; select clears it and tick can set it again for a restart.
     */
    private boolean active;
    /**
     * Game time the search began; findPlayer measures its expiry window from here.
     */
    private long startTick;
    /**
     * Player being tracked; null until findPlayer finds one and again whenever the tracked player
     * stops qualifying.
     */
    private UUID currentPlayer;
    /**
     * Game time currentPlayer last changed; tick selects an unready player once longConstant3
     * ticks have passed since this.
     */
    private long lastSwitchTick;
    /**
     * Reference time for the post-selection windows; select sets it to the selection tick.
     */
    private long phaseTick = IIII.longConstant0();
    /**
     * False from a selection until consumeReady flips it back, so consumeReady reports each
     * selection once.
     */
    private boolean ready = true;

    IIII(II1l host) {
        this.host = host;
    }

    public static void register() {
        // Each readiness packet stores the dimension and ready flag it carries, stamped with the
        // server tick count at arrival.
        RimuNet.receive(ReadyPayload.TYPE, (packet, context) -> {
            ReadyPayload ready = (ReadyPayload) packet;
            ServerPlayer player = context.player();
            // The stored entry needs the server's tick count, so packets without a player or
            // server are dropped.
            if (player == null || player.level().getServer() == null) {
                return;
            }
            registrations.put(player.getUUID(), new Registration(ready.dimension(), ready.ready(), player.level().getServer().getTickCount()));
        });
        // Removing the entry on disconnect makes a reconnecting player report again before
        // counting as ready.
        DisconnectListeners.DISCONNECT_LISTENERS.add((DisconnectListeners.Listener) (listener, server) -> registrations.remove(listener.getPlayer().getUUID()));
    }

    /**
     * False with no report; otherwise the report must say ready, name the player's current
     * dimension, and be at least 20 server ticks old, e.g. a report stamped at tick 100 counts
     * from tick 120 on.
     */
    static boolean isReady(ServerPlayer player) {
        Registration registration = registrations.get(player.getUUID());
        return registration != null && registration.ready()
                && registration.dimension().equals(player.level().dimension().location().toString())
                && player.level().getServer().getTickCount() - registration.tick() >= 20;
    }

    /**
     * Does nothing for an empty collection or when host.isSafe(). An idle selector also refuses to
     * start while the host has a null_ action, but an active search is simply restarted with the
     * new candidates.
     */
    void start(Collection<UUID> players) {
        if (players.isEmpty() || host.isSafe()) {
            return;
        }
        if (!active && ActionManager.hasAction(ActionKind.null_, host.getUuid())) {
            return;
        }
        candidates.clear();
        candidates.addAll(players);
        active = true;
        startTick = host.getLevel().getGameTime();
        // The target is cleared so the new search picks fresh from the new candidates.
        currentPlayer = null;
        phaseTick = IIII.longConstant1();
        ready = true;
        host.setFlag(32, true);
        host.setFlag(2, true);
        host.setKnockback(Vec3.ZERO);
    }

    /**
     * True during a search and for longConstant2 ticks after phaseTick.
     */
    boolean isBusy(long gameTime) {
        return active || gameTime < phaseTick + IIII.longConstant2();
    }

    boolean isActive() {
        return active;
    }

    /**
     * Returns true while this selector owns the tick: during a search, and while gameTime is
     * before phaseTick plus longConstant4; false otherwise.
     */
    boolean tick(ServerLevel level, long gameTime) {
        if (active) {
            ServerPlayer player = findPlayer(level, gameTime);
            // findPlayer resets lastSwitchTick whenever it changes target, so the unready timeout
            // restarts with each new player.
            if (player != null && (isReady(player) || gameTime - lastSwitchTick >= IIII.longConstant3())) {
                select(level, gameTime, player);
            }
            return true;
        }
        if (gameTime < phaseTick + IIII.longConstant4()) {
            // Within the post-selection window, once phaseTick plus longConstant5 plus
            // longConstant6 has passed, the search restarts if host flag 32 is still set and the
            // host has no null_ action.
            if (host.hasFlag32() && gameTime > phaseTick + IIII.longConstant5() + IIII.longConstant6()
                    && !ActionManager.hasAction(ActionKind.null_, host.getUuid())) {
                // Unlike start, this restart keeps the existing candidate set and leaves the host
                // flags and knockback untouched.
                active = true;
                currentPlayer = null;
                phaseTick = IIII.longConstant7();
                startTick = gameTime;
            }
            return true;
        }
        return false;
    }

    /**
     * True on the first call at or after phaseTick plus longConstant8 following a selection; every
     * other call returns false.
     */
    boolean consumeReady(long gameTime) {
        if (!ready && gameTime >= phaseTick + IIII.longConstant8()) {
            ready = true;
            return true;
        }
        return false;
    }

    /**
     * Keeps the current target while it still qualifies, otherwise takes the first carriable,
     * living, non-spectator candidate in level.players() order. Once longConstant9 ticks have
     * passed since startTick it falls back to any living non-spectator who is a candidate or is
     * fighting the host. Returns null when nobody fits.
     */
    private ServerPlayer findPlayer(ServerLevel level, long gameTime) {
        boolean expired = gameTime - startTick >= IIII.longConstant9();
        ServerPlayer current = currentPlayer == null ? null : level.getServer().getPlayerList().getPlayer(currentPlayer);
        // Before expiry the target must still be carriable; after expiry only being in this level,
        // alive and not a spectator matter.
        if (current != null && current.level() == level && current.isAlive() && !current.isSpectator() && (expired || Carriable.isCarriable(current))) {
            return current;
        }
        // Cleared before scanning so that a failed scan leaves no stale target.
        currentPlayer = null;
        for (ServerPlayer player : level.players()) {
            if (candidates.contains(player.getUUID()) && player.isAlive() && !player.isSpectator() && Carriable.isCarriable(player)) {
                currentPlayer = player.getUUID();
                lastSwitchTick = gameTime;
                return player;
            }
        }
        // Before expiry an empty scan just waits for a later tick instead of widening the search.
        if (!expired) {
            return null;
        }
        for (ServerPlayer player : level.players()) {
            // The widened scan admits non-candidates who are fighting the host, and no longer
            // requires being carriable.
            if (player.isAlive() && !player.isSpectator() && (candidates.contains(player.getUUID()) || Combatants.isFighting(host, player))) {
                currentPlayer = player.getUUID();
                lastSwitchTick = gameTime;
                return player;
            }
        }
        return null;
    }

    /**
     * Ends the search, disarms ready for consumeReady, starts the post-selection windows and
     * submits the Transport.
     */
    private void select(ServerLevel level, long gameTime, ServerPlayer player) {
        currentPlayer = player.getUUID();
        active = false;
        ready = false;
        phaseTick = gameTime;
        // The player's own position serves as the fallback, so without an anchor in this dimension
        // the height is the player's y.
        ActionManager.submit(new Transport(host, player, IIII.spawnPos(level, player.position())));
    }

    /** Uses the anchor block's centre when it lies in this dimension, otherwise the origin column at the fallback height. */
    static Vec3 spawnPos(ServerLevel level, Vec3 fallback) {
        ArenaLocation.Anchor anchor = ArenaLocation.Anchor.forServer(level.getServer());
        if (anchor != null && anchor.dimension() == level.dimension()) {
            BlockPos pos = anchor.pos();
            // An anchor at block (10, 64, -3) gives (10.5, 64.0, -2.5).
            return new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        }
        // A fallback y of 70.2 gives (0.5, 70.2, 0.5).
        return new Vec3(0.5, fallback.y, 0.5);
    }

    /**
     * Tries points 14 blocks ahead of the player: straight ahead, then 7 blocks to a randomly
     * chosen side, then the other side. Each column is tested at heights y+2 to y+14 in steps of
     * 2. The first point with zero collisions is returned; otherwise the point with the fewest,
     * earliest on ties. It returns null if no count fell below intConstant10.
     */
    static Vec3 findSpawn(ServerLevel level, ServerPlayer player, RandomSource random) {
        double yaw = Math.toRadians(player.getYRot());
        // Yaw 0 gives (0, 0, 1) and yaw 90 degrees gives (-1, 0, 0).
        Vec3 forward = new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
        // The forward vector turned a quarter in the horizontal plane, e.g. forward (0, 0, 1)
        // gives side (1, 0, 0).
        Vec3 side = new Vec3(forward.z, 0.0, -forward.x);
        double preferredSide = random.nextBoolean() ? 1.0 : -1.0;
        Vec3 chosen = null;
        int bestCollisions = IIII.intConstant10();
        for (double lateral : new double[]{0.0, preferredSide, -preferredSide}) {
            Vec3 base = player.position().add(forward.scale(14.0)).add(side.scale(7.0 * lateral));
            for (int dy = 0; dy <= 12; dy += 2) {
                Vec3 candidate = new Vec3(base.x, player.getY() + 2.0 + dy, base.z);
                int collisions = IIII.countCollisions(level, candidate);
                // A strict comparison keeps the earlier candidate when counts tie.
                if (collisions < bestCollisions) {
                    bestCollisions = collisions;
                    chosen = candidate;
                }
                if (collisions == 0) {
                    return chosen;
                }
            }
            if (bestCollisions == 0) {
                return chosen;
            }
        }
        return chosen;
    }

    /**
     * Samples a sparse grid above center with radius ceil(4.5) = 5 and height 24. x and z each
     * step -5, -2, 1, 4 and y steps 0 to 24 by 3, so 4 × 4 × 9 = 144 blocks are checked, and each
     * with a non-empty collision shape adds one.
     */
    private static int countCollisions(ServerLevel level, Vec3 center) {
        int collisions = 0;
        int radius = Mth.ceil(4.5), height = Mth.ceil(24.0F);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = 0; y <= height; y += 3) {
            for (int x = -radius; x <= radius; x += 3) {
                for (int z = -radius; z <= radius; z += 3) {
                    // Offsets start from the floored centre, so a coordinate of 10.5 starts at
                    // block 10.
                    pos.set(Mth.floor(center.x) + x, Mth.floor(center.y) + y, Mth.floor(center.z) + z);
                    if (!level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) {
                        collisions++;
                    }
                }
            }
        }
        return collisions;
    }

    /** Decodes an encoded constant with an LCG keystream seeded from the owner class and the constant name. */
    private static Object q(MethodHandles.Lookup lookup, String name, Class<?> type, String encoded) {
        // Addition binds tighter than XOR, so the mask applies to the whole sum. The state then
        // advances once before each char, and the char is XORed with bits 16 to 31 of the new
        // state.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x96c7545d;
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            seed = seed * 1103515245 + 12345;
            chars[index] ^= seed >>> 16;
        }
        if (type == long.class) {
            // The first four chars become 16-bit pieces from high to low, e.g. 0x0001, 0, 0,
            // 0x0002 gives 0x0001000000000002; an int takes two chars and any other type becomes
            // an interned string.
            return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
        }
        if (type == int.class) {
            return chars[0] << 16 | chars[1];
        }
        return new String(chars).intern();
    }

    /**
     * On first use it resolves the value through bootstrapHandle and Linkage.constant and stores
     * it in cell 0; later calls read the cell. longConstant1 to intConstant10 repeat this with
     * cells 2 to 11, and cell 1 holds the bootstrap handle.
     */
    private static long longConstant0() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                // The error is cached as well, so a failed resolution is not retried and every
                // later call rethrows it.
                linked = Linkage.keep(0, null, error);
            }
        }
        // The cast unboxes a Long and throws ClassCastException for any other stored type.
        return (long) linked.get();
    }

    /**
     * Looks up a static method of this class with the bootstrapType signature and caches it in
     * cell 1; a reflective failure is cached as the matching LinkageError from Linkage.failure.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(IIII.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (Lookup, String, Class, String) returning Object, the same shape as q.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static long longConstant1() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Length of the busy window after phaseTick that isBusy reports.
     */
    private static long longConstant2() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Ticks on one target after which tick selects them without a readiness report.
     */
    private static long longConstant3() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Length of the post-selection window during which tick keeps returning true.
     */
    private static long longConstant4() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Added to longConstant6 to give the delay after phaseTick before tick may restart a search.
     */
    private static long longConstant5() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        return (long) linked.get();
    }

    private static long longConstant6() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Value phaseTick takes when tick restarts a search.
     */
    private static long longConstant7() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Delay after phaseTick before consumeReady fires.
     */
    private static long longConstant8() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Search age after which findPlayer relaxes its rules.
     */
    private static long longConstant9() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class,
                        ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        return (long) linked.get();
    }

    /**
     * Starting bound for bestCollisions in findSpawn; a point is chosen only when its count is
     * below it.
     */
    private static int intConstant10() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", int.class, ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        return (int) linked.get();
    }

    /**
     * Dimension id as sent by the client, its ready flag, and the server tick count when the
     * packet arrived.
     */
    private record Registration(String dimension, boolean ready, int tick) {}

    /** Lazily resolved, cached linkage results; a failure is cached too and rethrown on every access. */
    private static final class Linkage {
        /**
         * One slot per cached accessor: 0 and 2 to 11 for constants, 1 for the bootstrap handle.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(12);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first writer fill a slot; returning the stored entry means
         * racing callers all use that same result.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Requires the bootstrap to return a CallSite whose target type equals arguments[2];
         * Errors pass through and other throwables are wrapped in BootstrapMethodError.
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
         * The bootstrap must take at least two parameters, the first a Lookup. Its result passes
         * through an identity handle of the type in arguments[2], so a mismatched value fails with
         * ClassCastException, which is wrapped in BootstrapMethodError.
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
         * A LinkageError cause is returned as is. Otherwise the exception type picks
         * IllegalAccessError, NoSuchMethodError or NoSuchFieldError, defaulting to
         * IncompatibleClassChangeError, with the original cause, or the exception itself, attached
         * as cause.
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

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
