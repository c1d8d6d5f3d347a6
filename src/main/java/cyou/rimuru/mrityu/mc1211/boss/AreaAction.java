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
 * A boss action over an area of the boss's level. It steps {@link #for__2} each tick for {@link #LENGTH}
 * ticks; when it ends it hands the players it strikes ({@link #do__21} above 0) to {@link #do__20} in
 * {@link #do__6}. When its boss is gone first, {@link #new__3} is called instead.
 */
public abstract class AreaAction extends BossAction {
    /** Reach of the action around a point: the 64 blocks within which the boss counts the players near it. */
    static final double RANGE = 64.0D;
    static final int LENGTH = 200;
    /** Entities an action is handing on right now: damage done to them then is the action's own. */
    private static final Set<Entity> struck = Collections.newSetFromMap(new IdentityHashMap<>());
    protected final ServerLevel do__2;
    protected final RandomSource do__4;

    protected AreaAction(ActionKind kind, II1l boss, long seed) {
        super(kind, boss, boss.getPosition(), boss.getPosition(), seed);
        this.do__2 = (ServerLevel) boss.getLevel();
        this.do__4 = RandomSource.create(seed);
    }

    protected II1l do_() {
        return boss;
    }

    /** Adds a point the action spans: the players near it are among the action's players. */
    protected void do__11(Vec3 point) {
        points.add(point);
    }

    /** Ground height of the column at x, z. */
    protected double do__12(double x, double z) {
        return do__2.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z));
    }

    /** Living, non-spectating players within reach of the point, nearest first. */
    protected List<Player> do__15(Level level, Vec3 point) {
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
    protected Iterable<ServerPlayer> for__3() {
        Set<ServerPlayer> players = new LinkedHashSet<>();
        for (Vec3 point : points) {
            for (Player player : do__15(do__2, point)) {
                players.add((ServerPlayer) player);
            }
        }
        return players;
    }

    /** 1 for a player of this boss's fight in its level, else 0. */
    protected float if__9(UUID id) {
        ServerPlayer player = do__2.getServer().getPlayerList().getPlayer(id);
        return player != null && player.level() == do__2 && Combatants.do__5(boss, player) ? 1.0F : 0.0F;
    }

    /** The player's share of the strike; the base action strikes no one. */
    protected float do__21(UUID id) {
        return 0.0F;
    }

    /** Acts on the struck targets. */
    protected void do__20(List<LivingEntity> targets) {
    }

    /** The boss went away before the action ended. */
    protected void new__3() {
    }

    /** The action ends: its players with a share above 0 are struck. */
    protected void do__6() {
        List<LivingEntity> targets = new ArrayList<>();
        for (ServerPlayer player : for__3()) {
            if (do__21(player.getUUID()) > 0.0F) {
                targets.add(player);
            }
        }
        struck.addAll(targets);
        try {
            do__20(targets);
        } finally {
            struck.removeAll(targets);
        }
    }

    /** The work of tick {@code tick}. */
    protected void for__2(int tick) {
    }

    /** Whether the damage falls on an entity an action is striking right now. */
    static boolean do__23(Entity entity, DamageSource source) {
        return struck.contains(entity);
    }

    @Override
    protected final void step(int tick) {
        for__2(tick);
    }

    @Override
    protected final boolean isDone() {
        return long_ >= LENGTH;
    }

    @Override
    final void finish() {
        do__6();
    }

    @Override
    final void stop() {
        new__3();
    }
}
