package cyou.rimuru.mrityu.mc1211.boss;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * The arena spell. Opened at the arena's centre ({@link #open}), it is told where the players stood
 * ({@link #setMarks}); each {@link #pinPlayers} then pins every player of the boss's fight to a mark, facing the
 * centre: the one nearest to where the player was, a random one when another player holds it, or the cast's
 * target point when there are no marks.
 * {@link #close} closes it, after which {@link #pinPlayers} lets the players go; {@link #release} closes it and lets
 * them go at once.
 */
final class ArenaSpell {
    private final ServerLevel level;
    private final Vec3 center;
    private final Vec3 target;
    private final RandomSource random;
    private final II1l boss;
    private final List<Vec3> marks = new ArrayList<>();
    private final Map<UUID, EntityPins.Pin> pins = new HashMap<>();
    private final Map<UUID, Vec3> holds = new HashMap<>();
    private boolean open;
    private int tick;

    ArenaSpell(ServerLevel level, Vec3 center, Vec3 target, RandomSource random, II1l boss) {
        this.level = level;
        this.center = center;
        this.target = target;
        this.random = random;
        this.boss = boss;
    }

    void open() {
        open = true;
    }

    void setMarks(List<Vec3> positions) {
        marks.clear();
        marks.addAll(positions);
    }

    void setTick(int tick) {
        this.tick = tick;
    }

    void pinPlayers() {
        if (!open) {
            release();
            return;
        }
        for (ServerPlayer player : level.players()) {
            if (!player.isAlive() || !Combatants.isFighting(boss, player)) {
                continue;
            }
            UUID id = player.getUUID();
            Vec3 hold = holds.computeIfAbsent(id, key -> markFor(player.position()));
            pins.computeIfAbsent(id, key -> new EntityPins.Pin(player, center)).hold(hold, tick);
        }
    }

    void close() {
        open = false;
    }

    void release() {
        open = false;
        for (EntityPins.Pin pin : pins.values()) {
            pin.release();
        }
        pins.clear();
        holds.clear();
    }

    private Vec3 markFor(Vec3 position) {
        if (marks.isEmpty()) {
            return target;
        }
        Vec3 nearest = null;
        for (Vec3 mark : marks) {
            if (nearest == null || mark.distanceToSqr(position) < nearest.distanceToSqr(position)) {
                nearest = mark;
            }
        }
        return holds.containsValue(nearest) ? marks.get(random.nextInt(marks.size())) : nearest;
    }
}
