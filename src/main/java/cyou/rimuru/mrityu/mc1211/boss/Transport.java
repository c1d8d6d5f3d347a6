/*
 * Moves one player to a fixed point as a one-tick boss action: the constructor adds the player's
 * id to the action data, tick 0 teleports and stills the player, and isDone ends the action once
 * ticksRun is above zero.
 */
package cyou.rimuru.mrityu.mc1211.boss;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** The transport: takes the picked player to the destination in the boss's level on its first tick. */
final class Transport extends BossAction {
    private final ServerPlayer player;
    private final Vec3 destination;

    Transport(II1l host, ServerPlayer player, Vec3 destination) {
        super(ActionKind.null_, host, player.position(), destination, host.getRandom().nextLong());
        this.player = player;
        this.destination = destination;
        data.add(player.getId());
    }

    @Override
    protected void step(int tick) {
        // A player already dead at tick 0 is never moved, since no later tick teleports.
        if (tick == 0 && player.isAlive()) {
            player.teleportTo(destination.x, destination.y, destination.z);
            player.setDeltaMovement(Vec3.ZERO);
            player.resetFallDistance();
        }
    }

    @Override
    protected boolean isDone() {
        return ticksRun > 0;
    }
}
