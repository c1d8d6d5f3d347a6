package cyou.rimuru.mrityu.mc1211.boss;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * A boss action over an area of the boss's level. It steps {@link #tickAction} each tick for {@link #LENGTH}
 * ticks; when it ends it hands the players it strikes ({@link #strikeShare} above 0) to {@link #strike} in
 * {@link #end}. When its boss is gone first, {@link #onBossGone} is called instead.
 */
public abstract class AreaAction extends BossAction {
    /** Reach of the action around a point: the 64 blocks within which the boss counts the players near it. */
    static final double RANGE = 64.0D;
    static final int LENGTH = 200;
    /** Entities an action is handing on right now: damage done to them then is the action's own. */
    private static final Set<Entity> struck = Collections.newSetFromMap(new IdentityHashMap<>());
    protected final ServerLevel level;
    protected final RandomSource random;

    protected AreaAction(ActionKind kind, II1l boss, long seed) {
        super(kind, boss, boss.getPosition(), boss.getPosition(), seed);
        this.level = (ServerLevel) boss.getLevel();
        this.random = RandomSource.create(seed);
    }

    protected II1l getBoss() {
        return boss;
    }

    /** Adds a point the action spans: the players near it are among the action's players. */
    protected void addPoint(Vec3 point) {
        points.add(point);
    }

    /** Ground height of the column at x, z. */
    protected double groundHeight(double x, double z) {
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z));
    }

    /** Living, non-spectating players within reach of the point, nearest first. */
    protected List<Player> playersNear(Level level, Vec3 point) {
        List<Player> near = new ArrayList<>();
        for (Player player : level.players()) {
            if (player.isAlive() && !player.isSpectator() && player.distanceToSqr(point) <= RANGE * RANGE) {
                near.add(player);
            }
        }
        near.sort(Comparator.comparingDouble(player -> player.distanceToSqr(point)));
        return near;
    }

    /** The players near any point the action spans, each once. */
    protected Iterable<ServerPlayer> players() {
        Set<ServerPlayer> players = new LinkedHashSet<>();
        for (Vec3 point : points) {
            for (Player player : playersNear(level, point)) {
                players.add((ServerPlayer) player);
            }
        }
        return players;
    }

    /** 1 for a player of this boss's fight in its level, else 0. */
    protected float fightShare(UUID id) {
        ServerPlayer player = level.getServer().getPlayerList().getPlayer(id);
        return player != null && player.level() == level && Combatants.isFighting(boss, player) ? 1.0F : 0.0F;
    }

    /** The player's share of the strike; the base action strikes no one. */
    protected float strikeShare(UUID id) {
        return 0.0F;
    }

    /** Acts on the struck targets. */
    protected void strike(List<LivingEntity> targets) {
    }

    /** The boss went away before the action ended. */
    protected void onBossGone() {
    }

    /** The action ends: its players with a share above 0 are struck. */
    protected void end() {
        List<LivingEntity> targets = new ArrayList<>();
        for (ServerPlayer player : players()) {
            if (strikeShare(player.getUUID()) > 0.0F) {
                targets.add(player);
            }
        }
        struck.addAll(targets);
        try {
            strike(targets);
        } finally {
            struck.removeAll(targets);
        }
    }

    /** The work of tick {@code tick}. */
    protected void tickAction(int tick) {
    }

    /** Whether the damage falls on an entity an action is striking right now. */
    static boolean isStruckByAction(Entity entity, DamageSource source) {
        return struck.contains(entity);
    }

    @Override
    protected final void step(int tick) {
        tickAction(tick);
    }

    @Override
    protected final boolean isDone() {
        return ticksRun >= LENGTH;
    }

    @Override
    final void finish() {
        end();
    }

    @Override
    final void stop() {
        onBossGone();
    }
}
