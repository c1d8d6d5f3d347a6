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
 * The arena spell. Opened at the arena's centre ({@link #do__12}), it is told where the players stood
 * ({@link #do__14}); each {@link #int_} then pins every player of the boss's fight to a mark, facing the
 * centre: the one nearest to where the player was, a random one when another player holds it, or the cast's
 * target point when there are no marks.
 * {@link #for_} closes it, after which {@link #int_} lets the players go; {@link #if_} closes it and lets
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

    void do__12() {
        open = true;
    }

    void do__14(List<Vec3> positions) {
        marks.clear();
        marks.addAll(positions);
    }

    void do__13(int tick) {
        this.tick = tick;
    }

    void int_() {
        if (!open) {
            if_();
            return;
        }
        for (ServerPlayer player : level.players()) {
            if (!player.isAlive() || !Combatants.do__5(boss, player)) {
                continue;
            }
            UUID id = player.getUUID();
            Vec3 hold = holds.computeIfAbsent(id, key -> markFor(player.position()));
            pins.computeIfAbsent(id, key -> new EntityPins.Pin(player, center)).hold(hold, tick);
        }
    }

    void for_() {
        open = false;
    }

    void if_() {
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
